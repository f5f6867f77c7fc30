package image

/**
 * A running load or request that can be stopped.
 */
interface Cancellable {
    fun cancel()
}
