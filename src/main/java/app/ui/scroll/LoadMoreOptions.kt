/*
 * LoadMoreOptions is only another name for app.paging.ScrollLoadParams, not a new type.
 */
package app.ui.scroll

typealias LoadMoreOptions = app.paging.ScrollLoadParams
