package ktx

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import lazyvalue.LazyValue

/** Kotlin extensions under the names the Java screens call them by. */
object Extensions {
    @JvmStatic
    fun lazy(initializer: () -> Any?): LazyValue = LazyValue(initializer)

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}
