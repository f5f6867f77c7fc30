package domain

/** The search's items are the home pager's list items (ListItem). */
typealias SearchModel = com.ixvevel.android.domain.models.ListItem
