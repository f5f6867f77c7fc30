package screenparts

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

/** The full-screen layout that LaunchActivity builds its install warning in. */
class WarningLayout(context: Context) : ConstraintLayout(context)
