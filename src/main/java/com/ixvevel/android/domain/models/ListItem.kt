package com.ixvevel.android.domain.models

/** An entry of the home pager: a found user (Search.SearchUser) or a native ad (NativeAdItem). */
sealed class ListItem
