package app.main.support

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.dialog.ProgressDialog
import app.dispatch.TaskDispatcher
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.OptionsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Слушатель нажатий (click listener) для кнопок фрагмента опций.
 *
 * Использует режимы:
 * - 0 — сохранение данных пользователя и обновление настроек;
 * - иначе — переход на другой экран.
 */
class OptionsClickListener(private val fragment: OptionsFragment, private val mode: Int) : View.OnClickListener {

       /**
        * Mode 0 validates and saves the options. Every other mode only navigates.
        */
       override fun onClick(view: View) {
            when (mode) {
                0 -> {
                    // Получение и валидация ввода
                    val nickname =
                        fragment.binding.nickname.text?.toString()?.trim() ?: ""
                    // The nickname is trimmed first. An empty nickname or one over 64 characters
                    // shows a snackbar and saves nothing.
                    if (nickname.isNotEmpty()) {
                        if (nickname.length <= 64) {
                            // Only btn0 yields 0. Any other checked button, or no selection (-1),
                            // yields 1. genderPref follows the same rule with btn0_1.
                            val retryIndex =
                                if (fragment.binding.retryCount.checkedRadioButtonId
                                    == R.id.btn0) 0 else 1
                            val genderPref =
                                if (fragment.binding.genderPreference.checkedRadioButtonId
                                    == R.id.btn0_1) 0 else 1
                            val isPrivate =
                                fragment.binding.privacySwitch.isChecked

                            // The remote path runs only when analytics is enabled and the startup
                            // count is not -1. Otherwise values are stored locally and the screen
                            // changes at once.
                            if (AppConfig.isAnalyticsEnabled() && AppConfig.getStartupCount() != -1) {
                                val progressDialog =
                                    ProgressDialog(fragment.requireContext(), R.style.MaterialAlertDialog_OvalButtons)
                                progressDialog.show()
                                // saveUserData runs on IO alongside the Firestore update and is
                                // not awaited, so the two may finish in either order.
                                CoroutineScope(Dispatchers.IO).launch {
                                    saveUserData(
                                        nickname,
                                        retryIndex,
                                        genderPref,
                                        isPrivate
                                    )
                                }
                                // Обновление настроек в Firestore
                                val updates = mapOf<String?, Any?>(
                                    "nickname" to nickname,
                                    "gender" to AppConfig.genders[retryIndex],
                                    "isPrivate" to isPrivate
                                )
                                // Firestore update fails if the document does not exist.
                                // TaskDispatcher 24 receives the result together with the progress
                                // dialog.
                                Firebase.firestore.collection("users")
                                    .document(AppConfig.getUserId())
                                    .update(updates)
                                    .addOnCompleteListener(
                                        TaskDispatcher(
                                            24, progressDialog, fragment
                                        )
                                    )
                            } else {
                                // Сохранение данных локально
                                AppConfig.setServerUrl(nickname)
                                AppConfig.setRetryCount(retryIndex)
                                // The gender preference is stored in the DataStore under
                                // searchSex, and isPrivate is stored through
                                // setNotificationsEnabled.
                                ViewUtils.savePreference(
                                    AppConfig.getDataStore(),
                                    UserPreferenceKeys.searchSex,
                                    genderPref
                                )
                                AppConfig.setNotificationsEnabled(isPrivate)
                                // Переход к следующему экрану
                                fragment.findNavController().navigate(
                                    2131362248, null,
                                    navOptions {
                                        // inclusive also pops this destination, so Back does not
                                        // return to it.
                                        popUpTo(2131362318) {
                                            inclusive = true
                                        }
                                        anim {
                                            enter = android.R.anim.fade_in
                                            exit = android.R.anim.fade_out
                                        }
                                    }
                                )
                            }
                        } else {
                            fragment.showSnackbar(R.string.message_nickname_too_long)
                        }
                    } else {
                        fragment.showSnackbar(R.string.error_enter_nickname)
                    }

                }

                else -> {
                    // Navigates with the same fade, and inclusive pop removes the popUpTo
                    // destination from the back stack.
                    fragment.findNavController().navigate(
                        2131361896, null,
                        navOptions {
                            popUpTo(2131362317) {
                                inclusive = true
                            }
                            anim {
                                enter = android.R.anim.fade_in
                                exit = android.R.anim.fade_out
                            }
                        }
                    )
                }
            }
        }
    }
