package app.core.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixvevel.android.R;
import com.ixvevel.android.ui.screens.MainActivity;
import com.ixvevel.android.ui.screens.profile.ProfileActivity;

/**
 * A deep link into the app's own screens: the destination id picks the activity (a profile opens
 * ProfileActivity, anything else MainActivity) and its arguments become extras.
 */
public final class ScreenModel {
    private final Context context;
    private int flags;
    private Intent intent;

    public ScreenModel(Context context) {
        this.context = context;
    }

    public void clearTop() {
        flags |= Intent.FLAG_ACTIVITY_CLEAR_TOP;
    }

    public void newTask() {
        flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    public void navigate(int destination, Bundle arguments) {
        Class<?> screen = destination == R.id.profileFragment ? ProfileActivity.class : MainActivity.class;
        intent = new Intent(context, screen).putExtras(arguments);
    }

    /** One PendingIntent per destination and arguments; a later one with the same extras replaces it. */
    public PendingIntent createPendingIntent() {
        intent.addFlags(flags);
        return PendingIntent.getActivity(context, intent.getExtras().toString().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
