/*
 * A Div visitor base sits beside a companion of static helpers: an expression parser, path-data
 * parsing and drawing, kotlinx.serialization serializer lookup, a radial-gradient builder and
 * view-overlay helpers. The parse functions call one another in a fixed order, parseTernary,
 * parseAnd, parseEquality, parseComparison, parseSum, parseFactor, parseUnary, parsePrimary, and
 * every one works on the same state object passed down the chain. Tighter-binding constructs are
 * therefore parsed further down. Path data goes from createNodesFromPathData into drawNodes, and
 * createPathFromPathData joins the two. The view helpers keep per-view objects in view tags, so
 * repeated calls on one view find what earlier calls stored.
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
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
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
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.Application
import com.ixvevel.android.OnlineService
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.Div
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import org.json.JSONObject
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
import app.view.ViewUtils.Companion.copyOfFloats
import app.view.ViewUtils.Companion.copyViewImage
import app.view.ViewUtils.Companion.distance


/**
 * A subclass must implement defaultVisit. Each open visitX hook returns defaultVisit's result
 * until it is overridden, so a subclass overrides only the Div kinds it treats specially.
 */
abstract class ViewUtilsLibraryParts {

    open fun visitContainer(data: Div.Container, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitCustom(data: Div.Custom, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitGallery(data: Div.Gallery, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitGifImage(data: Div.GifImage, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitGrid(data: Div.Grid, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitImage(data: Div.Image, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitPager(data: Div.Pager, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitSeparator(data: Div.Separator, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitState(data: Div.State, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitTabs(data: Div.Tabs, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitText(data: Div.Text, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    open fun visitVideo(data: Div.Video, resolver: ExpressionResolver): Any? {
        return defaultVisit(data, resolver)
    }

    /**
     * Routes by Div subtype. Indicator, Slider, Input and Select have no hook and always go
     * straight to defaultVisit, so no visitX override affects them. A subtype outside this list
     * throws NoWhenBranchMatchedException.
     */
    open fun visit(div: Div, resolver: ExpressionResolver): Any? {
        return when (div) {
            is Div.Text -> visitText(div, resolver)
            is Div.Image -> visitImage(div, resolver)
            is Div.GifImage -> visitGifImage(div, resolver)
            is Div.Separator -> visitSeparator(div, resolver)
            is Div.Container -> visitContainer(div, resolver)
            is Div.Grid -> visitGrid(div, resolver)
            is Div.Gallery -> visitGallery(div, resolver)
            is Div.Pager -> visitPager(div, resolver)
            is Div.Tabs -> visitTabs(div, resolver)
            is Div.State -> visitState(div, resolver)
            is Div.Custom -> visitCustom(div, resolver)
            is Div.Indicator -> defaultVisit(div, resolver)
            is Div.Slider -> defaultVisit(div, resolver)
            is Div.Input -> defaultVisit(div, resolver)
            is Div.Select -> defaultVisit(div, resolver)
            is Div.Video -> visitVideo(div, resolver)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Supplies the result for every Div kind whose hook is not overridden; visit returns it
     * unchanged.
     */
    abstract fun defaultVisit(data: Div, resolver: ExpressionResolver): Any?

    abstract fun onFontLoadFailed(reason: Int)

    abstract fun onFontLoaded(typeface: Typeface, synchronous: Boolean)

    companion object {

        // Returns a new array of the same length, each element built with J.i_2's constructor from
        // the matching source element.
        @JvmStatic
        fun copyPathCommands(source: Array<J.i_2>): Array<J.i_2> {
            return Array(source.size) { index ->
                J.i_2(source[index])
            }
        }

        // One level looser than parseComparison. Each D5.t_2 operator wraps the expression built
        // so far as the left operand, so a chain x op y op z nests left as ((x op y) op z).
        @JvmStatic
        fun parseEquality(state: D5.b_2): B5.k_2 {
            var expression = parseComparison(state)
            while (state.c() && state.a() is D5.t_2) {
                val operator = state.d()
                val right = parseComparison(state)
                expression = B5.a_2(operator as D5.F_2, expression, right, state.b)
            }
            return expression
        }

        // The loosest level of the chain. It first folds D5.z_2 chains over parseAnd operands,
        // then allows one D5.K_2 fallback and finally one I_2 … H_2 conditional. Both of these
        // take full parseTernary calls on their right-hand side.
        @JvmStatic
        fun parseTernary(state: D5.b_2): B5.k_2 {
            var expression = parseAnd(state)
            var rawExpression: String
            while (true) {
                val hasNext = state.c()
                rawExpression = state.b
                // rawExpression is captured before each check, so the K_2 and conditional nodes
                // built below carry state.b as it stood before their operator token.
                if (!hasNext || state.a() !is D5.z_2) {
                    break
                }
                state.b()
                val right = parseAnd(state)
                // The token is not kept; the node always uses D5.z_2.a as its operator.
                expression = B5.a_2(D5.z_2.a, expression, right, rawExpression)
            }
            // The fallback is a whole parseTernary, so everything after the K_2 token, including a
            // conditional, becomes its right operand.
            if (state.c() && state.a() is D5.K_2) {
                val operator = state.d()
                val fallback = parseTernary(state)
                expression = B5.g_2(operator as D5.K_2, expression, fallback, rawExpression)
            }
            if (state.c() && state.a() is D5.I_2) {
                state.b()
                // Both branches are full parseTernary calls, so a conditional in the else branch
                // nests inside it and a run of conditionals groups to the right.
                val onTrue = parseTernary(state)
                // A missing H_2 between the two branches fails the whole parse with the "':'
                // expected" error.
                if (state.a() !is D5.H_2) {
                    throw B5.l_2("':' expected in ternary-if-else expression", null)
                }
                state.b()
                val onFalse = parseTernary(state)
                return B5.f_2(expression, onTrue, onFalse, rawExpression)
            }
            return expression
        }

        // One level tighter than parseSum, with operands from parseUnary. A chain of D5.x_2
        // operators folds left the same way as parseSum.
        @JvmStatic
        fun parseFactor(state: D5.b_2): B5.k_2 {
            var expression = parseUnary(state)
            while (state.c() && state.a() is D5.x_2) {
                val operator = state.d() as D5.F_2
                val right = parseUnary(state)
                expression = B5.a_2(operator, expression, right, state.b)
            }
            return expression
        }

        // Calls block directly with receiver and coroutine as its arguments, then settles the
        // outcome. A COROUTINE_SUSPENDED return is passed straight up, because the result will
        // arrive later. Any other result goes to coroutine.P, and P's answer decides whether to
        // suspend, rethrow or return.
        @JvmStatic
        fun runUndispatched(coroutine: e7.r_2, receiver: e7.r_2, block: (Any?, Any?) -> Any?): Any? {
            val result: Any? = try {
                block(receiver, coroutine)
            } catch (e: Throwable) {
                // A thrown exception is not propagated here. It is wrapped in Z6.u_2 and handed to
                // coroutine.P just like a normal result.
                Z6.u_2(false, e)
            }
            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
            val state = coroutine.P(result)
            // When P answers with Z6.C_2.e, the caller also sees COROUTINE_SUSPENDED.
            if (state === Z6.C_2.e) {
                return COROUTINE_SUSPENDED
            }
            // A Z6.u_2 coming back from P has its a rethrown; any other state goes through
            // Z6.C_2.E before it is returned.
            if (state is Z6.u_2) {
                throw state.a
            }
            return Z6.C_2.E(state)
        }

        // Reads four fields, alpha, duration, interpolator and start_delay, from json. Each uses
        // its own lookup arguments, and wherever the lookup yields null the matching l6.K2_2
        // default (f, g, h, i) is used. An empty object therefore gives a transition built
        // entirely from defaults.
        @JvmStatic
        fun parseFadeTransition(env: Z5.c_2, json: JSONObject): l6.K2_2 {
            val logger: Z5.d_2 = androidx.datastore.preferences.protobuf.p.q(env, "env", json, "json")
            val alphaDefault = l6.K2_2.f
            val alpha = L5.c_2.j(json, "alpha", L5.d_2.m, l6.K2_2.k, logger, alphaDefault, L5.j_2.d)
                ?: alphaDefault
            // duration and start_delay share this converter and numberType, so both are read as
            // the same kind of number.
            val numberConverter = L5.d_2.n
            val durationDefault = l6.K2_2.g
            val numberType = L5.j_2.b
            val duration = L5.c_2.j(json, "duration", numberConverter, l6.K2_2.l, logger, durationDefault, numberType)
                ?: durationDefault
            val interpolatorDefault = l6.K2_2.h
            val interpolator = L5.c_2.j(json, "interpolator", l6.Q_2.B, L5.c_2.a, logger, interpolatorDefault, l6.K2_2.j)
                ?: interpolatorDefault
            val startDelayDefault = l6.K2_2.i
            val startDelay = L5.c_2.j(json, "start_delay", numberConverter, l6.K2_2.m, logger, startDelayDefault, numberType)
                ?: startDelayDefault
            return l6.K2_2(alpha, duration, interpolator, startDelay)
        }

        // One level tighter than parseComparison, with operands from parseFactor. A chain of
        // D5.E_2 operators folds left, so x op y op z becomes ((x op y) op z).
        @JvmStatic
        fun parseSum(state: D5.b_2): B5.k_2 {
            var expression = parseFactor(state)
            while (state.c() && state.a() is D5.E_2) {
                val operator = state.d() as D5.F_2
                val right = parseFactor(state)
                expression = B5.a_2(operator, expression, right, state.b)
            }
            return expression
        }

        // Handles prefix operators, postfix method chains and the D5.B_2 operator. The state is
        // checked before anything else, because parsePrimary throws when nothing is left to read.
        @JvmStatic
        fun parseUnary(state: D5.b_2): B5.k_2 {
            val hasNext = state.c()
            val rawExpression = state.b
            val result: B5.k_2
            // A prefix D5.O_2 operator applies to a whole parseUnary operand, so repeated prefixes
            // nest, each wrapping the next.
            if (hasNext && state.a() is D5.O_2) {
                val operator = state.d() as D5.P_2
                val operand = parseUnary(state)
                result = B5.h(operator, operand, rawExpression)
            } else {
                var expression = parsePrimary(state, null)
                // Each D5.G_2 makes the expression so far the receiver of the next parsePrimary,
                // which then requires a method name (the "Method expected after ." check).
                while (state.c() && state.a() is D5.G_2) {
                    state.b()
                    expression = parsePrimary(state, expression)
                }
                // The right operand is a parseUnary call rather than a loop, so repeated D5.B_2
                // operators group to the right, x op (y op z), and may take a prefix operator.
                if (state.c() && state.a() is D5.B_2) {
                    state.b()
                    val exponent = parseUnary(state)
                    expression = B5.a_2(D5.B_2.a, expression, exponent, rawExpression)
                }
                result = expression
            }
            return result
        }

        // Returns the view itself when it is a J5.c_2. Otherwise it keeps a t.k_2 in a view tag,
        // created on the first call, with slot 0 holding an e5.f_2 that is also created on first
        // use. Later calls on the same view therefore return the same object.
        @JvmStatic
        fun obtainTaggedState(view: View): J5.c_2 {
            if (view is J5.c_2) {
                return view
            }
            var states = view.getTag(2131362061) as? t.k_2
            if (states == null) {
                states = t.k_2(0)
                view.setTag(2131362061, states)
            }
            var state = states.c(0) as? J5.c_2
            if (state == null) {
                state = e5.f_2()
                states.e(0, state)
            }
            return state
        }

        // Walks up from view while every view on the way is an R5.w_2. It returns true at the
        // first whose g() is true, and false as soon as it meets a view that is not R5.w_2 or runs
        // out of ViewGroup parents.
        @JvmStatic
        fun isInsideLayoutGroup(view: View): Boolean {
            if (view !is R5.w_2) return false
            if (view.g()) return true
            val parent = view.parent
            return if (parent is ViewGroup) isInsideLayoutGroup(parent) else false
        }

        // Makes one Bundle per event, in list order, holding event_type from a and event_timestamp
        // from b. An empty list gives an empty list.
        @JvmStatic
        fun toEventBundles(events: ArrayList<h3.k_2>): ArrayList<Bundle> {
            val bundles = arrayListOf<Bundle>()
            events.forEach { event ->
                val bundle = Bundle().apply {
                    putInt("event_type", event.a)
                    putLong("event_timestamp", event.b)
                }
                bundles.add(bundle)
            }
            return bundles
        }

        // Uses b as the instant in milliseconds, shown in zone c; the time zone is set first and
        // the instant second.
        @JvmStatic
        fun toCalendar(dateTime: E5.b_2): Calendar {
            val calendar = Calendar.getInstance()
            calendar.timeZone = dateTime.c
            calendar.timeInMillis = dateTime.b
            return calendar
        }

        // Subtracts the zone's raw offset, which under java.util.TimeZone excludes daylight
        // saving. For example, b = 7,200,000 in a zone one hour ahead (rawOffset 3,600,000) gives
        // Date(3,600,000).
        @JvmStatic
        fun toDate(dateTime: E5.b_2): Date {
            val offset = dateTime.c.rawOffset.toLong()
            return Date(dateTime.b - offset)
        }

        // Replays nodes onto path using SVG path command letters: upper case takes absolute
        // coordinates, lower case offsets from the pen. current carries six values from one node
        // to the next: the pen position, the last control point and the start of the current
        // subpath. Each node sees only what the nodes before it left there.
        @JvmStatic
        fun drawNodes(nodes: Array<J.i_2>, path: Path) {
            val current = FloatArray(6)
            var previousCommand = 'm'
            for (node in nodes) {
                val command = node.a
                var currentX = current[0]
                var currentY = current[1]
                var ctrlPointX = current[2]
                var ctrlPointY = current[3]
                var segmentStartX = current[4]
                var segmentStartY = current[5]
                // number of parameters consumed per repetition of the command
                val step = when (command) {
                    'A', 'a' -> 7
                    'C', 'c' -> 6
                    'H', 'V', 'h', 'v' -> 1
                    'Q', 'S', 'q', 's' -> 4
                    'Z', 'z' -> {
                        // Closing returns the pen to the subpath start, so the pen and the control
                        // point both reset there and a following relative command offsets from
                        // that start.
                        path.close()
                        path.moveTo(segmentStartX, segmentStartY)
                        currentX = segmentStartX
                        ctrlPointX = currentX
                        currentY = segmentStartY
                        ctrlPointY = currentY
                        2
                    }
                    else -> 2
                }
                var k = 0
                // k walks params in step-sized repetitions. For example, an L node with params
                // [1,2,3,4] draws two lines, to (1,2) and then to (3,4). A Z node from
                // createNodesFromPathData has no params, so the loop ends at once. A count that is
                // not a multiple of step reads past the end and throws
                // ArrayIndexOutOfBoundsException.
                while (true) {
                    val params = node.b
                    if (k >= params.size) {
                        break
                    }
                    when (command) {
                        'A' -> {
                            // Follows the SVG arc layout. J.i_2.a receives the pen, the end point
                            // from params 5 and 6, params 0 to 2, and params 3 and 4 as flags,
                            // where any non-zero value counts as true.
                            J.i_2.a(
                                path, currentX, currentY, params[k + 5], params[k + 6], params[k], params[k + 1],
                                params[k + 2], params[k + 3] != 0.0f, params[k + 4] != 0.0f
                            )
                            currentX = params[k + 5]
                            currentY = params[k + 6]
                            ctrlPointY = currentY
                            // After an arc the control point is the new pen position.
                            ctrlPointX = currentX
                        }
                        'C' -> {
                            path.cubicTo(params[k], params[k + 1], params[k + 2], params[k + 3], params[k + 4], params[k + 5])
                            currentX = params[k + 4]
                            currentY = params[k + 5]
                            ctrlPointX = params[k + 2]
                            ctrlPointY = params[k + 3]
                        }
                        'H' -> {
                            path.lineTo(params[k], currentY)
                            currentX = params[k]
                        }
                        'Q' -> {
                            path.quadTo(params[k], params[k + 1], params[k + 2], params[k + 3])
                            ctrlPointX = params[k]
                            ctrlPointY = params[k + 1]
                            currentX = params[k + 2]
                            currentY = params[k + 3]
                        }
                        'V' -> {
                            path.lineTo(currentX, params[k])
                            currentY = params[k]
                        }
                        'a' -> {
                            J.i_2.a(
                                path, currentX, currentY, params[k + 5] + currentX, params[k + 6] + currentY,
                                params[k], params[k + 1], params[k + 2], params[k + 3] != 0.0f, params[k + 4] != 0.0f
                            )
                            currentX += params[k + 5]
                            currentY += params[k + 6]
                            ctrlPointY = currentY
                            ctrlPointX = currentX
                        }
                        'c' -> {
                            path.rCubicTo(params[k], params[k + 1], params[k + 2], params[k + 3], params[k + 4], params[k + 5])
                            // The control point is made absolute from the pen position before the
                            // pen moves. Swapping these steps would offset it from the curve's end
                            // instead.
                            ctrlPointX = currentX + params[k + 2]
                            ctrlPointY = currentY + params[k + 3]
                            currentX += params[k + 4]
                            currentY = params[k + 5] + currentY
                        }
                        'h' -> {
                            path.rLineTo(params[k], 0.0f)
                            currentX += params[k]
                        }
                        'q' -> {
                            path.rQuadTo(params[k], params[k + 1], params[k + 2], params[k + 3])
                            ctrlPointX = currentX + params[k]
                            ctrlPointY = params[k + 1] + currentY
                            currentX += params[k + 2]
                            currentY += params[k + 3]
                        }
                        'v' -> {
                            path.rLineTo(0.0f, params[k])
                            currentY += params[k]
                        }
                        'L' -> {
                            path.lineTo(params[k], params[k + 1])
                            currentX = params[k]
                            currentY = params[k + 1]
                        }
                        'M' -> {
                            currentX = params[k]
                            currentY = params[k + 1]
                            // Only the first pair of an M node moves the pen and marks a new
                            // subpath start. Later pairs in the same node draw lines, as SVG reads
                            // extra moveto pairs as lineto.
                            if (k > 0) {
                                path.lineTo(currentX, currentY)
                            } else {
                                path.moveTo(currentX, currentY)
                                segmentStartY = currentY
                                segmentStartX = currentX
                            }
                        }
                        'S' -> {
                            // After a cubic command, the first control point is the last one
                            // mirrored through the pen, held in currentX and currentY. For
                            // example, pen (10,10) with last control (6,8) gives (14,12). After
                            // any other command the first control point is the pen itself.
                            if (previousCommand == 'c' || previousCommand == 's' || previousCommand == 'C' || previousCommand == 'S') {
                                currentY = currentY * 2.0f - ctrlPointY
                                currentX = currentX * 2.0f - ctrlPointX
                            }
                            path.cubicTo(currentX, currentY, params[k], params[k + 1], params[k + 2], params[k + 3])
                            ctrlPointX = params[k]
                            ctrlPointY = params[k + 1]
                            currentX = params[k + 2]
                            currentY = params[k + 3]
                        }
                        'T' -> {
                            // The chosen control point is stored in ctrlPointX/Y so that a
                            // following T can mirror it again.
                            if (previousCommand != 'q' && previousCommand != 't' && previousCommand != 'Q' && previousCommand != 'T') {
                                ctrlPointX = currentX
                                ctrlPointY = currentY
                            } else {
                                ctrlPointX = currentX * 2.0f - ctrlPointX
                                ctrlPointY = currentY * 2.0f - ctrlPointY
                            }
                            path.quadTo(ctrlPointX, ctrlPointY, params[k], params[k + 1])
                            currentX = params[k]
                            currentY = params[k + 1]
                        }
                        'l' -> {
                            path.rLineTo(params[k], params[k + 1])
                            currentX += params[k]
                            currentY += params[k + 1]
                        }
                        'm' -> {
                            val dx = params[k]
                            currentX += dx
                            val dy = params[k + 1]
                            currentY += dy
                            if (k > 0) {
                                path.rLineTo(dx, dy)
                            } else {
                                path.rMoveTo(dx, dy)
                                segmentStartY = currentY
                                segmentStartX = currentX
                            }
                        }
                        's' -> {
                            val reflectiveCtrlY: Float
                            val reflectiveCtrlX: Float
                            // For a relative smooth cubic, the mirrored control point is kept as
                            // an offset from the pen, as rCubicTo expects. The offset is zero when
                            // the previous command was not a cubic.
                            if (previousCommand != 'c' && previousCommand != 's' && previousCommand != 'C' && previousCommand != 'S') {
                                reflectiveCtrlY = 0.0f
                                reflectiveCtrlX = 0.0f
                            } else {
                                reflectiveCtrlY = currentY - ctrlPointY
                                reflectiveCtrlX = currentX - ctrlPointX
                            }
                            path.rCubicTo(reflectiveCtrlX, reflectiveCtrlY, params[k], params[k + 1], params[k + 2], params[k + 3])
                            ctrlPointX = currentX + params[k]
                            ctrlPointY = currentY + params[k + 1]
                            currentX += params[k + 2]
                            currentY = params[k + 3] + currentY
                        }
                        't' -> {
                            val reflectiveCtrlY: Float
                            val reflectiveCtrlX: Float
                            if (previousCommand != 'q' && previousCommand != 't' && previousCommand != 'Q' && previousCommand != 'T') {
                                reflectiveCtrlY = 0.0f
                                reflectiveCtrlX = 0.0f
                            } else {
                                reflectiveCtrlX = currentX - ctrlPointX
                                reflectiveCtrlY = currentY - ctrlPointY
                            }
                            path.rQuadTo(reflectiveCtrlX, reflectiveCtrlY, params[k], params[k + 1])
                            // The offset is turned back into an absolute control point, so a later
                            // T or t mirrors the right point.
                            ctrlPointX = reflectiveCtrlX + currentX
                            ctrlPointY = reflectiveCtrlY + currentY
                            currentX += params[k]
                            currentY += params[k + 1]
                        }
                    }
                    k += step
                    // This is set on every repetition, so the second pair of one S or T node
                    // mirrors the control point of its first pair.
                    previousCommand = command
                }
                current[0] = currentX
                current[1] = currentY
                current[2] = ctrlPointX
                current[3] = ctrlPointY
                current[4] = segmentStartX
                current[5] = segmentStartY
                // This is also set for a node with no repetitions, so a Z still counts as the
                // previous command when the next node's S or T check runs.
                previousCommand = node.a
            }
        }

        // One level tighter than parseTernary's D5.z_2 level, with operands from parseEquality.
        // Each D5.y_2 token is dropped and D5.y_2.a is used as the operator, folding left.
        @JvmStatic
        fun parseAnd(state: D5.b_2): B5.k_2 {
            var expression = parseEquality(state)
            while (state.c() && state.a() is D5.y_2) {
                state.b()
                val right = parseEquality(state)
                expression = B5.a_2(D5.y_2.a, expression, right, state.b)
            }
            return expression
        }

        // Picks a serializer for kClass from serializers, the type arguments' serializers in
        // order. List-like classes use o7.c_2 variant 0, HashSet variant 1 and other sets variant
        // 2. Maps, entries and pairs use the first two serializers, and Triple uses three. Too few
        // serializers throws IndexOutOfBoundsException.
        @JvmStatic
        fun createSerializer(
            kClass: KClass<*>,
            serializers: ArrayList<*>,
            elementClassProducer: () -> Any?
        ): KSerializer<*>? {
            var serializer: KSerializer<*>? =
                if (kClass == Collection::class || kClass == List::class || kClass == MutableList::class || kClass == ArrayList::class) {
                    o7.c_2(serializers[0] as KSerializer<*>, 0)
                } else if (kClass == HashSet::class) {
                    o7.c_2(serializers[0] as KSerializer<*>, 1)
                } else if (kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class) {
                    o7.c_2(serializers[0] as KSerializer<*>, 2)
                } else if (kClass == HashMap::class) {
                    o7.F_2(serializers[0] as KSerializer<*>, serializers[1] as KSerializer<*>, 0)
                } else if (kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class) {
                    o7.F_2(serializers[0] as KSerializer<*>, serializers[1] as KSerializer<*>, 1)
                } else if (kClass == Map.Entry::class) {
                    o7.T_2(serializers[0] as KSerializer<*>, serializers[1] as KSerializer<*>, 0)
                } else if (kClass == Pair::class) {
                    o7.T_2(serializers[0] as KSerializer<*>, serializers[1] as KSerializer<*>, 1)
                } else if (kClass == Triple::class) {
                    o7.r0_2(
                        serializers[0] as KSerializer<*>,
                        serializers[1] as KSerializer<*>,
                        serializers[2] as KSerializer<*>
                    )
                } else if (kClass.java.isArray) {
                    // elementClassProducer is called only here, for array classes.
                    @Suppress("UNCHECKED_CAST")
                    val elementClass = elementClassProducer() as KClass<Any>
                    o7.k0_2(elementClass, serializers[0] as KSerializer<*>)
                } else {
                    null
                }
            // Any class not matched above goes to o7.c0.d with every type-argument serializer;
            // that lookup may still give null.
            if (serializer == null) {
                @Suppress("UNCHECKED_CAST")
                val serializerArray = (serializers as ArrayList<KSerializer<*>>).toTypedArray()
                serializer = o7.c0.d(kClass, *serializerArray)
            }
            return serializer
        }

        // Reads one operand: a D5.j_2 or D5.k_2 token, a function or method call, a group in
        // D5.c_2 … D5.d_2, or a D5.T_2 … D5.Q_2 string template. When receiver is not null, only
        // the call form is allowed.
        @JvmStatic
        fun parsePrimary(state: D5.b_2, receiver: B5.k_2?): B5.k_2 {
            // With nothing left, parsing fails with "Expression expected" before any read.
            if (state.c >= state.a.size) {
                throw B5.l_2("Expression expected", null)
            }
            val token = state.d()
            if (receiver != null && token !is D5.f_2) {
                throw B5.l_2("Method expected after .", null)
            }
            val rawExpression = state.b
            val result: B5.k_2
            if (token is D5.j_2) {
                result = B5.i_2(token, rawExpression)
            } else if (token is D5.k_2) {
                result = B5.j_2(token.a, rawExpression)
            } else if (token is D5.f_2) {
                // A call needs D5.c_2 right after the name. The receiver, when present, becomes
                // the first argument, so x.f(a) holds arguments [x, a].
                if (state.d() !is D5.c_2) {
                    throw B5.l_2("'(' expected after function call", null)
                }
                val arguments = ArrayList<B5.k_2>()
                if (receiver != null) {
                    arguments.add(receiver)
                }
                // Arguments are parsed until D5.d_2, and a D5.e_2 after an argument is skipped.
                // f() therefore gives an empty list.
                while (state.a() !is D5.d_2) {
                    arguments.add(parseTernary(state))
                    if (state.a() is D5.e_2) {
                        state.b()
                    }
                }
                if (state.d() !is D5.d_2) {
                    throw B5.l_2("expected ')' after a function call", null)
                }
                // A plain call becomes B5.b_2, while a call on a receiver becomes B5.d_2.
                result = if (receiver == null) B5.b_2(token, arguments, rawExpression) else B5.d_2(token, arguments, rawExpression)
            } else if (token is D5.c_2) {
                // A grouped expression goes back to the loosest level and must be closed by
                // D5.d_2. The group itself adds no node.
                result = parseTernary(state)
                if (state.d() !is D5.d_2) {
                    throw B5.l_2("')' expected after expression", null)
                }
            } else {
                if (token !is D5.T_2) {
                    throw B5.l_2("Expression expected", null)
                }
                val parts = ArrayList<B5.k_2>()
                // Inside a template, D5.U_2 and D5.S_2 tokens are skipped. Every other run is
                // parsed as a full parseTernary part, up to D5.Q_2, which must be present.
                while (state.c() && state.a() !is D5.Q_2) {
                    if (state.a() !is D5.U_2 && state.a() !is D5.S_2) {
                        parts.add(parseTernary(state))
                        continue
                    }
                    state.b()
                }
                if (state.d() !is D5.Q_2) {
                    throw B5.l_2("expected ''' at end of a string template", null)
                }
                result = B5.e_2(rawExpression, parts)
            }
            return result
        }

        // True only for a uri whose authority is exactly "download", that has a url query
        // parameter, and whose facade is an i5.p. A null uri gives false.
        @JvmStatic
        fun isDownloadUri(uri: Uri?, divViewFacade: L4.y_2): Boolean {
            if (uri != null) {
                val authority = uri.authority
                if (authority != null && "download" == authority) {
                    if (uri.getQueryParameter("url") == null) {
                        return false
                    }
                    if (divViewFacade !is i5.p) {
                        return false
                    }
                    return true
                }
            }
            return false
        }

        // One level tighter than parseEquality, with operands from parseSum. A chain of D5.q_2
        // operators folds left.
        @JvmStatic
        fun parseComparison(state: D5.b_2): B5.k_2 {
            var expression = parseSum(state)
            while (state.c() && state.a() is D5.q_2) {
                val operator = state.d()
                val right = parseSum(state)
                expression = B5.a_2(operator as D5.F_2, expression, right, state.b)
            }
            return expression
        }

        // Asks q2.a_2.u0 with true as its last argument and, on null, throws
        // SerializationException naming the class's simple name. For a local class without one,
        // the name is "<local class name not available>".
        @JvmStatic
        fun serializerForType(module: SerializersModule, type: KType): KSerializer<*> {
            val serializer = q2.a_2.u0(module, type, true)
            if (serializer == null) {
                val kClass = o7.c0.g(type)
                throw SerializationException(
                    "Serializer for class '" + (kClass.simpleName ?: "<local class name not available>") +
                        "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"
                )
            }
            return serializer
        }

        // Tries o7.c0.d(kClass) first and falls back to the o7.j0_2.a map keyed by class; gives
        // null when neither has an entry.
        @JvmStatic
        fun builtInSerializerOrNull(kClass: KClass<*>): KSerializer<*>? {
            return o7.c0.d(kClass) ?: (o7.j0_2.a as Map<*, *>)[kClass] as KSerializer<*>?
        }

        @JvmStatic
        fun serializersForTypeArguments(
            module: SerializersModule,
            typeArguments: List<KType>,
            failOnMissing: Boolean
        ): ArrayList<KSerializer<*>>? {
            // Lenient mode returns null at the first type whose lookup gives null. Strict mode
            // goes through serializerForType, which throws for that type instead.
            if (!failOnMissing) {
                val serializers = ArrayList<KSerializer<*>>(typeArguments.size)
                for (type in typeArguments) {
                    val serializer = q2.a_2.u0(module, type, false) ?: return null
                    serializers.add(serializer)
                }
                return serializers
            }
            val serializers = ArrayList<KSerializer<*>>(typeArguments.size)
            for (type in typeArguments) {
                serializers.add(serializerForType(module, type))
            }
            return serializers
        }

        // Splits pathData at each command letter and parses the numbers after it. For example,
        // "M10,20L30 40Z" gives nodes M [10,20], L [30,40] and Z []. The first character is always
        // taken as a command, since the search for the next letter starts at index 1.
        @JvmStatic
        fun createNodesFromPathData(pathData: String): Array<J.i_2> {
            val nodes = ArrayList<J.i_2>()
            var end = 1
            var start = 0
            while (end < pathData.length) {
                // move to the next command letter; exponent markers are part of numbers
                while (end < pathData.length) {
                    val c = pathData[end]
                    // True for letters A–Z and a–z, because each product is at most zero only when
                    // c lies between its two bounds. e and E are left out because they mark
                    // exponents inside numbers such as 1e-3.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                val segment = pathData.substring(start, end).trim()
                if (segment.isNotEmpty()) {
                    val values: FloatArray
                    // z and Z segments take no numbers at all.
                    if (segment[0] != 'z' && segment[0] != 'Z') {
                        try {
                            // The segment length is an upper bound on how many numbers the segment
                            // can hold.
                            val results = FloatArray(segment.length)
                            val length = segment.length
                            var startPosition = 1
                            var count = 0
                            while (startPosition < length) {
                                var currentIndex = startPosition
                                var isPrevExponential = false
                                var secondDot = false
                                var foundSeparator = false
                                var endWithNegOrDot = false
                                while (currentIndex < segment.length) {
                                    val c = segment[currentIndex]
                                    if (c != ' ') {
                                        if (c != 'E' && c != 'e') {
                                            when (c) {
                                                ',' -> {
                                                    isPrevExponential = false
                                                    foundSeparator = true
                                                }
                                                '-' -> {
                                                    // A minus starts a new number unless it opens the
                                                    // current one or follows an exponent marker. So
                                                    // "1-2" gives 1 and -2, while "1e-2" stays one
                                                    // number.
                                                    if (currentIndex != startPosition && !isPrevExponential) {
                                                        isPrevExponential = false
                                                        foundSeparator = true
                                                        endWithNegOrDot = true
                                                    } else {
                                                        isPrevExponential = false
                                                    }
                                                }
                                                '.' -> {
                                                    // A second dot also starts a new number. For
                                                    // example, "L-1.5.5-2" yields -1.5, .5 and -2.
                                                    if (!secondDot) {
                                                        isPrevExponential = false
                                                        secondDot = true
                                                    } else {
                                                        isPrevExponential = false
                                                        foundSeparator = true
                                                        endWithNegOrDot = true
                                                    }
                                                }
                                                else -> isPrevExponential = false
                                            }
                                        } else {
                                            isPrevExponential = true
                                        }
                                    } else {
                                        isPrevExponential = false
                                        foundSeparator = true
                                    }
                                    if (foundSeparator) {
                                        break
                                    }
                                    currentIndex++
                                }
                                // Empty runs, such as the gap between a comma and a following
                                // space, add no value.
                                if (startPosition < currentIndex) {
                                    results[count] = segment.substring(startPosition, currentIndex).toFloat()
                                    count++
                                }
                                // When a minus or a second dot ended the number, that character
                                // begins the next one and is not skipped; a space or comma is
                                // skipped.
                                startPosition = if (endWithNegOrDot) currentIndex else currentIndex + 1
                            }
                            values = copyOfFloats(count, results)
                        } catch (e: NumberFormatException) {
                            // The NumberFormatException is rewrapped with the segment text, so the
                            // failing part is named. This happens outside createPathFromPathData's
                            // wrapping.
                            throw RuntimeException("error in parsing \"$segment\"", e)
                        }
                    } else {
                        values = FloatArray(0)
                    }
                    nodes.add(J.i_2(segment[0], values))
                }
                start = end
                end++
            }
            // A final command letter with nothing after it, such as the trailing Z in the example,
            // has not been added by the loop and becomes a node with no values.
            if (end - start == 1 && start < pathData.length) {
                nodes.add(J.i_2(pathData[start], FloatArray(0)))
            }
            return nodes.toTypedArray()
        }

        // Shows an ImageView copy of view in sceneRoot's overlay at view's position and hides the
        // original. The copy is kept in a view tag, so a second call on the same view returns the
        // first copy unchanged.
        @JvmStatic
        fun createViewCopy(view: View, sceneRoot: ViewGroup, transition: j5.i_2, location: IntArray): View {
            val existingCopy = view.getTag(2131362441) as? View
            if (existingCopy != null) {
                return existingCopy
            }
            val copy = ImageView(view.context)
            copy.scaleType = ImageView.ScaleType.CENTER_CROP
            // The copy is measured and laid out at exactly view's size, because an overlay child
            // gets no layout pass of its own.
            copyViewImage(view, copy)
            copy.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
            )
            copy.layout(0, 0, view.width, view.height)
            val rootLocation = IntArray(2)
            sceneRoot.getLocationOnScreen(rootLocation)
            // location is treated as screen coordinates, since the root's on-screen position is
            // subtracted. For example, a view at (100,300) with the root at (0,80) is offset by
            // (100,220).
            copy.offsetLeftAndRight(location[0] - rootLocation[0])
            copy.offsetTopAndBottom(location[1] - rootLocation[1])
            view.setTag(2131362441, copy)
            val overlay = sceneRoot.overlay
            view.visibility = View.INVISIBLE
            overlay.add(copy)
            transition.a(i5.o_2(view, overlay, copy))
            // While the copy exists, every image change inside view is copied into it again. When
            // the copy is detached, the callbacks are cleared so they no longer write into it.
            applyImageChangeCallback(view) { copyViewImage(view, copy) }
            copy.doOnDetach { applyImageChangeCallback(view, null) }
            return copy
        }

        // Errors from drawing are wrapped with the whole path string. Number errors from
        // createNodesFromPathData are thrown before the try and keep their own segment message.
        @JvmStatic
        fun createPathFromPathData(pathData: String): Path {
            val path = Path()
            val nodes = createNodesFromPathData(pathData)
            try {
                drawNodes(nodes, path)
                return path
            } catch (e: RuntimeException) {
                throw RuntimeException("Error in parsing $pathData", e)
            }
        }

        // The centre is K5.e_2's i as given, or K5.f_2's i scaled by width or height. The radius
        // is K5.h's e, or for K5.i_2 one of four distances chosen by w.e_2.d(radius.e).
        @JvmStatic
        fun createRadialGradient(
            radius: q2.a_2,
            centerX: androidx.appcompat.app.a_2,
            centerY: androidx.appcompat.app.a_2,
            colors: IntArray,
            width: Int,
            height: Int
        ): RadialGradient {
            val centerXValue: Float = when (centerX) {
                is K5.e_2 -> centerX.i
                is K5.f_2 -> centerX.i * width
                else -> throw NoWhenBranchMatchedException()
            }
            val centerYValue: Float = when (centerY) {
                is K5.e_2 -> centerY.i
                is K5.f_2 -> centerY.i * height
                else -> throw NoWhenBranchMatchedException()
            }
            val widthValue = width.toFloat()
            val heightValue = height.toFloat()
            // Both distance sets are lazy, so only the set the chosen radius kind needs is
            // computed. cornerDistances are measured by ViewUtils.distance. sideDistances are
            // taken to the left, right, bottom and top edges.
            val cornerDistances = lazy {
                arrayOf(
                    distance(0f, 0f, centerXValue, centerYValue),
                    distance(widthValue, 0f, centerXValue, centerYValue),
                    distance(widthValue, heightValue, centerXValue, centerYValue),
                    distance(0f, heightValue, centerXValue, centerYValue)
                )
            }
            val sideDistances = lazy {
                arrayOf(
                    abs(centerXValue),
                    abs(widthValue - centerXValue),
                    abs(heightValue - centerYValue),
                    abs(centerYValue)
                )
            }
            // For example, width 200, height 100 and centre (50,50) give side distances
            // [50,150,50,50], so kind 2 yields 50 and kind 3 yields 150.
            val radiusValue: Float = when (radius) {
                is K5.h -> radius.e
                is K5.i_2 -> when (w.e_2.d(radius.e)) {
                    0 -> cornerDistances.value.minOrNull()!!
                    1 -> cornerDistances.value.maxOrNull()!!
                    2 -> sideDistances.value.minOrNull()!!
                    3 -> sideDistances.value.maxOrNull()!!
                    else -> throw NoWhenBranchMatchedException()
                }
                else -> throw NoWhenBranchMatchedException()
            }
            return RadialGradient(
                centerXValue,
                centerYValue,
                if (radiusValue > 0.0f) radiusValue else 0.01f,
                colors,
                null,
                Shader.TileMode.CLAMP
            )
        }

        // Sets callback on every p5.q_2 in the tree under view; null clears it. A p5.q_2 that is
        // also a ViewGroup takes the callback itself, and its children are not visited.
        @JvmStatic
        fun applyImageChangeCallback(view: View, callback: (() -> Unit)?) {
            if (view is p5.q_2) {
                view.setImageChangeCallback(callback)
            } else if (view is ViewGroup) {
                for (child in view.children) {
                    applyImageChangeCallback(child, callback)
                }
            }
        }
    }
}
