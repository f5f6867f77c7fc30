/*
 * Returns the Size given at construction unchanged, and two resolvers are equal when their sizes
 * are equal.
 */
package app.imagesize

class FixedSizeResolver constructor(val size: Size) : SizeResolver {
    override suspend fun size() = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeResolver && size == other.size
    }

    override fun hashCode() = size.hashCode()
}
