/*
 * Supplies ViewPager2 pages for a feed that mixes photos and native ads, building one fragment per
 * position from the shared items list. Page ids are item hash codes. Each bind records its id at
 * that position in itemIds, and containsItem answers only from that list, so only ids already
 * bound count as present. Changes to the list reach the pager through the adapter's notify calls,
 * such as addOneMorePageIfLastPage.
 */
package app.chat

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.ads.yandex.readBoolSetting
import app.nativeads.ui.NativeAdFragment
import app.nativeads.ui.NativeAdSimpleFragment
import app.chat.model.AdFeedItem
import app.chat.model.FeedItem
import app.chat.model.PhotoFeedItem
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.yandex.mobile.ads.nativeads.NativeAdType
import feed.detail.PhotoDetailFragment
import feed.detail.showLikesTutorial
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.LinkedList

class FeedFragmentAdapter(
	fragmentManager: FragmentManager,
	lifecycle: Lifecycle,
	private val items: LinkedList<FeedItem>
) : FragmentStateAdapter(fragmentManager, lifecycle) {
	/**
	 * Ids indexed by bound position; positions that have not been bound yet hold 0.
	 */
	val itemIds = mutableListOf<Long>()
	override fun containsItem(itemId: Long): Boolean {
		return itemIds.contains(itemId)
	}

	/**
	 * Photo items get their photo under "feed_item". Ad items get the ad as listener: APP_INSTALL
	 * ads use the full ad fragment and other ad types the simple one. Any other item type throws.
	 */
	override fun createFragment(position: Int): Fragment {
		val item = items[position]
		return if (item is PhotoFeedItem) {
			val photoData = item.photo
			val photoFragment = PhotoDetailFragment()
			photoFragment.arguments = Bundle().apply {
				putParcelable("feed_item", photoData)
			}
			if (position == 0) {
				// The likes tutorial starts on the first photo only when enabled both locally and remotely.
				if (runBlocking { readBoolSetting(AppConfig.dataStore, UserPreferenceKeys.tutorialLikesFeed) } && Firebase.remoteConfig.getBoolean("tutorial_likes")) {
					// Runs in the new fragment's lifecycleScope, so the tutorial is cancelled if
					// that fragment is destroyed first.
					photoFragment.lifecycleScope.launch { showLikesTutorial(photoFragment) }
				}
			}
			photoFragment
		} else if (item is AdFeedItem) {
			val nativeAd = item.ad
			when (nativeAd.adType) {
				NativeAdType.APP_INSTALL -> {
					NativeAdFragment().apply {
						listener = nativeAd
					}
				}

				else -> {
					NativeAdSimpleFragment().apply {
						listener = nativeAd
					}
				}
			}
		} else throw NoWhenBranchMatchedException()
	}

	/** On the last page, rebinds the slot after it so pages added since then are shown. */
	fun addOneMorePageIfLastPage(index: Int) {
		if (index == items.size - 1) notifyItemChanged(items.size)
	}

	override fun getItemCount(): Int = items.size
	override fun getItemId(position: Int): Long {
		return items[position].hashCode().toLong()
	}
	/**
	 * Example: a first bind at position 3 with itemIds empty adds three zeros, then appends the id
	 * at index 3.
	 */
	override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
		// Pad with placeholder ids so the bound position can be indexed directly.
		if (position > 0 && itemIds.isEmpty()) {
			for (i in 1..position)
				itemIds.add(0L)
		}
		if (position < itemIds.size)
			itemIds[position] = getItemId(position)
		else itemIds.add(getItemId(position))
		super.onBindViewHolder(holder, position, payloads)
	}
}
