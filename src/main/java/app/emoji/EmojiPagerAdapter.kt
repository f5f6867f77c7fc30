/*
 * Supplies a fixed list of EmojiPage root views to a ViewPager, using each root view as its own
 * page key so that an identity check matches keys to views.
 */
package app.emoji

import android.view.View

import androidx.viewpager.widget.ViewPager

import app.pager.BasePagerAdapter

class EmojiPagerAdapter(@JvmField
                        val pages: List<EmojiPage>) : BasePagerAdapter() {

    override fun getCount(): Int {
        return this.pages.size
    }

    override fun isViewFromObject(pager: View, obj: Any): Boolean {
        return obj === pager
    }

    override fun instantiateItem(pager: ViewPager, i: Int): Any {
        val v = this.pages.get(i).rootView
        // The view is inserted at child index 0 and returned as the key that destroyItem later
        // removes.
        pager.addView(v, 0)
        return v
    }

    override fun destroyItem(pager: ViewPager, i: Int, obj: Any) {
        pager.removeView(obj as View)
    }
}
