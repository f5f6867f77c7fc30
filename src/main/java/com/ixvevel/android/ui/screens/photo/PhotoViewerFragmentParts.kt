package com.ixvevel.android.ui.screens.photo

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.PhotoPagerAdapter
import com.ixvevel.android.R
import kotlin.reflect.KClass

/** The model of [modelClass] in this provider's store. */
internal operator fun <T : ViewModel> ViewModelProvider.get(modelClass: KClass<T>): T = get(modelClass.java)

/** The fragment manager that holds the adapter's page fragments. */
val PhotoPagerAdapter.fragmentHolder: FragmentManager get() = fragmentManager

/** Drops the page at [index] (already gone from the model's list) and updates the counter. */
fun PhotoViewerFragment.deletePhotoAt(index: Int) {
    adapter.notifyItemRemoved(index)
    binding.counterText.text = getString(R.string.fragment_photo_viewer_counter_text, binding.pager.currentItem + 1, photoCount)
}
