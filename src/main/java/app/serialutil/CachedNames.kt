package app.serialutil

/**
 * A descriptor that keeps the set of its element names at hand for fast look-ups.
 */
interface CachedNames {
    val serialNames: Set<String>
}
