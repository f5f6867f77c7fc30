/*
 * Shows liked profiles as two-column cards whose avatar and nickname are fetched on each bind.
 * Each bind cancels the holder's previous fetch kept in loadJobs and starts loadLikeUser on the IO
 * dispatcher.
 */
package app.likes

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ProgressCardBinding
import com.ixvevel.android.domain.models.ProfileLike
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.LinkedList
import app.view.ViewUtils.Companion.dpToPx
import com.ixvevel.android.Application.Companion.appContext

class LikesAdapter(@JvmField val items: LinkedList<Any>) : RecyclerView.Adapter<ProgressHolder>() {
    /**
     * Screen width minus three 6dp gaps, halved: if dpToPx(6) is 18 on a 1080px-wide screen, (1080
     * - 54) / 2 = 513.
     */
    @JvmField val itemWidth = (appContext.resources.displayMetrics.widthPixels - dpToPx(6) * 3) / 2
    var onItemClick: ((item: ProfileLike) -> Unit)? = null
    private val loadJobs = HashMap<ProgressHolder, Job>()

    constructor() : this(LinkedList())

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProgressHolder, position: Int) {
        // Every item must be a ProfileLike, because the list is typed Any and cast here.
        val item = items[position] as ProfileLike
        loadJobs[holder]?.cancel()
        loadJobs[holder] = CoroutineScope(Dispatchers.IO).launch { loadLikeUser(item.uid, holder) }
        onItemClick?.let { holder.itemView.setOnClickListener(ProfileClickListener(it, this, position)) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressHolder {
        val binding = ProgressCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The card size matches the size requested from the image loader in loadLikeUser.
        binding.root.layoutParams = binding.imageView.layoutParams.apply {
            width = itemWidth
            height = dpToPx(320)
        }
        return ProgressHolder(this, binding)
    }
}
