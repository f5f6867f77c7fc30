/*
 * Builds the detail page for one photo. onCreateView inflates and binds the layout, reads the
 * Photo from the arguments, and gets a PhotoViewModel keyed by the photo's id and creator. While
 * the view is started, it collects that view model's state. onViewCreated then loads the image,
 * fills in the caption and like count, and reverse-geocodes the location into a place label,
 * removing views that have nothing to show. When the host is PhotoViewerActivity, its uid decides
 * whether the like icon stays and its controlsVisible decides whether the overlay views start
 * hidden.
 */
package app.photo.detail

import android.content.res.Resources
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.PhotoDetailBinding
import androidx.viewbinding.ViewBindings as ViewLookup
import app.ads.yandex.GeocodeCallback
import app.ads.yandex.AppConfig.currentUserId
import app.view.ViewUtils.Companion.applyMarginInsets
import app.view.ViewUtils.Companion.formatDynamicCount as likesFormatter
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.button.MaterialButton
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.domain.models.Photo
import com.ixvevel.android.ui.components.ExpandableTextView
import com.ixvevel.android.ui.components.HorizontalProgressView
import com.ixvevel.android.ui.components.IconTextView
import com.ixvevel.android.ui.screens.photo.PhotoViewerActivity
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Shows one Photo passed in arguments under "photo_key". When hosted in PhotoViewerActivity it
 * also depends on that activity's uid and controlsVisible.
 */
class PhotoDetailFragment : Fragment() {

    /**
     * Set in onCreateView; hideUnusedViews, onViewCreated and overlayViews all read it, so calling
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PhotoDetailBinding
    /**
     * Required: if the arguments are null or "photo_key" holds no Photo, the trailing !! in
     * onCreateView throws a NullPointerException.
     */
    lateinit var photo: Photo
    lateinit var viewModel: PhotoViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root to the
        // container itself.
        val rootView = inflater.inflate(2131558490, container, false)

        // Look up the layout's views; the first missing one is reported by its resource name
        var id = 2131361946
        // id is reassigned before each lookup, so a null lookup ends the run block through
        // return@run null with id still holding the view that failed.
        binding = run {
            val iconLove = ViewLookup.findChildViewById<MaterialButton>(rootView, id) ?: return@run null
            id = 2131361968
            val photoCaption = ViewLookup.findChildViewById<ExpandableTextView>(rootView, id) ?: return@run null
            id = 2131362033
            // The Flow is looked up only to require that it exists; it is not passed to the
            // binding.
            ViewLookup.findChildViewById<Flow>(rootView, id) ?: return@run null
            id = 2131362069
            val photoTimeGroup = ViewLookup.findChildViewById<View>(rootView, id) ?: return@run null
            id = 2131362184
            val photoImage = ViewLookup.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
            id = 2131362241
            val photoPlace = ViewLookup.findChildViewById<IconTextView>(rootView, id) ?: return@run null
            id = 2131362383
            val iconLike = ViewLookup.findChildViewById<AppCompatImageView>(rootView, id) ?: return@run null
            id = 2131362410
            val transitionView = ViewLookup.findChildViewById<HorizontalProgressView>(rootView, id) ?: return@run null
            // The root is cast to ConstraintLayout, so a layout with any other root type throws
            // ClassCastException here.
            PhotoDetailBinding(
                rootView as ConstraintLayout,
                iconLove,
                photoCaption,
                photoTimeGroup,
                photoImage,
                photoPlace,
                iconLike,
                transitionView
            )
        } ?: throw NullPointerException("Missing required view with ID: ".plus(rootView.resources.getResourceName(id)))

        // Fetch the Photo from the arguments
        photo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the typed overload is tried first, and a NullPointerException
            // from it falls back to the untyped call with a safe cast.
            try {
                arguments?.getParcelable("photo_key", Photo::class.java)
            } catch (e: NullPointerException) {
                @Suppress("DEPRECATION")
                arguments?.getParcelable<Parcelable>("photo_key") as? Photo
            }
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<Parcelable>("photo_key") as? Photo
        }!!

        val factory = PhotoDetailViewModelFactory(photo.id, photo.creator)

        // The provider is scoped to this fragment, so an existing PhotoViewModel is reused and the
        // factory only runs when none exists yet.
        viewModel = ViewModelProvider(
            this, factory
        )[PhotoViewModel::class.java]

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only on API 30 and above; the callback returns the insets it receives unchanged.
            applyMarginInsets(binding.root) { view, insets, _ -> insets }
        }

        // Under any host other than PhotoViewerActivity, the safe cast makes a tap on the root do
        // nothing.
        binding.root.setOnClickListener { (activity as? PhotoViewerActivity)?.toggleControls(this) }
        binding.iconLike.setOnClickListener { }

        // The view lifecycle scope ends collection when the view is destroyed, and
        // repeatOnLifecycle restarts it each time the view reaches STARTED and stops it below that
        // state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted state is passed, together with this fragment, to LikeIconCoroutine.
                viewModel.state.collect { LikeIconCoroutine(it, this@PhotoDetailFragment) }
            }
        }

        if (activity is PhotoViewerActivity) {
            val parent = activity as PhotoViewerActivity

            // The like icon is removed from the layout, not just hidden, when the viewer's uid
            // differs from currentUserId, so overlayViews no longer returns it.
            if (parent.uid != currentUserId()) {
                if (binding.iconLike.parent != null)
                    (binding.iconLike.parent as ViewGroup).removeView(binding.iconLike)
            }

            // A page created while the activity's controls are hidden starts with its overlays
            // hidden too.
            if (!parent.controlsVisible)
                hideUnusedViews()
        }

        binding.iconLove.setOnClickListener {  }

        return binding.root
    }

    /**
     * isVisible = false sets GONE, so the hidden views give up their space; views already removed
     * from their parent are still set, with no effect on screen.
     */
    fun hideUnusedViews() {
        binding.photoCaption.isVisible = false
        binding.photoPlace.isVisible = false
        binding.photoTimeGroup.isVisible = false
        binding.iconLove.isVisible = false
        binding.iconLike.isVisible = false
    }

    /**
     * This runs after onCreateView, so binding and photo are already set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val url = photo.url
        val resources = Resources.getSystem()
        val imageLoader = binding.photoImage.context.imageLoader
        // The request is sized to the full screen in pixels, and only a successful load hides
        // transitionView; an error leaves it as it is.
        val request = ImageRequest.Builder(binding.photoImage.context)
            .data(url)
            .target(binding.photoImage)
            .size(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            .listener(onSuccess = { imageRequest, metadata ->
                binding.transitionView.isVisible = false
            })
            .build()
        imageLoader.enqueue(request)

        // INVISIBLE keeps the caption's space in the layout, unlike GONE.
        if (photo.caption.isNotEmpty())
            binding.photoCaption.setText(photo.caption)
        else
            binding.photoCaption.visibility = View.INVISIBLE

        binding.iconLove.setText(likesFormatter(photo.likes))

        val location = photo.location
        if (location != null) {
            try {
                val geocoder = Geocoder(requireActivity(), Locale.getDefault())
                val latitude = location.latitude
                val longitude = location.longitude
                // Uses the fourth comma-separated part of the first address line and drops words
                // made only of digits, so "A, B, C, 12345 Town" becomes "Town"; with three parts
                // or fewer, the label is left as it is.
                val showAddress: (Address) -> Unit = showAddress@{ address ->
                    val addressLine = address.getAddressLine(0) ?: return@showAddress
                    if (addressLine.isNotEmpty()) {
                        val sub = addressLine.split(", ")
                        if (sub.size > 3)
                            binding.photoPlace.setText(
                                sub[3].split(" ").filter { !it.all { it.isDigit() } }
                                    .joinToString(" ")
                            )
                    }
                }
                // API 33 and above delivers the result to the callback asynchronously; older
                // versions block and return a list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocation(latitude, longitude, 1, GeocodeCallback(showAddress))
                } else {
                    @Suppress("DEPRECATION") val addresses = geocoder.getFromLocation(
                        latitude,
                        longitude,
                        1
                    )
                    // An empty list makes get(0) throw, which the catch below handles by removing
                    // the place view.
                    val address = addresses?.get(0)
                    if (address != null)
                        showAddress(address)
                }
            } catch (ex: Exception) {
                // A geocoding exception is recorded to Crashlytics, and the place view is removed
                // instead of being left blank.
                Firebase.crashlytics.recordException(ex)
                if (binding.photoPlace.parent != null)
                    (binding.photoPlace.parent as ViewGroup).removeView(binding.photoPlace)
            }
        } else {
            if (binding.photoPlace.parent != null)
                (binding.photoPlace.parent as ViewGroup).removeView(binding.photoPlace)
        }

        // The time group is removed only when there is neither a caption nor a location.
        if (photo.caption.isEmpty() && photo.location == null) {
            if (binding.photoTimeGroup.parent != null)
                (binding.photoTimeGroup.parent as ViewGroup).removeView(binding.photoTimeGroup)
        }
    }

    /** The views that tapping the photo hides and shows, those still in the layout. */
    fun overlayViews(): List<View> =
        listOf(binding.photoCaption, binding.photoPlace, binding.photoTimeGroup, binding.iconLove, binding.iconLike)
            .filter { it.parent != null }
}
