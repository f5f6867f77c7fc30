/*
 * Hosts the settings area, which owns a toolbar and a nested NavHostFragment whose graph shows the
 * settings screens. onViewCreated logs the screen view and installs back handling. It then adapts
 * the system bars to the API level, makes the toolbar the action bar, and wires destination and
 * menu listeners to the nested controller and the activity. refreshMenu invalidates the activity's
 * options menu, guarded by a flag.
 */
package com.ixvevel.android.ui.screens.settings

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.util.IoContextUtil
import app.ads.yandex.AppSettings
import app.likes.BackPressCallback as BackPressedCallback
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.R
import destination.DestinationChangedListener
import app.profile2.ProfileMenuHandler as FragmentMenuProvider
import toolbarclick.NavigationClickListener
import app.view.ViewUtils

class SettingsFragment : Fragment(R.layout.fragment_settings) {
    
    val appSettings = AppSettings(AppSettings.getSettingsStore(IoContextUtil.getAppContext()))
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewUtils.logScreenView(Firebase.analytics, "SettingsFragment")
        
        // The settingsFragmentContainer child must be a NavHostFragment or the cast throws; its
        // controller feeds the destination listener attached to the toolbar below.
        val navController = (childFragmentManager.findFragmentById(R.id.settingsFragmentContainer) as NavHostFragment).navController
        // Registered with viewLifecycleOwner, so the callback is removed when this view is
        // destroyed and is not stacked up when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 2))
        
        // System bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IoContextUtil.applyStatusBarFlags(this, true)
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IoContextUtil.applyNavigationBarFlags(this, true)
        }
        
        // Setup status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Q on, the layout draws under the status bar. The toolbar grows by the status
            // bar height and takes that height as its top padding. For example, a 56 px toolbar
            // with a 24 px status bar becomes 80 px tall, with its content starting 24 px down.
            view.fitsSystemWindows = false
            
            // Получаем высоту статус бара
            val statusBarHeight = ViewUtils.getStatusBarHeight(this)
            
            // Добавляем padding сверху для статус бара к toolbar
            val toolbar = view.findViewById<Toolbar>(R.id.settingsToolbar)
            val toolbarLayoutParams = toolbar.layoutParams
            toolbarLayoutParams.height += statusBarHeight
            toolbar.layoutParams = toolbarLayoutParams
            toolbar.setPadding(toolbar.paddingLeft, statusBarHeight, toolbar.paddingRight, toolbar.paddingBottom)
            
            // Transparent status bar
            IoContextUtil.setStatusBarColor(this, Color.TRANSPARENT)
            // Set icon colors based on background
            if (!IoContextUtil.isDarkTheme(this)) {
                val lightStatusBar = ViewUtils.isLightThemeColor(R.attr.isLightTheme, R.color.white, this)
                IoContextUtil.setLightStatusBar(this, lightStatusBar)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val lightStatusBar = ViewUtils.isLightThemeColor(R.attr.isLightTheme, R.color.white, this)
            IoContextUtil.setLightStatusBar(this, lightStatusBar)
        }
        
        // Setup toolbar
        val activity = requireActivity() as AppCompatActivity
        val toolbar = view.findViewById<Toolbar>(R.id.settingsToolbar)
        toolbar.title = getString(R.string.title_settings)
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 2))
        
        navController.addOnDestinationChangedListener(DestinationChangedListener(toolbar, this))
        
        // Tied to viewLifecycleOwner, so the menu provider is removed together with the view.
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 1), viewLifecycleOwner)
    }
    
    var menuRefreshPending = true
    
    /**
     * Invalidates the options menu only once. The first call clears menuRefreshPending, and later
     * calls return early until the flag is set back to true.
     */
    fun refreshMenu() {
        if (!menuRefreshPending) {
            return
        }
        menuRefreshPending = false
        requireActivity().invalidateOptionsMenu()
    }
}
