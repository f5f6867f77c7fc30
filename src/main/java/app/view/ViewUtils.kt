/*
 * Gathers static Android helpers for window insets, theme colours, Material shape elevation,
 * end-icon tinting in text input layouts, bitmaps, dates, number formatting, okio stream wrappers
 * and DataStore writes. Several helpers read resources and system services through
 * Application.appContext, so that context must be set before they are called. The inset helpers
 * share one path: applyMarginInsets and applyPaddingInsets record the view's starting margins or
 * padding and install a listener that passes those values to the caller's block on every inset
 * dispatch. They then call requestInsetsWhenAttached, so a first dispatch happens once the view
 * has a window. The DataStore helpers return at once and do their writes on coroutines of their
 * own.
 */
package app.view

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.PathParser
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.core.view.doOnDetach
import androidx.core.view.doOnLayout
import androidx.core.view.drawToBitmap
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.Application
import com.ixvevel.android.OnlineService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.net.Socket
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.reflect.KClass
import kotlin.reflect.KType

abstract class ViewUtils {

    companion object {

        @JvmStatic
        fun updateParentElevation(view: View, drawable: MaterialShapeDrawable) {
            // Runs only when the drawable has an elevation overlay that is enabled.
            if (drawable.isElevationOverlayEnabled) {
                // The walk starts at the direct parent, so the view's own elevation is not part of
                // the sum. It stops at the first parent that is not a View: ancestors with
                // elevations 2 and 4 give 6.
                var parent = view.parent
                var elevation = 0.0f
                while (parent is View) {
                    elevation += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                // The drawable is updated only when the summed value changes, so repeated calls
                // with an unchanged hierarchy do no extra work.
                if (drawable.parentAbsoluteElevation != elevation) {
                    drawable.parentAbsoluteElevation = elevation
                }
            }
        }

        /**
         * Only a MaterialShapeDrawable background carries a parent elevation; any other background
         * is left untouched.
         */
        @JvmStatic
        fun updateBackgroundElevation(group: ViewGroup) {
            val background = group.background
            if (background is MaterialShapeDrawable) {
                updateParentElevation(group, background)
            }
        }

        @JvmStatic
        fun applyMarginInsets(view: View, block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
            // Layout params that are missing or are not margin params count as zero margins, so
            // the block always gets a Rect.
            val left = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            val top = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val right = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            val bottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            // Margins are captured once, when the listener is installed. Every dispatch hands the
            // block these same starting values, so it can add insets to them instead of stacking
            // new insets on margins that an earlier dispatch already changed.
            val initialMargins = Rect(left, top, right, bottom)
            // A view holds only one such listener, so this replaces any inset listener set on the
            // view before.
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> block(v, insets, initialMargins) }
            requestInsetsWhenAttached(view)
        }

        /** The same, called on the view (AuthFragment's form). */
        @JvmName("applyMarginInsetsOn")
        fun View.applyMarginInsets(block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) = applyMarginInsets(this, block)

        @JvmStatic
        fun setFragmentResult(bundle: Bundle, fragment: Fragment, key: String) {
            // The result goes through the activity's fragment manager, not the fragment's own, so
            // only listeners registered there under the same key receive it. When the activity is
            // not an AppCompatActivity, nothing is sent. requireActivity throws when the fragment
            // is detached.
            val activity = fragment.requireActivity() as? AppCompatActivity
            activity?.supportFragmentManager?.setFragmentResult(key, bundle)
        }

        @JvmStatic
        fun applyPaddingInsets(view: View, block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
            // Padding is read once here, for the same reason as the margins in applyMarginInsets,
            // and is passed unchanged to every dispatch.
            val initialPadding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> block(v, insets, initialPadding) }
            requestInsetsWhenAttached(view)
        }

        @JvmStatic
        fun setFragmentResultListener(fragment: Fragment, key: String, action: (String, Bundle) -> Unit) {
            val activity = fragment.requireActivity() as? AppCompatActivity
            // Pairs with setFragmentResult through the same activity manager and key. With the
            // fragment as lifecycle owner, results are delivered while it is started and the
            // listener is dropped when it is destroyed.
            activity?.supportFragmentManager?.setFragmentResultListener(key, fragment) { requestKey, result ->
                action(requestKey, result)
            }
        }

        @JvmStatic
        fun copyViewImage(view: View, imageView: ImageView) {
            // When the view is an ImageView that shows a BitmapDrawable, its Bitmap object is
            // reused, so both views end up sharing one bitmap. Any other view is rendered with
            // drawToBitmap.
            val drawable = (view as? ImageView)?.drawable as? BitmapDrawable
            if (drawable != null) {
                val bitmap = drawable.bitmap
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap)
                    return
                }
            }
            val copyBitmap = { imageView.setImageBitmap(view.drawToBitmap()) }
            // drawToBitmap needs a laid-out view, so a view that has not been laid out is captured
            // on its first layout.
            if (view.isLaidOut) {
                copyBitmap()
            } else {
                view.doOnLayout { copyBitmap() }
            }
        }

        @JvmStatic
        fun equalsNullable(first: Any?, second: Any?): Boolean {
            // Two nulls are equal through the identity check. A null against a non-null value is
            // false without calling equals.
            return first === second || first != null && first == second
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openSink(socket: Socket): Sink {
            return socket.sink()
        }

        @JvmStatic
        fun equalsIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean {
            if (a == b) {
                return true
            }
            if (!ignoreCase) {
                return false
            }

            val upperA = a.uppercaseChar()
            val upperB = b.uppercaseChar()

            // With ignoreCase on, the uppercase forms are compared first and then the lowercase
            // forms of those. A pair passes when either comparison matches. With ignoreCase off,
            // only exact equality counts.
            if (upperA != upperB) {
                if (upperA.lowercaseChar() != upperB.lowercaseChar()) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun openStreamSource(stream: InputStream): Source {
            return stream.source()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openSource(socket: Socket): Source {
            return socket.source()
        }

        @JvmStatic
        fun resolveThemeColor(context: Context, themeAttr: Int, @ColorRes fallbackRes: Int): Int {
            val value = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(themeAttr, value, true)
            val ta = context.obtainStyledAttributes(value.data, intArrayOf(themeAttr))
            val color = ta.getColor(0, getColorCompat(fallbackRes))
            ta.recycle()
            return color
        }

        @JvmStatic
        fun toBoolean(serializable: Serializable?): Boolean {
            return when (serializable) {
                null -> false
                is Boolean -> serializable
                is Int -> serializable == 1
                else -> serializable.toString().lowercase() == "true"
            }
        }

        @JvmStatic
        fun loadBitmap(resolver: ContentResolver, uri: Uri): Bitmap {
            // From API 29 the bitmap is decoded with ImageDecoder, before that with the MediaStore
            // call. Both run on the calling thread and throw when the uri cannot be read or
            // decoded.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ImageDecoder.decodeBitmap(
                    ImageDecoder.createSource(
                        resolver, uri
                    )
                )
            } else {
                MediaStore.Images.Media.getBitmap(resolver, uri)
            }
        }

        @JvmStatic
        fun getColorCompat(@ColorRes colorRes: Int): Int {
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                Application.appContext!!.resources.getColor(colorRes)
            } else {
                Application.appContext!!.resources.getColor(
                    colorRes,
                    Application.appContext!!.theme
                )
            }
        }

        @JvmStatic
        fun resolveFragmentThemeColor(themeAttr: Int, @ColorRes fallbackRes: Int, fragment: Fragment): Int {
            val activity = fragment.requireActivity()
            val value = TypedValue()
            val theme = activity.theme
            theme.resolveAttribute(themeAttr, value, true)
            val ta = activity.obtainStyledAttributes(value.data, intArrayOf(themeAttr))
            val color = ta.getColor(0, getColorCompat(fallbackRes))
            ta.recycle()
            return color
        }

        @JvmStatic
        fun isLightThemeColor(themeAttr: Int, @ColorRes fallbackRes: Int, fragment: Fragment): Boolean {
            // A theme colour counts as light when its luminance is above the midpoint, so dark
            // icons are readable on it.
            return ColorUtils.calculateLuminance(resolveFragmentThemeColor(themeAttr, fallbackRes, fragment)) > 0.5
        }

        @JvmStatic
        fun isPhotoPickerAvailable(context: Context): Boolean {
            return ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(context)
        }

        @JvmStatic
        fun getSimCountryCode(): String {
            val telephonyManager = Application.appContext!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            var countryCode = telephonyManager.simCountryIso
            if (countryCode.isNullOrEmpty()) {
                try {
                    countryCode = telephonyManager.networkCountryIso
                } catch (e: Exception) {
                }
            }
            if (countryCode.isNullOrEmpty()) {
                countryCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Application.appContext!!.resources.configuration.locales.get(0).country
                } else {
                    @Suppress("DEPRECATION")
                    Application.appContext!!.resources.configuration.locale.country
                }
            }
            return countryCode!!.lowercase()
        }

        @JvmStatic
        fun formatDate(timestamp: Timestamp, format: String): String {
            return try {
                if (timestamp == Timestamp(0, 0)) return ""
                val formatter: DateFormat = SimpleDateFormat(format)
                val calendar = Calendar.getInstance().apply { timeInMillis = toMillis(timestamp) }
                formatter.format(calendar.time)
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                "01.01.1970"
            }
        }

        @JvmStatic
        fun dpToPx(dp: Float): Int {
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }

        @JvmStatic
        fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

        @JvmStatic
        fun getDrawableCompat(drawableRes: Int): Drawable {
            val resources = Application.appContext!!.resources
            val theme = Application.appContext!!.theme
            return ResourcesCompat.getDrawable(resources, drawableRes, theme)!!
        }

        @JvmStatic
        fun getStatusBarHeight(fragment: Fragment): Int {
            var height = 0
            try {
                height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = fragment.requireActivity().window.windowManager.currentWindowMetrics
                    windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars()).top
                } else {
                    val statusBarFrame = Rect()
                    fragment.requireActivity().window.decorView.getWindowVisibleDisplayFrame(statusBarFrame)
                    statusBarFrame.top
                }
            } catch (e: RuntimeException) {
                height = 0
            }
            if (height <= 0) {
                val id = fragment.resources.getIdentifier("status_bar_height", "dimen", "android")
                if (id > 0) {
                    height = fragment.resources.getDimensionPixelSize(id)
                }
            }
            return height
        }

        @JvmStatic
        fun getWindowBottomInset(window: Window): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = window.windowManager.currentWindowMetrics
                windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars()).bottom
            } else {
                val r = Rect()
                val displayMetrics = DisplayMetrics()
                window.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                window.decorView.getWindowVisibleDisplayFrame(r)
                displayMetrics.heightPixels - r.bottom
            }
        }

        @JvmStatic
        fun getFragmentBottomInset(fragment: Fragment): Int {
            return getWindowBottomInset(fragment.requireActivity().window)
        }

        @JvmStatic
        fun getAgeInYears(birthDate: Timestamp): Int {
            if (birthDate == Timestamp(0, 0)) return 0
            val birthMillis = toMillis(birthDate)
            val now = Calendar.getInstance()
            val birth = Calendar.getInstance().apply { timeInMillis = birthMillis }

            var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
            if (now[Calendar.MONTH] < birth[Calendar.MONTH] ||
                (now[Calendar.MONTH] == birth[Calendar.MONTH] && now[Calendar.DAY_OF_MONTH] < birth[Calendar.DAY_OF_MONTH])) {
                age -= 1
            }
            return age
        }

        @JvmStatic
        fun toTypeIndex(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                else -> throw IllegalArgumentException("type needs to be >= FIRST and <= LAST, type=$type")
            }
        }

        @JvmStatic
        fun isSocketNameError(error: AssertionError): Boolean {
            if (error.cause == null) return false
            val message = error.message
            return message != null && message.contains("getsockname failed")
        }

        @JvmStatic
        fun findMatchingType(index: Int): Int {
            val types = intArrayOf(1, 2, 3, 4, 5, 6)
            for (type in types) {
                val matchedIndex = type - 1
                if (matchedIndex == index) return type
            }
            return 1
        }

        @JvmStatic
        fun isNetworkAvailable(): Boolean {
            val manager = Application.appContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return manager.getNetworkCapabilities(manager.activeNetwork) != null
            }
            @Suppress("DEPRECATION")
            return manager.activeNetworkInfo != null
        }

        @JvmStatic
        fun isOnlineServiceRunning(): Boolean {
            val manager = Application.appContext!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            for (info in manager.getRunningServices(Int.MAX_VALUE)) {
                if (OnlineService::class.java.name == info.service.className) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun distance(x: Float, y: Float, z: Float, w: Float): Float {
            val power = 2.0
            val distanceX = (x - z).toDouble().pow(power).toFloat()
            val distanceY = (y - w).toDouble().pow(power).toFloat()
            return sqrt((distanceX + distanceY).toDouble()).toFloat()
        }

        @JvmStatic
        fun isEmailValid(email: String): Boolean {
            return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        @JvmStatic
        fun isWhitespaceChar(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        @JvmStatic
        fun addDefaultArgument(destination: NavDestination, name: String, value: String) {
            val builder = NavArgument.Builder()
            builder.setDefaultValue(value)
            val argument: NavArgument = builder.build()
            destination.addArgument(name, argument)
        }

        @JvmStatic
        fun walkParents(info: EditorInfo, connection: InputConnection?, view: TextView) {
            if (connection != null && info.hintText == null) {
                var parent = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun applyIconTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            tintList: ColorStateList?,
            tintMode: PorterDuff.Mode?
        ) {
            var drawable = button.drawable
            if (drawable != null) {
                drawable = DrawableCompat.wrap(drawable).mutate()
                // For a stateful tint list, the colour is picked for the merged state of layout
                // and button and then fixed as a one-colour list. The icon therefore follows
                // layout states such as focus or error, not only its own.
                if (tintList != null && tintList.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val length = layoutState.size
                    // copyOf pads with zeros, and the button states then fill that tail: layout
                    // [a, b] and button [c] give [a, b, c].
                    val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                    DrawableCompat.setTintList(
                        drawable,
                        ColorStateList.valueOf(tintList.getColorForState(mergedState, tintList.defaultColor))
                    )
                } else {
                    DrawableCompat.setTintList(drawable, tintList)
                }
                if (tintMode != null) {
                    DrawableCompat.setTintMode(drawable, tintMode)
                }
            }
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        @JvmStatic
        fun addBitmapPadding(bitmap: Bitmap): Bitmap {
            val size = when (bitmap.width) {
                bitmap.height -> bitmap.width
                else -> maxOf(bitmap.width, bitmap.height)
            }
            val padding = size / 100
            val resultBitmap = Bitmap.createBitmap(bitmap.width + padding * 200, bitmap.height + padding * 200, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(resultBitmap)
            canvas.drawBitmap(bitmap, (padding * 100).toFloat(), (padding * 100).toFloat(), null)
            return resultBitmap
        }

        @JvmStatic
        fun bufferSink(sink: Sink): BufferedSink {
            return sink.buffer()
        }

        @JvmStatic
        fun fromHtml(html: String): Spanned {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html)
            }
        }

        @JvmStatic
        fun bufferSource(source: Source): BufferedSource {
            return source.buffer()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readPhoneCodesJson(assets: AssetManager): String {
            assets.open("phone_codes.json").bufferedReader().use {
                return it.readText()
            }
        }

        @JvmStatic
        fun refreshIconDrawableState(layout: TextInputLayout, button: CheckableImageButton, tintList: ColorStateList?) {
            val drawable = button.drawable
            if (button.drawable != null && tintList != null && tintList.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                val length = layoutState.size
                val mergedState = layoutState.copyOf(layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, mergedState, length, buttonState.size)
                val colorForState = tintList.getColorForState(mergedState, tintList.defaultColor)
                val tintedDrawable = DrawableCompat.wrap(drawable).mutate()
                DrawableCompat.setTintList(tintedDrawable, ColorStateList.valueOf(colorForState))
                button.setImageDrawable(tintedDrawable)
            }
        }

        @JvmStatic
        fun requestInsetsWhenAttached(view: View) {
            if (view.isAttachedToWindow) {
                view.requestApplyInsets()
            } else {
                view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        v.requestApplyInsets()
                    }

                    override fun onViewDetachedFromWindow(v: View) {
                    }
                })
            }
        }

        @JvmStatic
        fun pathsCompatible(
            start: Array<PathParser.PathDataNode>?,
            end: Array<PathParser.PathDataNode>?
        ): Boolean {
            if (start == null || end == null) return false

            if (start.size != end.size) return false

            for (i in start.indices) {
                val startCmd = start[i]
                val endCmd = end[i]
                if (startCmd.mType != endCmd.mType ||
                    startCmd.mParams.size != endCmd.mParams.size
                ) {
                    return false
                }
            }

            return true
        }

        @JvmStatic
        fun getNavController(fragment: Fragment): NavController {
            val activity = fragment.requireActivity()
            // The activity's own nav host (the NavHostFragment that FragmentTracker watches).
            return Navigation.findNavController(activity, 2131362434)
        }

        @JvmStatic
        fun checkRadix(radix: Int) {
            require(radix in Character.MIN_RADIX..Character.MAX_RADIX) {
                "radix $radix was not in valid range ${Character.MIN_RADIX..Character.MAX_RADIX}"
            }
        }

        @JvmStatic
        fun <V> savePreference(dataStore: DataStore<Preferences>, key: Preferences.Key<V>, value: V) {
            CoroutineScope(Dispatchers.IO).launch {
                dataStore.edit { preferences ->
                    preferences[key] = value
                }
            }
        }

        @JvmStatic
        fun savePreferenceByName(dataStore: DataStore<Preferences>, name: String, value: Any?) {
            CoroutineScope(Dispatchers.IO).launch {
                dataStore.edit { preferences ->
                    when (value) {
                        is Boolean -> preferences[booleanPreferencesKey(name)] = value
                        is Int -> preferences[intPreferencesKey(name)] = value
                        is Long -> preferences[longPreferencesKey(name)] = value
                        is Float -> preferences[floatPreferencesKey(name)] = value
                        is Double -> preferences[doublePreferencesKey(name)] = value
                        is String -> preferences[stringPreferencesKey(name)] = value
                    }
                }
            }
        }

        @JvmStatic
        fun toScaleType(type: Int) = when (type) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }

        @JvmStatic
        fun toMillis(timestamp: Timestamp): Long {
            return timestamp.seconds * 1000 + timestamp.nanoseconds / 1000000
        }

        @JvmStatic
        fun copyOfFloats(newLength: Int, source: FloatArray): FloatArray {
            if (newLength < 0) {
                throw IllegalArgumentException()
            }
            val length = source.size
            if (length < 0) {
                throw ArrayIndexOutOfBoundsException()
            }
            val copyLength = Math.min(newLength, length)
            val result = FloatArray(newLength)
            System.arraycopy(source, 0, result, 0, copyLength)
            return result
        }

        @JvmStatic
        fun createCornerTreatment(family: Int): CornerTreatment {
            // 1 gives a cut corner. Every other value gives a rounded one.
            if (family != 0) {
                if (family != 1) {
                    return RoundedCornerTreatment()
                }
                return CutCornerTreatment()
            }
            return RoundedCornerTreatment()
        }

        @JvmStatic
        fun applyAlphaPercent(color: Int, alphaPercent: Int): Int {
            if (alphaPercent < 0 || alphaPercent > 100) {
                throw IllegalArgumentException("Not valid alpha value: $alphaPercent")
            }
            if (alphaPercent == 100) {
                return color
            }
            return color and 0xffffff or ((alphaPercent * 2.55).toInt() shl 24)
        }

        @JvmStatic
        fun setTint(drawable: Drawable, color: Int) {
            drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        @JvmStatic
        fun logScreenView(analytics: FirebaseAnalytics, screenName: String) {
            val builder = ParametersBuilder()
            builder.param("screen_name", screenName)
            builder.param("screen_class", screenName)
            analytics.logEvent("screen_view", builder.bundle)
        }

        @JvmStatic
        fun setBackgroundElevation(group: ViewGroup, elevation: Float) {
            val background = group.background
            if (background is MaterialShapeDrawable) {
                background.elevation = elevation
            }
        }

        @JvmStatic
        fun formatDynamicCount(count: Long): String {
            return when (count) {
                in 1000L until 1000000L -> count.toString().dropLast(3) + "K"
                in 1000000L until 1000000000L -> count.toString().dropLast(6) + "M"
                in 1000000000L until 1000000000000L -> count.toString().dropLast(9) + "B"
                in 1000000000000L until 1000000000000000L -> count.toString().dropLast(12) + "T"
                else -> count.toString()
            }
        }

        @JvmStatic
        fun formatCompactNumber(count: Long): String = formatDynamicCount(count)

        @JvmStatic
        fun updateIconFocusability(button: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
            val hasOnClickListeners = button.hasOnClickListeners()
            val hasOnLongClickListener = onLongClickListener != null
            val focusable = hasOnClickListeners || hasOnLongClickListener
            button.isFocusable = focusable
            button.isClickable = hasOnClickListeners
            button.setPressable(hasOnClickListeners)
            button.isLongClickable = hasOnLongClickListener
            button.importantForAccessibility = if (focusable) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
        }
    }
}
