/*
 * Builds a dotted histogram name and uses the filter's mode to decide whether to record it.
 */
package app.histogram

class AppCtx {
    fun recordHistogram(
        name: String,
        value: Long,
        prefix: String? = null,
        tag: String,
        filter: HistogramFilter = HistogramFilters.DEFAULT
    ) {
        // A null prefix ends the call before any name is built.
        if (prefix == null) return

        // For example, prefix "app" and name "load" give "app.load".
        val histogramName = "$prefix.$name"
        // Only mode 1 selects recording.
        val shouldRecord = when (filter.mode) {
            1 -> true
            else -> false
        }

        if (shouldRecord) {
            // Nothing is recorded; only the name is built.
        }
    }
}
