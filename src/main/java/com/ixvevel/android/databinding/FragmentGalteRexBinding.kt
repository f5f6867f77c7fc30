package com.ixvevel.android.databinding

/** The super likes list (layout/fragment_super_likes) has the matched likes list's views. */
typealias FragmentGalteRexBinding = FragmentMatchedLikesBinding
