/*
 * Handles button clicks on the options screen. Mode 0 reads and validates the nickname, the two
 * gender radio groups and the switch. It then either saves remotely behind a progress dialog or
 * saves locally, opening MainActivity and finishing the screen when done. Any other mode opens
 * AuthActivity instead.
 */
package app.main.support

import android.view.View
import android.content.Intent
import android.widget.Toast
import app.ads.yandex.AppConfig
import app.ads.yandex.UserPreferenceKeys
import app.dialog.ProgressDialog
import app.view.ViewUtils
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.MainActivity
import com.ixvevel.android.ui.screens.OptionsActivity
import com.ixvevel.android.ui.screens.auth.AuthActivity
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
class OptionsClickListener(private val fragment: OptionsActivity, private val mode: Int) : View.OnClickListener {

       override fun onClick(view: View) {
            when (mode) {
                0 -> {
                    // Получение и валидация ввода
                    val nickname =
                        fragment.getBinding().nameInput.text?.toString()?.trim() ?: ""
                    // The nickname is trimmed first, so input of only spaces counts as empty, and
                    // missing text also gives an empty string.
                    if (nickname.isNotEmpty()) {
                        // 64 characters are allowed. 65 shows the too-long message and saves
                        // nothing.
                        if (nickname.length <= 64) {
                            // Any selection other than userMale maps to 1, including no selection
                            // (checkedRadioButtonId of -1). searchGender below follows the same
                            // rule with searchMale.
                            val retryIndex =
                                if (fragment.getBinding().userGender.checkedRadioButtonId
                                    == R.id.userMale) 0 else 1
                            val genderPref =
                                if (fragment.getBinding().searchGender.checkedRadioButtonId
                                    == R.id.searchMale) 0 else 1
                            val isPrivate =
                                fragment.getBinding().switchOption.isChecked

                            // The remote path runs only when user_auth is set and the startup
                            // count is not -1. Otherwise values are stored locally and the screen
                            // changes at once.
                            if (AppConfig.isUserAuth() && AppConfig.getStartupCount() != -1) {
                                // The dialog is dismissed in either outcome of the Firestore task
                                // below.
                                val progressDialog =
                                    ProgressDialog(fragment, R.style.MaterialAlertDialog_OvalButtons)
                                progressDialog.show()
                                // The coroutine is launched and not awaited. The Firestore update
                                // below starts at once, and its completion alone decides when the
                                // screen closes.
                                @Suppress("UNCHECKED_CAST")
                                CoroutineScope(Dispatchers.IO).launch(
                                    block = SaveSettingsWithIntCoroutine(nickname, retryIndex, genderPref, isPrivate, null)
                                        as suspend CoroutineScope.() -> Unit
                                )
                                // Обновление настроек в Firestore
                                val updates = mapOf<String?, Any?>(
                                    "nickname" to nickname,
                                    "gender" to AppConfig.genders[retryIndex],
                                    "isPrivate" to isPrivate
                                )
                                // update requires users/<user id> to exist already, and a missing
                                // document makes the task fail and sends it to the toast path.
                                // gender is stored as AppConfig.genders[retryIndex], so that list
                                // needs at least two entries.
                                Firebase.firestore.collection("users")
                                    .document(AppConfig.getUserId())
                                    .update(updates)
                                    .addOnCompleteListener { task ->
                                        // A failed update keeps the screen open for another try.
                                        if (task.isSuccessful) {
                                            progressDialog.dismiss()
                                            // On success only, MainActivity starts and this
                                            // activity finishes, so back does not return here.
                                            fragment.startActivity(Intent(fragment, MainActivity::class.java))
                                            fragment.finish()
                                        } else {
                                            progressDialog.dismiss()
                                            // When the exception carries no localized message, the
                                            // dialog closes with no feedback shown.
                                            task.exception?.localizedMessage?.let { message ->
                                                Toast.makeText(fragment, message, Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    }
                            } else {
                                // Сохранение данных локально
                                AppConfig.setServerUrl(nickname)
                                // The own gender is what AppConfig.getUserGender reads (user_sex).
                                ViewUtils.savePreference(AppConfig.getDataStore(), UserPreferenceKeys.userSex, retryIndex)
                                // The search preference is stored under searchSex with the same
                                // 0/1 encoding.
                                ViewUtils.savePreference(
                                    AppConfig.getDataStore(),
                                    UserPreferenceKeys.searchSex,
                                    genderPref
                                )
                                AppConfig.notificationsEnabled = isPrivate
                                // Переход к следующему экрану
                                fragment.startActivity(Intent(fragment, MainActivity::class.java))
                                fragment.finish()
                            }
                        } else {
                            fragment.showMessage(R.string.message_nickname_too_long)
                        }
                    } else {
                        fragment.showMessage(R.string.error_enter_nickname)
                    }

                }

                else -> {
                    // This opens AuthActivity and finishes this screen, which removes it from the
                    // back stack.
                    fragment.startActivity(Intent(fragment, AuthActivity::class.java))
                    fragment.finish()
                }
            }
        }
    }
