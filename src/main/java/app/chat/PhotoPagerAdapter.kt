/*
 * Supplies ViewPager2 pages that each show one photo in a detail fragment, with the photo passed
 * under "photo_key". Page ids are item hash codes, recorded by position in itemIds as pages bind.
 * containsItem reports only ids found there.
 */
package app.chat

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import app.chat.model.PhotoListItem
import app.photo.detail.PhotoDetailFragment
import java.util.LinkedList

class PhotoPagerAdapter(
	val fragmentManager: FragmentManager,
	lifecycle: Lifecycle,
	val items: LinkedList<PhotoListItem>) : FragmentStateAdapter(fragmentManager, lifecycle) {
	val itemIds = mutableListOf<Long>()
	override fun containsItem(itemId: Long): Boolean {
		return itemIds.contains(itemId)
	}

	override fun createFragment(position: Int): Fragment {
		return (items[position]).photo.run {
			val photoFragment = PhotoDetailFragment()
			photoFragment.arguments = Bundle().apply {
				putParcelable("photo_key", this@run)
			}
			photoFragment
		}
	}

	override fun getItemCount(): Int = items.size
	override fun getItemId(position: Int): Long {
		return items[position].hashCode().toLong()
	}
	/**
	 * Example: with two ids recorded, binding position 5 adds zeros at indexes 2 to 4, then
	 * appends the id at 5. Rebinding an earlier position overwrites its slot.
	 */
	override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
		// Pad with placeholder ids so the bound position can be indexed directly.
		if (itemIds.size < position) {
			for (i in itemIds.size until position)
				itemIds.add(0L)
		}
		if (position < itemIds.size)
			itemIds[position] = getItemId(position)
		else itemIds.add(getItemId(position))
		super.onBindViewHolder(holder, position, payloads)
	}
}
