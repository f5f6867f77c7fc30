/*
 * Lets a signed-in user change their password. Pressing save reads both fields and checks them. It
 * then disables the button and shows a progress dialog. Finally it re-authenticates with the
 * account email and old password, and passes the result to FirebaseTaskAdapter along with the new
 * password, the dialog and this activity. showMessage reports problems as a snackbar, or as a
 * toast when that fails.
 */
package com.ixvevel.android.ui.screens.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import androidx.appcompat.app.ActionBar;

import binding.ChangePasswordBinding;

import core.AppCompanion;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.dialog.ProgressDialog;
import app.settings.FirebaseTaskAdapter;

import com.google.firebase.Firebase;
import com.google.firebase.auth.AuthKt;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseUser;

import app.ui.clicks.SnackbarFactory;


public final class ChangePasswordActivity extends AppCompatActivity {

    public static final int ZERO_VALUE = 0;
    /**
     * The binding is inflated on the first getBinding() call, which onCreate makes after the theme
     * is set and super.onCreate has run.
     */
    public final Lazy<ChangePasswordBinding> viewBinding = LazyKt.lazy(
            () -> ChangePasswordBinding.inflate(getLayoutInflater())
    );

    public final ChangePasswordBinding getBinding() {
        return viewBinding.getValue();
    }

    public final void showMessage(final int stringId) {
        // Falls back to a toast when the snackbar cannot be shown
        try {
            final View decorView = findViewById(android.R.id.content);
            SnackbarFactory.make(decorView, stringId).show();
        } catch (java.lang.Exception e) {
            // The toast uses the application context from Application.Companion. Any exception
            // here is swallowed too, so a failed message never disrupts the caller.
            try {
                final AppCompanion globalObject = Application.Companion;
                final Context context = globalObject.getContext();
                final String rawMessage = context.getString(stringId);
                final int duration = Toast.LENGTH_SHORT;
                Toast.makeText(context, rawMessage, duration).show();
            } catch (java.lang.Exception innerException) {
                // do nothing
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final AppCompanion globalObject = Application.Companion;
        setTheme(globalObject.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());

        final Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Each press calls changePassword, which disables the button before any network work
        // starts.
        getBinding().saveButton.setOnClickListener(v -> changePassword());
    }

    /**
     * Re-authenticates with the current password, then sets the new one (FirebaseTaskAdapter); the
     * outcome is shown by TaskDispatcher kind 1, which enables the button again on failure.
     */
    public final void changePassword() {
        final String oldPassword = getBinding().oldPassword.getText().toString();
        final String newPassword = getBinding().newPassword.getText().toString();
        final FirebaseUser user = AuthKt.getAuth(Firebase.INSTANCE).getCurrentUser();
        // The fields are not trimmed, so a password of spaces passes this check. A missing user or
        // a user with no email gets the same fill_in_fields message.
        if (oldPassword.isEmpty() || newPassword.isEmpty() || user == null || user.getEmail() == null) {
            showMessage(R.string.fill_in_fields);
            return;
        }
        // The button stays disabled while the request runs, so a second press cannot start another
        // re-authentication.
        getBinding().saveButton.setEnabled(false);
        final ProgressDialog progress = new ProgressDialog(this, 0);
        progress.show();
        // Re-authenticating with the old password checks it against the account email before the
        // new one is set.
        user.reauthenticate(EmailAuthProvider.getCredential(user.getEmail(), oldPassword))
                .addOnCompleteListener((com.google.android.gms.tasks.OnCompleteListener) new FirebaseTaskAdapter(user, newPassword, progress, this));
    }

}
