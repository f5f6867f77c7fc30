/*
 * Implements a single two-argument callback whose role is chosen by kind. Kinds 0, 1 and 3 act as
 * ProfileFragment result listeners that check a "success" flag. Kind 2 opens a URL for selection
 * 1. Any other kind checks a flow collector's context element against the emitting coroutine's
 * element. The receiver and both arguments arrive as Any? and are cast per kind, so a mismatched
 * pairing fails with ClassCastException. The file-level opt-in and suppressions let the last
 * branch read SafeCollector.collectContext, ScopeCoroutine and parentHandle, which
 * kotlinx.coroutines keeps internal.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.profile2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

class ProfileActions(
    private val `_this`: Any,
    private val kind: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val key = p1 as String
            val result = p2 as Bundle
            with(`_this` as ProfileFragment) {
                // A missing "success" key reads as false, so the reset runs only on an explicit
                // success.
                if (result.getBoolean("success", false)) {
                    // The count is read before anything is cleared, so the removal notice covers
                    // exactly the rows shown before. For example, 5 items gives
                    // notifyItemRangeRemoved(0, 5).
                    val count = photoAdapter.itemCount
                    // The new photo ends the empty state, so the rebound card keeps its grid.
                    viewModel.emptyState.value = false
                    viewModel.observeLikes()
                    viewModel.pendingPhotos.clear()
                    // These resets come before loadProfile, so it runs against a null query and
                    // cleared endReached and loading flags.
                    viewModel.repository.query = null
                    viewModel.repository.endReached = false
                    viewModel.repository.loading = false
                    photoAdapter.notifyItemRangeRemoved(0, count)
                    viewModel.loadProfile()
                }
            }
        }

        1 -> {
            val key = p1 as String
            val bundle = p2 as Bundle
            with(`_this` as ProfileFragment) {
                // Runs the same reset sequence as kind 0; PhotoPickerCallback registers this kind
                // for its ActivityResult path.
                if (bundle.getBoolean("success", false)) {
                    val count = photoAdapter.itemCount
                    viewModel.emptyState.value = false
                    viewModel.observeLikes()
                    viewModel.pendingPhotos.clear()
                    viewModel.repository.query = null
                    viewModel.repository.endReached = false
                    viewModel.repository.loading = false
                    photoAdapter.notifyItemRangeRemoved(0, count)
                    viewModel.loadProfile()
                }
            }
        }

        2 -> {
            val which = p1 as Int
            val url = p2 as String
            with(`_this` as ProfileFragment) {
                when (which) {
                    // Only selection 1 acts. startActivity throws when no app can handle the Uri,
                    // and that or any other exception shows the warning_share message instead.
                    1 -> try {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent)
                    } catch (e: Exception) {
                        showMessage(R.string.warning_share)
                    }

                    else -> {}
                }
            }
        }

        3 -> {
            val key = p1 as String
            val result = p2 as Bundle
            with(`_this` as ProfileFragment) {
                if (result.getBoolean("success", false)) {
                    // Kind 3 only restarts the likes observation and leaves photos, paging and the
                    // adapter untouched.
                    viewModel.observeLikes()
                }
            }
        }

        else -> {
            // Flow context check: an emission must come from the collector's own coroutine
            val count = p1 as Int;
            // p1 is the running count and p2 is an element of the emitting coroutine's context.
            // The collector's element under the same key is looked up for comparison.
            val fc = p2 as CoroutineContext.Element;
            val key = fc.key;
            val collectElement = (`_this` as SafeCollector<*>).collectContext[key];
            // For the Job key, the emitting job is walked up through ScopeCoroutine parents until
            // it reaches the collector's job, a non-scope coroutine or null. Ending anywhere
            // except the collector's job throws.
            val a1 = if (key == Job) {
                val res = (collectElement as Job?) ;
                var fcand = (fc as Job?);
                while (true) {
                    if (fcand == null)
                        break;
                    else if (fcand === res || fcand !is ScopeCoroutine<*>) {
                        break;
                    } else
                        fcand = fcand.parentHandle?.parent
                };
                if (fcand !== res) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                fcand +
                                ", expected child of " +
                                res +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                                .toString()
                    )
                };
                (if (res != null) count + 1 else count);
            } else {
                (if (fc !== collectElement)
                    Int.MIN_VALUE
                else
                    count + 1)
            };
            // Worked values: count 2 with the collector's own Job gives 3, or stays 2 when both
            // jobs are null. A matching non-Job element also gives 3. A mismatch gives
            // Int.MIN_VALUE, which stays far below any real count even after later additions.
            a1

        }
    }
}
