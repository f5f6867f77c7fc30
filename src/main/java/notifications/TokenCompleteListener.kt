package notifications

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

/** Result of asking for the messaging token after sign-in: logged, a failure goes to Crashlytics. */
class TokenCompleteListener() : OnCompleteListener<String> {
    /** As AuthFragment asks for it (listeners.TokenLogger): the kind picks nothing here. */
    constructor(@Suppress("UNUSED_PARAMETER") kind: Int) : this()

    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            Log.d("TokenCompleteListener", "messaging token received")
        } else {
            Firebase.crashlytics.recordException(task.exception ?: RuntimeException("No messaging token"))
        }
    }
}
