package app.paging

typealias Config = ScrollLoadParams

/** The likes lists' names: threshold is the column count, loadingCount the items loaded ahead. */
var ScrollLoadParams.threshold: Int
    get() = columns
    set(value) { columns = value }

var ScrollLoadParams.loadingCount: Int
    get() = prefetchCount
    set(value) { prefetchCount = value }
