/*
 * Thin wrappers that the screens call instead of using AndroidX lifecycle, view model, coroutine
 * and Kotlin reflection APIs directly. FactoryBuilder builds a ModelFactory from initializers, and
 * ModelProvider looks up view models in a store with it, using the fragment's default creation
 * extras from ExtrasUtils. EventFlow and StateFlowRef are the flow types the view models expose.
 * ThemeUtils and UiUtils forward to ViewUtils and IoContextUtil, and most other objects expose one
 * library call as a static member.
 */
package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import app.util.IoContextUtil
import app.view.ViewUtils
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.PropertyReference1Impl
import kotlin.reflect.KClass

/** A delegated property's reference: Kotlin's property reference (owner class, name, getter signature, flags). */
abstract class PropertyRef(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags)

class PropertyRefImpl(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyRef(owner, name, signature, flags)

/** A view model class as Kotlin's KClass. */
class ClassRef(@JvmField val kClass: KClass<out ViewModel>) {
    /**
     * Null for classes without a qualified name, such as local or anonymous ones.
     */
    fun qualifiedName(): String? = kClass.qualifiedName
}

object ClassRefs {
    @JvmStatic
    fun kotlinClass(type: Class<out ViewModel>): ClassRef = ClassRef(type.kotlin)
}

object Errors {
    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}

object SharedUtils {
    @JvmStatic
    fun throwUninitialized(name: String): Nothing = throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}

/** A screen's one-off events. */
class EventFlow<T>(private val shared: MutableSharedFlow<T> = MutableSharedFlow(extraBufferCapacity = 16)) :
    MutableSharedFlow<T> by shared

/** A screen's state; flow is the writable side. */
class StateFlowRef<T>(@JvmField val flow: MutableStateFlow<T>) : StateFlow<T> by flow

/** The fragment's default creation extras (saved state, arguments). */
class ExtrasBundle(@JvmField val extras: CreationExtras)

object ExtrasUtils {
    @JvmStatic
    fun defaultExtras(fragment: Fragment): ExtrasBundle = ExtrasBundle(fragment.defaultViewModelCreationExtras)
}

/**
 * Forwards every factory call unchanged to the wrapped factory.
 */
class ModelFactory(factory: ViewModelProvider.Factory) : ViewModelProvider.Factory by factory

/** androidx's InitializerViewModelFactoryBuilder; the number is the initializer count given. */
class FactoryBuilder(@Suppress("UNUSED_PARAMETER") count: Int) {
    private val builder = InitializerViewModelFactoryBuilder()

    @Suppress("UNCHECKED_CAST")
    fun addInitializer(type: ClassRef, initializer: (CreationExtras) -> ViewModel) =
        builder.addInitializer(type.kClass as KClass<ViewModel>, initializer)

    fun build(): ModelFactory = ModelFactory(builder.build())
}

class ModelProvider(store: ViewModelStore, factory: ModelFactory, extras: ExtrasBundle) {
    private val provider = ViewModelProvider(store, factory, extras.extras)

    /**
     * Keyed lookup: the same key in the same store returns the existing instance, and the factory
     * creates one only on first use.
     */
    fun get(type: ClassRef, key: String): ViewModel = provider[key, type.kClass.java]
}

object LifecycleScopes {
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope
}

object ScopeFactory {
    @JvmStatic
    fun create(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

object DispatcherSet {
    @JvmField
    val io: CoroutineDispatcher = Dispatchers.IO
}

object PermissionUtils {
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}

/** Theme colours, sizes and analytics, from ViewUtils. */
object ThemeUtils {
    @JvmStatic
    fun resolveColor(fragment: Fragment, attr: Int, fallback: Int): Int = ViewUtils.resolveFragmentThemeColor(attr, fallback, fragment)

    @JvmStatic
    fun logScreen(analytics: FirebaseAnalytics, name: String) = ViewUtils.logScreenView(analytics, name)

    /**
     * PageMarginTransformer uses this for its 16 dp gap.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int = ViewUtils.dpToPx(dp)

    @JvmStatic
    fun drawable(id: Int) = ViewUtils.getDrawableCompat(id)
}

/** System bars (IoContextUtil), the app context and coroutine starts. */
object UiUtils {
    @JvmStatic
    fun setStatusBarColor(fragment: Fragment, color: Int) = IoContextUtil.setStatusBarColor(fragment, color)

    @JvmStatic
    fun setLightStatusBar(fragment: Fragment, light: Boolean) = IoContextUtil.setLightStatusBar(fragment, light)

    @JvmStatic
    fun setLightNavigationBar(fragment: Fragment, light: Boolean) = IoContextUtil.setLightNavigationBar(fragment, light)

    @JvmStatic
    fun setNavigationBarColor(fragment: Fragment, color: Int) = IoContextUtil.setNavigationBarColor(fragment, color)

    /** True when the system navigates by gestures (config_navBarInteractionMode 2). */
    @JvmStatic
    fun hasGestureNavigation(fragment: Fragment): Boolean {
        val resources = fragment.resources
        // getIdentifier returns 0 when the platform lacks this resource, which makes the result
        // false.
        val id = resources.getIdentifier("config_navBarInteractionMode", "integer", "android")
        return id > 0 && resources.getInteger(id) == 2
    }

    @JvmStatic
    fun getAppContext(): Context = IoContextUtil.getAppContext()

    /** kotlinx launch with its default context and start (mask 3). */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: CoroutineStart?,
        block: suspend CoroutineScope.() -> Unit,
        @Suppress("UNUSED_PARAMETER") mask: Int
    ): Job = scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /**
     * Blocks the current thread until the block finishes, then returns its result.
     */
    @JvmStatic
    fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.runBlocking(context, block)
}

