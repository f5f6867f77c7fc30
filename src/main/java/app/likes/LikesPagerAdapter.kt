/*
 * Feeds ViewPager2 pages in one of two modes chosen by the constructor. In one mode it hands out
 * prebuilt fragments taken from the list. In the other it builds a page per item: a search user
 * becomes a UserCardFragment with its data under user, and a native ad becomes an ad fragment
 * listening to that ad. getItemCount reads the same list in both modes.
 */
package app.likes

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.nativeads.ui.NativeAdSimpleFragment as NativeAdFragment
import app.nativeads.ui.NativeAdFragment as NativeAdInstallFragment
import app.profile.UserCardFragment
import com.ixvevel.android.domain.models.ListItem
import com.ixvevel.android.domain.models.NativeAdItem
import com.ixvevel.android.domain.models.Search
import com.yandex.mobile.ads.nativeads.NativeAdType
import java.util.LinkedList

class LikesPagerAdapter : FragmentStateAdapter {
    private val kind: Int            // 0: fragments, 1: search users and native ads
    /**
     * Kept by reference, so items the caller appends change the page count.
     */
    private val items: List<Any>

    constructor(fragment: Fragment, items: List<Any>) : super(fragment) {
        this.kind = 0
        this.items = items
    }

    constructor(manager: FragmentManager, lifecycle: Lifecycle, items: LinkedList<Any>) : super(manager, lifecycle) {
        this.kind = 1
        this.items = items
    }

    override fun getItemCount() = when (kind) {
        0 -> items.size
        else -> items.size
    }

    override fun createFragment(position: Int): Fragment = when (kind) {
        0 -> items[position] as Fragment
        else -> when (val item = items[position] as ListItem) {
            is Search.SearchUser -> UserCardFragment().apply { arguments = bundleOf("user" to item) }
            is NativeAdItem -> {
                // APP_INSTALL ads get the install fragment; every other ad type gets the simple
                // one.
                if (item.ad.nativeAd.adType == NativeAdType.APP_INSTALL) NativeAdInstallFragment()
                    .apply { listener = item.ad }
                else NativeAdFragment()
                    .apply { listener = item.ad }
            }
        }
    }

    /** On the last page, rebinds the slot after it so that pages added since then are shown. */
    fun addOneMorePageIfLastPage(index: Int) {
        // For example, with 5 items, index 4 rebinds position 5; any other index does nothing.
        if (index == items.size - 1) notifyItemChanged(items.size)
    }
}
