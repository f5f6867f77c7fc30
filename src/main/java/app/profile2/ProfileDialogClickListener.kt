/*
 * Handles dialog clicks on ProfileFragment, with kind choosing the action. Kind 0 starts the
 * superlike job in the view model's scope. Kinds 1 and 2 send a block or report request for the
 * viewed profile. Any other kind sends the signed-in user a verification email. Block and report
 * share one shape: a JSON body holding the ID token and profile_id, encoded by Application.encode
 * and sent as an ApiRequest, followed by an analytics event.
 */
package app.profile2

import android.content.DialogInterface
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.ui.clicks.SnackbarFactory as ClickSnackbar
import com.google.firebase.Firebase
import com.google.firebase.auth.auth
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class ProfileDialogClickListener(
    private val fragment: ProfileFragment,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (kind) {
            0 -> fragment.viewModel.let { viewModel ->
                viewModel.viewModelScope.launch {
                    ObserveBlockedState(viewModel)
                }
            }

            1 -> fragment.viewModel.session.run {
                // When the signed-in user ID equals the session's profileId, nothing is sent,
                // logged or shown.
                if (AppConfig.getUserId() != profileId) {
                    try {
                        ApiRequest(ApiRequest().apply {
                            action = "blockUser"
                            body = Application.encode(
                                JSONObject().apply {
                                    try {
                                        put("token", AppConfig.getIdToken())
                                        put("profile_id", profileId)
                                    } catch (_: JSONException) {
                                    }
                                }.toString()
                            )
                        }).send()
                        // Logged only when send returns without throwing, and any failure is
                        // shown to the user.
                        logEvent("block_user")
                    } catch (_: Exception) {
                        // Any exception from building or sending the request, or from logEvent,
                        // becomes an error_try_later toast.
                        Toast.makeText(fragment.requireContext(), R.string.error_try_later, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            2 -> fragment.viewModel.session.run {
                // Uses the same own-profile guard and request shape as blocking, with the
                // reportProfile action and the report_user event.
                if (AppConfig.getUserId() != profileId) {
                    try {
                        ApiRequest(ApiRequest().apply {
                            action = "reportProfile"
                            body = Application.encode(
                                JSONObject().apply {
                                    try {
                                        put("token", AppConfig.getIdToken())
                                        put("profile_id", profileId)
                                    } catch (_: JSONException) {
                                    }
                                }.toString()
                            )
                        }).send()
                        logEvent("report_user")
                    } catch (_: Exception) {
                        Toast.makeText(fragment.requireContext(), R.string.error_try_later, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            else -> {
                // With no signed-in user, both steps are skipped and nothing is shown.
                Firebase.auth.currentUser.apply {
                    // sendEmailVerification returns a Task that is not awaited, so the
                    // confirmation below appears whether or not the email is actually sent.
                    this?.sendEmailVerification()
                    this?.apply {
                        try {
                            // The snackbar is attached to the activity's R.id.content view. If
                            // that lookup or the snackbar throws, the same text is shown as a
                            // short toast instead.
                            ClickSnackbar.make(
                                fragment.requireActivity().findViewById(R.id.content),
                                fragment.getString(R.string.verification_email_sent, email)
                            ).apply { show() }
                        } catch (e: Exception) {
                            Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.verification_email_sent, email),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        }
    }
}
