package app.pager

import androidx.viewpager.widget.ViewPager

/** A screen part whose tabs switch the pages of its pager (ClickHandler's kinds other than 0). */
interface PagerHost {
    val pager: ViewPager?
}
