package lazyvalue

/** A value made on first access by the given function, then kept. */
class LazyValue(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)
