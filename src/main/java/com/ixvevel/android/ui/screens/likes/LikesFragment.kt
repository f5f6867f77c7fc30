/*
 * Shows the likes screen as a two-tab pager. onCreateView runs before the layout exists: it
 * registers back handling, sets system bar colours and logs a screen event, then lets the base
 * class inflate the layout given to the constructor. onViewCreated then makes the binding's
 * toolbar the activity's action bar. On Q and later it makes room for the system bars. Finally it
 * puts a LikesPagerAdapter over two child fragments into the pager and links the pager to the tab
 * layout.
 */
package com.ixvevel.android.ui.screens.likes

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.Application
import com.ixvevel.android.R
import extensions.getNavigationBarHeight
import app.view.ViewUtils.Companion.getStatusBarHeight
import extensions.getThemeColor
import extensions.track
import graphics.ColorAlpha
import app.likes.BackPressCallback
import app.likes.LikesBindingFunction
import app.likes.LikesPagerAdapter
import app.likes2.MatchedLikesFragment
import galterex.GalteRexFragment
import systembars.isDarkMode
import systembars.setLightStatusBars
import systembars.setupEdgeToEdge
import tabs.TabTitleStrategy
import app.binding.viewBinding

class LikesFragment : Fragment(R.layout.fragment_likes) {

    /**
     * Read only in onViewCreated, after super.onCreateView has inflated the layout given to the
     * constructor.
     */
    private val binding by viewBinding(LikesBindingFunction.BIND)
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: LikesPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when this view is
        // destroyed and a recreated view does not stack a second one.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(this, 0)
        )

        // On Q and later the bar colour passed is 0, a fully transparent ARGB value, and only
        // light mode also tints the status bar with a translucent surface colour; older versions
        // get the opaque surface colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Application.appContext.setupEdgeToEdge(this, 0, true)
            if (!isDarkMode) {
                setLightStatusBars(
                    ColorAlpha.withAlpha(getThemeColor(R.attr.colorSurface, 2131099759, this), 80)
                )
            }
        } else {
            val color = getThemeColor(R.attr.colorSurface, 2131099759, this)
            Application.appContext.setupEdgeToEdge(this, color, true)
        }

        Firebase.analytics.track("LikesFragment")

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as AppCompatActivity
        val viewPager = binding.viewPager
        val tabLayout = binding.tabLayout

        activity.setSupportActionBar(binding.toolbar)
        val actionBar = activity.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.title = activity.getString(R.string.activity_likes_title)

        // Views here draw under the system bars, so space is added for them. The pager's bottom
        // margin grows by the navigation bar height, and the toolbar grows by the status bar
        // height with a top padding of that height. For example, a 24 px status bar makes the
        // toolbar 24 px taller with its content pushed 24 px down. The += relies on fresh layout
        // params from a newly inflated view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val statusBarHeight = getStatusBarHeight(this)
            viewPager.layoutParams = viewPager.layoutParams.apply {
                (this as? ViewGroup.MarginLayoutParams)?.let {
                    it.bottomMargin += getNavigationBarHeight()
                }
            }
            binding.toolbar.layoutParams =
                binding.toolbar.layoutParams.apply { height += statusBarHeight }
            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                statusBarHeight,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )
        }

        // List order sets tab order, and fresh instances are built each time the view is created.
        val fragments = listOf(
            MatchedLikesFragment(),
            GalteRexFragment(),
        )

        adapter = LikesPagerAdapter(this, fragments)
        viewPager.adapter = adapter

        val tabConfigurationStrategy = TabTitleStrategy(this, 1)

        // attach() creates the tabs from the adapter and keeps tab selection and pager page in
        // sync.
        TabLayoutMediator(tabLayout, viewPager, tabConfigurationStrategy).attach()
    }
}
