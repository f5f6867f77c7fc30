package chat

import android.app.Activity
import androidx.annotation.RequiresApi
import com.ixvevel.android.R

/** The chat screen's slide transition from API 34, where overridePendingTransition is deprecated. */
object ActivityTransitions {
    @RequiresApi(34)
    fun applySlideIn(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.right_in, R.anim.left_out)
    }
}
