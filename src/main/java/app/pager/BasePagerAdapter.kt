package app.pager

import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/** A PagerAdapter whose pages are added to and removed from the ViewPager itself. */
abstract class BasePagerAdapter : PagerAdapter() {
    abstract fun instantiateItem(pager: ViewPager, i: Int): Any

    abstract fun destroyItem(pager: ViewPager, i: Int, obj: Any)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        instantiateItem(container as ViewPager, position)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        destroyItem(container as ViewPager, position, obj)
}
