package image.cache

/**
 * coil's cache-key maker over any kind of data; the implementation casts the data it handles.
 */
typealias CacheKeyer = coil.key.Keyer<Any>
