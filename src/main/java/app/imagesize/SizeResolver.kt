package app.imagesize

/**
 * 크기 측정기.
 */
interface SizeResolver {

    /**
     * Suspends until a size is known; the view implementation waits for a layout pass.
     */
    suspend fun size(): Size
}
