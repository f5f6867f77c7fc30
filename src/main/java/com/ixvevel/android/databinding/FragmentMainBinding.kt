package com.ixvevel.android.databinding

/** Views of layout/screen_main: its hand-written binding (FragmentMainBinder builds it). */
typealias FragmentMainBinding = app.ui.binding.NavigationBinding
