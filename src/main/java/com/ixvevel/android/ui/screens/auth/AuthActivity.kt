/*
 * Runs the sign-in screen: a fragment container that shows the e-mail or phone-code form, plus
 * buttons to switch forms or sign in anonymously. On launch, a VIEW intent is either finished as a
 * Firebase e-mail link sign-in or forwarded to a browser. Every successful sign-in goes through
 * handleSignIn, which records the uid, auth mode and notification flags in UserPrefs, then logs
 * analytics. New non-anonymous users are then registered on the server by createAccount; everyone
 * else goes straight to OptionsActivity. The first terms notice is shown until the termsUse
 * preference reads true.
 */
package com.ixvevel.android.ui.screens.auth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.AppHelper
import app.auth2.AuthNoticeDialog
import app.auth3.EmailAuthFragment
import app.auth.phone.AuthPhoneFragment as OtpAuthFragment
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.auth.AdditionalUserInfo
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.messaging
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.OptionsActivity
import app.ads.yandex.ApiRequest
import app.ads.yandex.UserPreferenceKeys as PrefKeys
import app.ads.yandex.AppConfig as UserPrefs
import com.ixvevel.android.databinding.ActivityAuthBinding
import app.dialog.ProgressDialog as LoadingDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import notifications.TokenCompleteListener
import org.json.JSONException
import org.json.JSONObject
import app.view.ViewUtils.Companion.savePreference as putPreference
import app.view.ViewUtils.Companion.resolveThemeColor as resolveColor
import app.ui.clicks.SnackbarFactory

class AuthActivity : AppCompatActivity(), View.OnClickListener {
    val binding: ActivityAuthBinding by lazy { ActivityAuthBinding.inflate(layoutInflater) }

    companion object {
        /**
         * Sets one visibility on every given button; the selection helpers below call it with two
         * or three buttons, and an empty call returns at once.
         */
        fun setButtonsVisibility(visibility: Int, vararg buttons: AppCompatButton) {
            if (buttons.isEmpty()) {
                return
            }
            for (button: AppCompatButton in buttons) {
                button.visibility = visibility
            }
        }

        /**
         * Reads UserPrefs.userId at call time, so it must run after handleSignIn has stored the
         * uid, as every caller here does.
         */
        fun logAnalyticsEvent(provider: String, eventName: String) {
            Firebase.analytics.logEvent(eventName) {
                param("uid", UserPrefs.userId)
                param("provider", provider)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // up its attributes.
        setTheme(Application.helper.themeRes())
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val intent: Intent? = intent
        if (intent != null) {
            val action = intent.action
            // Only VIEW intents are inspected; any other launch goes straight to the normal screen
            // setup below.
            if (action != null && action == Intent.ACTION_VIEW) {
                val link = intent.data.toString()
                if (Firebase.auth.isSignInWithEmailLink(link)) {
                    // A user who is already signed in does not consume the link; the activity just
                    // closes.
                    if (Firebase.auth.currentUser != null) {
                        finish()
                        return
                    }
                    val progressDialog = LoadingDialog(this, R.style.ThemeOverlay_Ixvevel_ProgressDialog)
                    progressDialog.show()
                    try {
                        // UserPrefs.storedName is passed as the e-mail address the link is checked
                        // against, and method 1 marks the result as an e-mail sign-in.
                        Firebase.auth.signInWithEmailLink(UserPrefs.storedName, link)
                            .addOnCompleteListener { signIn ->
                                progressDialog.dismiss()
                                if (signIn.isSuccessful) {
                                    handleSignIn(signIn.result, 1)
                                } else {
                                    showError()
                                }
                            }
                    } catch (e: Exception) {
                        // Catches only exceptions thrown while starting the call; failures
                        // reported later reach showError through the listener.
                        Toast.makeText(this, R.string.error_has_occurred, Toast.LENGTH_SHORT)
                            .show()
                        Firebase.crashlytics.recordException(e)
                    }
                } else {
                    // The selector's https data limits resolution to browsers, while intent2
                    // carries the real link; the catch below ignores the case where no browser
                    // exists, and setup still continues.
                    val target = Intent().setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.parse("https://"))
                    val intent2 = Intent().setAction(Intent.ACTION_VIEW)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(intent.data)
                    intent2.selector = target
                    try {
                        startActivity(intent2)
                    } catch (e: ActivityNotFoundException) {
                    }
                }
            }
        }
        val appHelper: AppHelper = Application.helper
        // The resolved value is handed to setStatusBarColor, with R.color.colorAccent as the
        // fallback when the attribute is absent.
        val logoResId: Int = resolveColor(this, R.attr.backgroundAuthLogo, R.color.colorAccent)
        appHelper.setStatusBarColor(this, logoResId, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appHelper.setLightNavigationBar(this, true)
        }
        // The e-mail form is added only on a fresh start, so a fragment restored after recreation
        // is kept rather than replaced.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(binding.fragmentContainer.id, EmailAuthFragment())
            }
        }
        binding.buttonSelectAuthEmail.setOnClickListener(this)
        binding.buttonSelectAuthOtp.setOnClickListener(this)
        binding.buttonSelectAuthAnonymousMode.setOnClickListener(this)
        val store = UserPrefs.getDataStore()
        val key = PrefKeys.termsUse
        // Value used when the preference has not been stored yet
        val defaultValue: Boolean = when (val type = Boolean::class) {
            String::class -> "" as Boolean
            Int::class -> 0 as Boolean
            // The type checked is always Boolean::class, so this branch is the only one that runs
            // and the default is false.
            Boolean::class -> false
            Float::class -> 0.0f as Boolean
            Long::class -> 0L as Boolean
            else -> throw IllegalArgumentException("Default value not found for type $type")
        }
        // The first emitted snapshot of the data store is read synchronously; while termsUse is
        // absent or false, the notice dialog opens on every creation.
        val noticeShown: Boolean = runBlocking { store.data.first()[key] ?: defaultValue }
        if (!noticeShown) {
            AuthNoticeDialog(this).show()
        }
    }

    /**
     * Handles the result after user successfully signs in
     *
     * @param result the result of the sign-in
     * @param method the provider used: 1 for e-mail, 2 for phone, anything else for anonymous
     */
    fun handleSignIn(result: AuthResult, method: Int) {
        // If Firebase returns no user or no additional info, the method stops silently: nothing is
        // stored and no navigation happens.
        val user: FirebaseUser = result.user ?: return
        val userInfo: AdditionalUserInfo = result.additionalUserInfo ?: return
        UserPrefs.userId = user.uid
        if (Application.helper.isNotificationsEnabled()) {
            Firebase.messaging.token.addOnCompleteListener(TokenCompleteListener())
        }
        // Signed-in accounts set userAuth and clear notificationsEnabled; anonymous sessions set
        // notificationsEnabled to true instead.
        if (!user.isAnonymous) {
            putPreference(UserPrefs.getDataStore(), PrefKeys.userAuth, true)
            UserPrefs.notificationsEnabled = false
        } else {
            UserPrefs.notificationsEnabled = true
        }
        putPreference(UserPrefs.getDataStore(), PrefKeys.authMode, method)
        // For example, the anonymous button passes 0, which maps to "anonymous", and an OTP
        // sign-in passing 2 maps to "phone".
        val analyticEventProvider: String = when (method) {
            1 -> "email"
            2 -> "phone"
            else -> "anonymous"
        }
        // New e-mail or phone users stay on this screen until createAccount's request succeeds;
        // SIGN_UP is logged only if createAccount does not throw.
        if (!user.isAnonymous && userInfo.isNewUser) {
            try {
                createAccount(user, method)
                logAnalyticsEvent(analyticEventProvider, FirebaseAnalytics.Event.SIGN_UP)
            } catch (e: Exception) {
            }
        } else {
            startActivity(Intent(this, OptionsActivity::class.java))
            finish()
            // Only two cases log: a returning user with startupCount not -1 logs LOGIN, and a new
            // user with startupCount -1 logs SIGN_UP. For example, a new anonymous user with
            // startupCount 3 logs nothing.
            if (UserPrefs.startupCount != -1 && !userInfo.isNewUser) {
                logAnalyticsEvent(analyticEventProvider, FirebaseAnalytics.Event.LOGIN)
            } else if (UserPrefs.startupCount == -1 && userInfo.isNewUser) {
                logAnalyticsEvent(analyticEventProvider, FirebaseAnalytics.Event.SIGN_UP)
            }
        }
    }

    /**
     * The JSON body holds the e-mail or phone number as the provider, plus the stored token. It is
     * encoded with Application.encode, and navigation to OptionsActivity happens only in the
     * success callback.
     */
    fun createAccount(user: FirebaseUser, method: Int) {
        val request = ApiRequest()
        request.action = "createAccount"
        val detailsJson = JSONObject()
        try {
            // For other methods, or a null e-mail or phone, the body carries only the token.
            if (method == 1 && user.email != null) {
                detailsJson.put("provider", user.email)
            } else if (method == 2 && user.phoneNumber != null) {
                detailsJson.put("provider", user.phoneNumber)
            }
            detailsJson.put("token", UserPrefs.getToken())
        } catch (e: JSONException) {
        }
        request.body = Application.encode(detailsJson.toString())
        request.onSuccess = {
            startActivity(Intent(this, OptionsActivity::class.java))
            finish()
        }
        // send is called on an ApiRequest built from the configured request, not on request
        // itself.
        ApiRequest(request).send()
    }

    /**
     * Each form button swaps in its fragment, hides itself and reveals the other form's button
     * with a slide-in animation.
     */
    override fun onClick(view: View) {
        if (view == binding.buttonSelectAuthEmail) {
            replaceFragment(EmailAuthFragment())
            binding.buttonSelectAuthEmail.visibility = View.GONE
            binding.buttonSelectAuthOtp.visibility = View.VISIBLE
            binding.buttonSelectAuthOtp.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.filling_in_right)
            )
        } else if (view == binding.buttonSelectAuthOtp) {
            replaceFragment(OtpAuthFragment())
            binding.buttonSelectAuthOtp.visibility = View.GONE
            binding.buttonSelectAuthEmail.visibility = View.VISIBLE
            binding.buttonSelectAuthEmail.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.filling_in_right)
            )
        } else if (view == binding.buttonSelectAuthAnonymousMode) {
            // The progress bar shows and every selection button hides before the asynchronous
            // anonymous sign-in starts.
            setProgressVisible(true)
            hideSelectionButtons()
            Firebase.auth.signInAnonymously().addOnCompleteListener { signIn ->
                setProgressVisible(false)
                if (signIn.isSuccessful) {
                    handleSignIn(signIn.result, 0)
                } else {
                    // On failure, the buttons are restored to match the visible form: an e-mail
                    // form brings back the OTP and anonymous buttons, any other form the e-mail
                    // and anonymous ones.
                    if (supportFragmentManager.findFragmentById(binding.fragmentContainer.id) is EmailAuthFragment) {
                        showOtpAndAnonymousButtons()
                    } else {
                        showEmailAndAnonymousButtons()
                    }
                    showError()
                }
            }
        }
    }

    /**
     * Any exception while changing the progress bar is ignored, so a callback arriving late cannot
     * crash the caller.
     */
    fun setProgressVisible(progressVisible: Boolean) {
        try {
            binding.progressBar.visibility =
                if (progressVisible
                ) View.VISIBLE
                else
                    View.GONE
        } catch (e: Exception) {
        }
    }

    /**
     * A Snackbar on the root view is tried first; if that throws, a Toast on the application
     * context is used, and a second failure is ignored.
     */
    fun showError() {
        try {
            SnackbarFactory.make(binding.root, R.string.error_has_occurred)
                .show()
        } catch (e: Exception) {
            try {
                val appHelper = Application.helper
                Toast.makeText(appHelper.context(),
                    appHelper.context().getString(R.string.error_has_occurred), Toast.LENGTH_SHORT)
                    .show()
            } catch (e1: Exception) {
            }
        }
    }

    /**
     * Used on anonymous sign-in failure while a non-e-mail form is showing, leaving the e-mail
     * switch and anonymous buttons visible.
     */
    fun showEmailAndAnonymousButtons() {
        setButtonsVisibility(View.VISIBLE, binding.buttonSelectAuthEmail, binding.buttonSelectAuthAnonymousMode)
    }

    /**
     * Hides all three selection buttons so no second sign-in can be started while one is running.
     */
    fun hideSelectionButtons() {
        setButtonsVisibility(
            View.GONE,
            binding.buttonSelectAuthEmail,
            binding.buttonSelectAuthOtp,
            binding.buttonSelectAuthAnonymousMode
        )
    }

    /**
     * Used on anonymous sign-in failure while the e-mail form is showing, so its own switch button
     * stays hidden.
     */
    fun showOtpAndAnonymousButtons() {
        setButtonsVisibility(View.VISIBLE, binding.buttonSelectAuthOtp, binding.buttonSelectAuthAnonymousMode)
    }

    /**
     * The swap is never added to the back stack, so Back leaves the activity instead of returning
     * to the previous form.
     */
    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            setCustomAnimations(R.anim.auth_shrink_on, R.anim.auth_shrink_off)
            replace(binding.fragmentContainer.id, fragment)
        }
    }
}
