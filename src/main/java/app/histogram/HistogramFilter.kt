package app.histogram

/** Which histograms are recorded: mode 1 records, any other mode drops them. */
class HistogramFilter(val mode: Int)

object HistogramFilters {
    @JvmField
    val DEFAULT = HistogramFilter(1)
}
