/*
 * Runs the sign-in screen: it swaps between phone and email entry panels, handles email-link deep
 * links, asks for terms acceptance on first use, and records a finished sign-in. onCreateView
 * builds the LoginViewModel and, when the navigation arguments carry a deep link intent, either
 * completes an email-link sign-in or sends the link to a browser. onViewCreated wires the three
 * buttons and collects the view model's methodFlow to replace the child panel and swap the visible
 * button. It also shows a non-cancelable terms dialog while the termsUse preference is false.
 * onSignInResult takes an AuthResult, stores user state, then either requests account creation for
 * new non-anonymous users or navigates to the finish destination.
 */
package com.ixvevel.android.ui.screens.auth

import app.binding.viewBinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.navigation.NavController.Companion.KEY_DEEP_LINK_INTENT
import androidx.navigation.navOptions

import app.ads.yandex.AppConfig
import app.ads.yandex.ApiRequest
import app.ads.yandex.UserPreferenceKeys
import prefs.runBlockingResolve
import app.auth2.AuthBindingFactory
import app.auth2.AuthClickListener
import app.auth2.AuthCompleteListener
import app.auth2.AuthDismissListener
import app.auth2.AuthResultHandler
import app.auth2.ButtonSwapAnimator
import app.auth2.LegalLinkClickListener
import app.auth2.LoginViewModel
import app.auth2.UrlDialog
import app.reflect.DelegateProperty
import insets.InsetsCallback
import app.ui.clicks.SnackbarFactory as SnackbarHelper
import app.view.ViewUtils
import app.view.ViewUtils.Companion.applyMarginInsets as applyWindowInsetMargins
import app.view.ViewUtils.Companion.savePreference as setDataStoreValue
import com.google.android.material.button.MaterialButton
import com.google.firebase.Firebase
import com.google.firebase.analytics.ParametersBuilder
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.messaging
import com.ixvevel.android.Application
import com.ixvevel.android.Application.Companion.appContext
import com.ixvevel.android.Application.Companion.hasStatusBarColor
import com.ixvevel.android.Application.Companion.setLightStatusBar
import com.ixvevel.android.Application.Companion.setStatusBarColor
import com.ixvevel.android.Application.Companion.setSystemBarColor
import com.ixvevel.android.R
import app.dialog.ProgressDialog
import kotlinx.coroutines.launch
import listeners.TokenLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * The layout id given to the Fragment constructor is what super.onCreateView inflates, so the view
 * hierarchy exists without manual inflation here.
 */
class AuthFragment : Fragment(R.layout.fragment_auth) {
    val binding by viewBinding(AuthBindingFactory)
    /**
     * Assigned in onCreateView, before onViewCreated reads methodFlow from it; touching it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LoginViewModel
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            setLightStatusBar(true)
        // The factory builds a plain LoginViewModel with no arguments, and the fragment's own
        // viewModelStore scopes it, so the same instance survives configuration changes of this
        // fragment.
        viewModel = ViewModelProvider(
            viewModelStore,
            viewModelFactory { initializer { LoginViewModel() } },
            defaultViewModelCreationExtras
        )[LoginViewModel::class]
        // The surface colour is applied only when no status bar colour has been set yet, so an
        // existing colour is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStatusBarColor())
            setStatusBarColor(ViewUtils.Companion.resolveFragmentThemeColor(com.google.android.material.R.attr.colorSurface, R.color.surface_main, this))
        // The Navigation component stores the launching deep link intent under
        // KEY_DEEP_LINK_INTENT; without arguments or such an intent this whole block is skipped.
        arguments?.deepLinkIntent(Build.VERSION.SDK_INT)?.let { data ->
            data.data?.let { link ->
                if (Firebase.auth.isSignInWithEmailLink(link.toString())) {
                    // When a user is already signed in, the email link is not consumed; the screen
                    // just pops itself off the back stack.
                    Firebase.auth.currentUser?.let {
                        ViewUtils.Companion.getNavController(this@AuthFragment).popBackStack()
                    }?: run {
                        // The progress dialog is handed to AuthCompleteListener with the sign-in
                        // task, so closing it is left to that listener.
                        val signInProgress =
                            ProgressDialog(requireActivity(), R.style.ProgressDialog_Light)
                        signInProgress.show()
                        try {
                            // AppConfig.storedName is passed as the email argument of
                            // signInWithEmailLink, and the link string is the second argument.
                            Firebase.auth.signInWithEmailLink(AppConfig.storedName,
                                link.toString()
                            )
                                .addOnCompleteListener(AuthCompleteListener(this@AuthFragment, signInProgress))
                        } catch (e: Exception) {
                            // Only exceptions thrown while starting the sign-in call land here;
                            // failures reported through the task go to AuthCompleteListener
                            // instead.
                            Toast.makeText(appContext(), R.string.error_generic,
                                Toast.LENGTH_SHORT).show()
                            Firebase.crashlytics.recordException(e)
                        }
                    }
                } else {
                    // A link that is not an email sign-in link is opened outside the app, and the
                    // selector intent with a bare https URI makes Android choose among apps that
                    // handle generic web URLs, while the real link is still delivered.
                    val selectorIntent = Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData("https://".toUri())
                    val i2 = Intent().setAction(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(link)
                    i2.selector = selectorIntent
                    try {
                        startActivity(i2)
                    } catch (_: ActivityNotFoundException) {
                        // Browser not found — ignore
                    }
                }
            }
        }
        // Logged after the deep link handling, so it runs whichever branch was taken.
        ViewUtils.Companion.logScreenView(Firebase.analytics, "AuthFragment")
        // The non-null assertion relies on the layout id passed to the Fragment constructor.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // From Android Q on, the flow view gets margins from window insets and the system bars get
        // colour 0, which as an ARGB value is fully transparent; older versions colour the bars
        // with the theme's primary colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.flow.applyWindowInsetMargins(InsetsCallback(this, 3))
            setSystemBarColor(0, false)
        } else
            setSystemBarColor(ViewUtils.Companion.resolveFragmentThemeColor(com.google.android.material.R.attr.colorPrimary, R.color.primary, this), false)
        // Each button gets its own AuthClickListener index, 0, 1 and 2.
        binding.buttonSecond.setOnClickListener(AuthClickListener(this, 0))
        binding.buttonThird.setOnClickListener(AuthClickListener(this, 1))
        binding.buttonFirst.setOnClickListener(AuthClickListener(this, 2))

        val methodFlow = viewModel.methodFlow
        val owner = viewLifecycleOwner
        // Collection is tied to the view lifecycle: it starts each time the view reaches STARTED
        // and is cancelled when it drops below, so no panel swap runs against a stopped or
        // destroyed view.
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                methodFlow.collect { method ->
                    when (method) {
                        is MethodType.Phone -> {
                            // Navigate to phone fragment
                            val phoneFragment = PhoneInputFragment()
                            // Phone shows buttonSecond and hides buttonThird; Email does the
                            // reverse, so the visible button changes with each panel.
                            replaceChildFragment(phoneFragment, binding.buttonSecond, binding.buttonThird)
                        }
                        is MethodType.Email -> {
                            // Navigate to email fragment
                            val emailFragment = EmailFragment()
                            replaceChildFragment(emailFragment, binding.buttonThird, binding.buttonSecond)
                        }
                        is MethodType.None -> Unit
                    }
                }
            }
        }

        // While the stored termsUse flag is false, the terms dialog is built and shown; once it is
        // true nothing in this block runs.
        AppConfig.dataStore.runBlockingResolve(UserPreferenceKeys.termsUse).let {
            if (!it) {
                val dialogParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
                val title = AppCompatTextView(requireActivity(), null).apply {
                    textSize = 18F
                    setTextColor(ViewUtils.Companion.getColorCompat(R.color.grey_100))
                    text = appContext().getString(R.string.title_terms)
                }
                // The dialog@ label lets the nested click listeners below receive the dialog
                // itself rather than the view they sit on.
                val dialog = UrlDialog(requireActivity(), R.style.Dialog_Theme).apply dialog@{
                    setContentView(
                        LinearLayout(context).apply {
                            layoutParams = dialogParams
                            setPadding(15, 15, 15, 15)
                            orientation = LinearLayout.VERTICAL
                            addView(title)
                            addView(LinearLayout(context).apply {
                                layoutParams = dialogParams
                                setVerticalGravity(Gravity.CENTER_VERTICAL)
                                setPadding(0, ViewUtils.Companion.dpToPx(10F), 0, 0)
                                orientation = LinearLayout.HORIZONTAL
                                addView(
                                    AppCompatImageView(context).apply {
                                        setImageResource(
                                            R.drawable.ic_arrow_forward_ios_24
                                        )
                                        ViewUtils.Companion.setTint(
                                            drawable, ViewUtils.Companion.getColorCompat(
                                                R.color.primary))
                                    }
                                )
                                addView(
                                    AppCompatTextView(context).apply {
                                        layoutParams = dialogParams
                                        setPadding(10, 0, 0, 0)
                                        setTextColor(ViewUtils.Companion.getColorCompat(R.color.primary))
                                        textSize = 16F
                                        text = appContext().getString(R.string.label_policy)
                                        // The policy, cookie, ignore and accept entries each pass
                                        // the dialog with a different LegalLinkClickListener
                                        // index: 3, 0, 1 and 2.
                                        setOnClickListener(LegalLinkClickListener(this@dialog, 3))
                                    }
                                )
                            })
                            addView(LinearLayout(context).apply {
                                layoutParams = dialogParams
                                setVerticalGravity(Gravity.CENTER_VERTICAL)
                                setPadding(0, ViewUtils.Companion.dpToPx(5F), 0, ViewUtils.Companion.dpToPx(5F))
                                orientation = LinearLayout.HORIZONTAL
                                addView(
                                    AppCompatImageView(context).apply {
                                        setImageResource(
                                            R.drawable.ic_cookie_24
                                        )
                                        ViewUtils.Companion.setTint(
                                            drawable, ViewUtils.Companion.getColorCompat(
                                                R.color.primary))
                                    }
                                )
                                addView(
                                    AppCompatTextView(context).apply {
                                        layoutParams = dialogParams
                                        setPadding(10, 0, 0, 0)
                                        setTextColor(ViewUtils.Companion.getColorCompat(R.color.primary))
                                        textSize = 16F
                                        text = appContext().getString(R.string.label_cookie)
                                        setOnClickListener(LegalLinkClickListener(this@dialog, 0))
                                    }
                                )
                            })
                            addView(
                                LinearLayout(context).apply {
                                    layoutParams = dialogParams
                                    setPadding(0, ViewUtils.Companion.dpToPx(5F), 0, 0)
                                    orientation = LinearLayout.HORIZONTAL
                                    addView(
                                        MaterialButton(context).apply {
                                            // Weight 1 makes this button take the spare width of
                                            // the row, which pushes the accept button to the end.
                                            gravity = Gravity.END or Gravity.CENTER_VERTICAL
                                            layoutParams = LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                            ).apply { weight = 1F }
                                            setTextColor(ViewUtils.Companion.getColorCompat(android.R.color.holo_red_dark))
                                            text = appContext().getString(R.string.ignore)
                                            setOnClickListener(LegalLinkClickListener(this@dialog, 1))
                                            background = null
                                        })
                                    addView(
                                        MaterialButton(context).apply {
                                            cornerRadius = ViewUtils.Companion.dpToPx(24F).toInt()
                                            backgroundTintList = ColorStateList.valueOf(
                                                ViewUtils.Companion.getColorCompat(R.color.primary))
                                            text = appContext().getString(R.string.accept)
                                            setOnClickListener(LegalLinkClickListener(this@dialog, 2))
                                        }
                                    )
                                })
                        }
                    )
                    // With cancel disabled, back presses and outside touches do not close the
                    // dialog, so it ends only through its own buttons.
                    setCancelable(false)
                    show()
                }
                // The blur is only available from Android S, and the dismiss listener is attached
                // only there, where the blur was applied.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    binding.rootLayout.setRenderEffect(
                        RenderEffect.createBlurEffect(8F, 8F, Shader.TileMode.CLAMP))
                    dialog.setOnDismissListener(AuthDismissListener(this))
                }
            }
        }
    }
    private fun replaceChildFragment(
        fragment: Fragment,
        buttonToShow: MaterialButton,
        buttonToHide: MaterialButton) {
        // The child panel is replaced inside fragment_container; fade animations are added only
        // while the fragment is resumed, so a replace that happens during setup or restore shows
        // no transition.
        childFragmentManager.commit {
            if (isResumed) {
                setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
            }
            replace(binding.fragmentContainer.id, fragment)
        }
        if (isResumed) {
            // The hidden button's x position is captured before it moves and passed to
            // ButtonSwapAnimator with both buttons.
            val initialX = buttonToHide.x
            val buttonHideWidth = buttonToHide.width.toFloat()
            // Slides the button to the right by its own width over 200 ms; for a 120 px wide
            // button translationX goes from 0 to 120.
            buttonToHide.animate()
                .translationXBy(0F)
                .translationX(buttonHideWidth)
                .setDuration(200)
                .setListener(ButtonSwapAnimator(buttonToHide, buttonToShow, initialX))
                .start()
        } else {
            // When not resumed, the swap happens at once by visibility, with no animation.
            buttonToHide.visibility = View.GONE
            buttonToShow.visibility = View.VISIBLE
        }
    }
    /**
     * Tries a snackbar on the activity's content view first; if that throws, for example because
     * requireActivity fails on a detached fragment, it falls back to a toast through the
     * application context.
     */
    fun showErrorMessage() {
        try {
            SnackbarHelper.make(
                requireActivity().findViewById(android.R.id.content), R.string.error_generic)
                .show()
        } catch (_: java.lang.Exception) {
            try {
                Toast.makeText(appContext(), appContext().getString(R.string.error_generic), Toast.LENGTH_SHORT).show()
            } catch (_: Exception) {
                // Ignore if even toast fails
            }
        }
    }
    /**
     * The provider field holds the user's email for authMode 1 or phone number for authMode 2, and
     * is left out when that value is null or for any other mode; the token is added in every case.
     */
    private fun createAccountRequest(signInUser: FirebaseUser, authMode: Int) {
        ApiRequest {
            action = "createAccount"
            body = JSONObject().apply {
                try {
                    if (authMode == 1 && signInUser.email != null)
                        put("provider", signInUser.email)
                    else if (authMode == 2 && signInUser.phoneNumber != null)
                        put("provider", signInUser.phoneNumber)
                    put("token", AppConfig.getIdToken())
                } catch (_: JSONException) {
                    // Ignore JSON exception
                }
            }.toString().let(Application::encode)
            // Success and failure both go to AuthResultHandler on this fragment, told apart by
            // index 0 and 1.
            onSuccess = AuthResultHandler(this@AuthFragment, 0)
            onError = AuthResultHandler(this@AuthFragment, 1)
        }.send()
    }
    fun onSignInResult(authResult: AuthResult, authMode: Int) {
        val signInUser = authResult.user
        // Without a user or additional user info nothing is stored, logged or navigated.
        if (signInUser == null ) {
            return
        }
        val additionalUserInfo = authResult.additionalUserInfo
        if (additionalUserInfo == null ) {
            return
        }
        // The uid is stored before anything else, because the analytics events below read
        // AppConfig.userId.
        AppConfig.userId = signInUser.uid
        if (Application.isFcmEnabled()) {
            Firebase.messaging.token.addOnCompleteListener(TokenLogger(8))
        }
        // A non-anonymous sign-in sets the userAuth preference and turns notificationsEnabled off;
        // an anonymous one only turns it on.
        if (!signInUser.isAnonymous) {
            setDataStoreValue(AppConfig.dataStore, UserPreferenceKeys.userAuth, true)
            AppConfig.notificationsEnabled = false
        } else
            AppConfig.notificationsEnabled = true
        setDataStoreValue(AppConfig.dataStore, UserPreferenceKeys.authMode, authMode)
        // Maps the numeric mode to the analytics provider name; for example authMode 2 gives
        // "phone", and 0 or any unknown value gives "anonymous".
        val authModeString = when (authMode) {
            1 -> "email"
            2 -> "phone"
            else -> "anonymous"
        }
        // A new non-anonymous user gets an account-creation request and a sign_up event and does
        // not navigate here; every other case navigates to the finish destination.
        if (!signInUser.isAnonymous && additionalUserInfo.isNewUser)
            try {
                createAccountRequest(signInUser, authMode)
                logAuthEvent(authModeString, "sign_up")
            } catch (_: Exception) {
                // Ignore request and analytics errors
            }
        else {
            // popUpTo authFragment with inclusive removes this screen from the back stack, so Back
            // from the finish screen does not return to sign-in.
            ViewUtils.Companion.getNavController(this)
                .navigate(R.id.actionGlobalFinish, null, navOptions {
                    anim { enter = R.anim.animate_slide_up_enter }
                    popUpTo(R.id.authFragment) { inclusive = true }
                })
            // Only two combinations log: a returning user with startupCount other than -1 logs
            // login, and a new user with startupCount -1 logs sign_up; for example a new anonymous
            // user with startupCount 3 logs nothing.
            if (AppConfig.startupCount != -1 && !additionalUserInfo.isNewUser)
                logAuthEvent(authModeString, "login")
            else if (AppConfig.startupCount == -1 && additionalUserInfo.isNewUser)
                logAuthEvent(authModeString, "sign_up")
        }
    }
    companion object {
        /** The delegated-property references that the Java helpers read before using binding. */
        @JvmField val delegatedProperties: Array<DelegateProperty> = emptyArray()

        /** replaceChildFragment as the Java helpers call it, with the fragment first. */
        @JvmStatic
        fun replaceChildFragment(fragment: AuthFragment, child: Fragment, buttonToShow: MaterialButton, buttonToHide: MaterialButton) =
            fragment.replaceChildFragment(child, buttonToShow, buttonToHide)

        /**
         * Sends an analytics event with the current AppConfig.userId as uid and the given mode
         * name as provider, so it must run after userId is set.
         */
        fun logAuthEvent(authMode: String, eventName: String) {
            val event = ParametersBuilder()
            event.param("uid", AppConfig.userId)
            event.param("provider", authMode)
            Firebase.analytics.logEvent(eventName, event.bundle)
        }
    }
}

/**
 * From API 33 the typed getParcelable is used, and if it throws NullPointerException the untyped
 * call with a safe cast is tried; below API 33 only the untyped call is used. The safe cast turns
 * a missing value or a non-Intent value into null.
 */
private fun Bundle.deepLinkIntent(apiLevel: Int) =
    if (apiLevel >= Build.VERSION_CODES.TIRAMISU)
        try {
            getParcelable(KEY_DEEP_LINK_INTENT, Intent::class.java)
        } catch (_: NullPointerException) {
            getParcelable(KEY_DEEP_LINK_INTENT) as? Intent
        } else
            @Suppress("DEPRECATION")
            (getParcelable(KEY_DEEP_LINK_INTENT) as? Intent)
