package tabs

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixvevel.android.R

/** Names the tabs of a paged screen; kind 1 is the likes screen (matches, super likes). */
class TabTitleStrategy(private val fragment: Fragment, private val kind: Int) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val titles = when (kind) {
            1 -> intArrayOf(R.string.likes_tab_matches, R.string.likes_tab_super_likes)
            else -> intArrayOf()
        }
        if (position in titles.indices) tab.text = fragment.getString(titles[position])
    }
}
