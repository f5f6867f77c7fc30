/*
 * Settings screen. SettingsFragment is shown first, and nested preference screens replace it
 * inside R.id.settings on the back stack. The static isMenuVisible flag is shared between the
 * fragment and the activity. The fragment clears it when it opens a nested screen, and the
 * activity sets it again once back navigation reaches the root, so the options menu (logout)
 * appears only on the root screen. Back presses and the up button both go through
 * handleBackNavigation, which keeps the toolbar title in step with the back stack. Logging out
 * deletes the push token, clears local state, signs out, and restarts the app at LaunchActivity.
 */
package com.ixvevel.android.ui.screens.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;
import com.ixvevel.android.ui.screens.editprofile.EditProfileActivity;

import app.ads.yandex.AppConfig;
import app.ads.yandex.AppSettings;
import app.ads.yandex.LogoutAction;

import com.google.firebase.Firebase;
import com.google.firebase.auth.AuthKt;
import com.google.firebase.messaging.FirebaseMessagingKt;
import com.ixvevel.android.ui.screens.LaunchActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import core.AppCompanion;

import java.util.Locale;
import java.util.Objects;

import app.ui.clicks.SnackbarFactory;

import app.view.ViewUtils;

public final class SettingsActivity extends AppCompatActivity {

    /**
     * Static, so its value carries over to later SettingsActivity instances and is shared with
     * SettingsFragment.
     */
    public static boolean isMenuVisible = true;
    public final AppSettings configManager;

    /**
     * Built in the constructor from the application-wide context, because the activity has no
     * usable context of its own before it is attached.
     */
    public SettingsActivity() {
        super();

        final AppCompanion globalObject = Application.Companion;
        final Context context = globalObject.getContext();
        final DataStore<Preferences> instance = AppSettings.getSettingsStore(context);
        this.configManager = new AppSettings(instance);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final AppCompanion globalObject = Application.Companion;
        setTheme(globalObject.getThemeResId());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // overridePendingTransition is deprecated from API 34, so newer versions use
        // overrideActivityTransition instead.
        if (Build.VERSION.SDK_INT >= 34) {
            // Both branches use the same enter and exit animations for opening this screen.
            overrideActivityTransition(OVERRIDE_TRANSITION_OPEN, R.anim.shrink_on, R.anim.shrink_off);
        } else {
            final int startEnterAnimation = R.anim.shrink_on;
            final int startExitAnimation = R.anim.shrink_off;
            overridePendingTransition(startEnterAnimation, startExitAnimation);
        }
        // Back is routed to handleBackNavigation so that a nested settings screen is popped before
        // the activity closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackNavigation();
            }
        });

        // colorPrimary is resolved from the current theme, falling back to colorWhite.
        final int colorPrimary = ViewUtils.resolveThemeColor(this, androidx.appcompat.R.attr.colorPrimary, R.color.colorWhite);
        getWindow().setStatusBarColor(colorPrimary);

        final Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Adds the root fragment only on first creation; after recreation the FragmentManager
        // restores it.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transation = manager.beginTransaction();
            final SettingsFragment settings = new SettingsFragment();
            final String fragmentTag = null;
            final int settingsFragmentId = R.id.settings;
            transation.replace(settingsFragmentId, settings, fragmentTag);
            transation.commit();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true while skipping the inflate still shows a menu, but an empty one, on
        // nested screens.
        if (isMenuVisible) {
            getMenuInflater().inflate(R.menu.settings_menu, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Every item returns true. Up acts like back, and logout asks for confirmation first.
        switch (item.getItemId()) {
            case android.R.id.home: {
                handleBackNavigation();
                break;
            }
            case R.id.settings_menu_logout: {
                final MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this, 0);
                dialog.setTitle(R.string.logout);
                dialog.setMessage(R.string.logout_message);
                // Cancelling the dialog just dismisses it; only the positive button logs out.
                dialog.setOnCancelListener(android.content.DialogInterface::dismiss);
                dialog.setPositiveButton(R.string.ok, (d, which) -> logout());
                dialog.show();
                break;
            }
        }
        return true;
    }

    /**
     * Log out: the push token is deleted, the account's local state cleared (LogoutAction), the user
     * signed out, and the app starts again from LaunchActivity.
     */
    public final void logout() {
        // The push token is deleted before sign-out.
        FirebaseMessagingKt.getMessaging(Firebase.INSTANCE).deleteToken();
        try {
            // runBlocking holds the calling thread until LogoutAction completes, so local state is
            // cleared before sign-out. An InterruptedException is rethrown as
            // IllegalStateException.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new LogoutAction(2, null));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        AuthKt.getAuth(Firebase.INSTANCE).signOut();
        final Intent intent = new Intent(this, LaunchActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so back
        // cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Pops one nested screen and sets the title for the screen it returns to, or finishes the
     * activity when the back stack is empty.
     */
    public final void handleBackNavigation() {
        final FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            // Pop the top back stack entry
            manager.popBackStack();
            final int backstackEntryCount = 2;
            // popBackStack is asynchronous, so the count read here still includes the entry being
            // popped. A count of 2 therefore leaves one nested screen behind, and its title
            // becomes Appearance if the appearance fragment is found. Any other count resets the
            // title to Settings and shows the menu again.
            final boolean isBeforeTransition = manager.getBackStackEntryCount() == backstackEntryCount;
            final String tag = "appearance_prefs";
            final ActionBar actionBar;
            if (isBeforeTransition) {
                if (manager.findFragmentByTag(tag) != null) {
                    actionBar = getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setTitle(getString(R.string.appearance));
                    }
                }
            } else {
                actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(getString(R.string.settings));
                }
                isMenuVisible = true;
                invalidateOptionsMenu();
            }
        } else {
            finish();
        }
    }

    /**
     * Root preference screen. Its clicks either open nested preference fragments through
     * navigateToPreferenceFragment or start external intents.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

        public static final int ZERO_VALUE = 0;
        public final ActivityResultLauncher<Intent> editProfileLauncher;

        public SettingsFragment() {
            super();
            // registerForActivityResult must run before the fragment is created, hence the
            // constructor. The result needs no handling here.
            final ActivityResultLauncher<Intent> editProfileRegistry = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> { }
            );
            editProfileLauncher = editProfileRegistry;
        }

        /**
         * Every path returns false. Only the three cases that break out of the switch (profile,
         * appearance and notifications) reach the code that hides the menu.
         */
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            final String key = preference.getKey();
            if (key != null) {
                prefSwitch:
                switch (key) {
                    case "profile_prefs": {
                        // Keeps a single ProfileSettingsFragment in a static field and reuses it
                        // on later clicks, instead of building a new one each time.
                        ProfileSettingsFragment profilePrefs = ProfileSettingsFragment.instance;
                        if (profilePrefs == null) {
                            profilePrefs = new ProfileSettingsFragment();
                            ProfileSettingsFragment.instance = profilePrefs;
                        }
                        final ProfileSettingsFragment fragment = profilePrefs;
                        final String preferenceScreenTitle = getString(R.string.profile);
                        final String name = "profile_prefs";
                        navigateToPreferenceFragment(fragment, preferenceScreenTitle, name);
                        break;
                    }
                    case "appearance_prefs": {
                        final AppearanceSettingsFragment fragment = new AppearanceSettingsFragment();
                        final String str = getString(R.string.appearance);
                        navigateToPreferenceFragment(fragment, str,
                                "appearance_prefs");
                        break;
                    }
                    case "notifications_prefs": {
                        final NotificationsSettingsFragment fragment = new NotificationsSettingsFragment();
                        final String str = getString(R.string.notifications);
                        navigateToPreferenceFragment(fragment, str,
                                "notifications_prefs");
                        // This labelled break leaves the switch exactly as the plain breaks above
                        // do.
                        break prefSwitch;
                    }
                    case "share_app": {
                        // Any failure to start the share intent, such as no app to handle it,
                        // shows an error snackbar, but only while the fragment has a view.
                        try {
                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            final String str = getString(
                                    R.string.share_message,
                                    "https://play.google.com/store/apps/details?id=APP_PACKAGE_NAME"
                            );
                            intent.putExtra(Intent.EXTRA_TEXT, str);
                            startActivity(intent);
                        } catch (java.lang.Exception e) {
                            if (getView() != null) {
                                final View view = requireView();
                                final int error_message = R.string.error_has_occurred;
                                SnackbarFactory.make(view, error_message).show();
                            }
                        }
                        return false;
                    }
                    case "feedback": {
                        final String actionType = Intent.ACTION_SENDTO;
                        final Intent intent = new Intent(actionType);
                        intent.setType("message/rfc822");
                        final Uri imageUri = Uri.parse("mailto:");
                        intent.setData(imageUri);
                        final String supportEmail = "support@company.example";
                        String[] receivers = new String[] { supportEmail };
                        String emailPropertyName = Intent.EXTRA_EMAIL;
                        intent.putExtra(emailPropertyName, receivers);
                        // When no mail app can be started, a snackbar says so, again only while
                        // the fragment has a view.
                        try {
                            final String title = getString(R.string.send_email);
                            String profileLink = title;
                            String selector = profileLink;
                            final Intent messageIntent = Intent.createChooser(intent, selector);
                            startActivity(messageIntent);
                        } catch (java.lang.Exception e) {
                            if (getView() != null) {
                                final View view = requireView();
                                final int error_message = R.string.not_find_app_send_emails;
                                SnackbarFactory.make(view, error_message).show();
                            }
                        }
                        return false;
                    }
                    case "privacy_policy": {
                        // Belarusian, Kazakh, Russian and Ukrainian users get the Russian policy
                        String prefix = "";
                        final String language = AppConfig.INSTANCE.getLanguage();
                        final int hash = language.hashCode();
                        // This is the hashCode-then-equals form of a switch on a string. Each case
                        // sets the "ru_" prefix only when the language string matches exactly, so
                        // a language such as "kk" loads ru_privacy.html and any other language
                        // loads privacy.html.
                        switch (hash) {
                            case 3734: {
                                if (language.equals("uk"))
                                    prefix = "ru_";
                                break;
                            }
                            case 3651: {
                                if (language.equals("ru"))
                                    prefix = "ru_";
                                break;
                            }
                            case 3424: {
                                if (language.equals("kk"))
                                    prefix = "ru_";
                                break;
                            }
                            case 3139: {
                                if (language.equals("be"))
                                    prefix = "ru_";
                                break;
                            }
                        }
                        final String url = "https://legal-docs.example/legal";
                        final String privacyUrl = url + "/" + prefix + "privacy.html";
                        try {
                            final int launchFlags = Intent.FLAG_ACTIVITY_NEW_TASK;
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(privacyUrl));
                            intent.setFlags(launchFlags);
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            try {
                                if (getView() == null) {
                                    final AppCompanion globalObject = Application.Companion;
                                    final Context context = globalObject.getContext();
                                    final String rawMessage = context.getString(R.string.not_find_app_browser);
                                    final int duration = Toast.LENGTH_SHORT;
                                    Toast.makeText(context, rawMessage, duration).show();
                                } else {
                                    final View view = requireView();
                                    final int translation = R.string.not_find_app_browser;
                                    SnackbarFactory.make(view, translation).show();
                                }
                            } catch (java.lang.Exception err) {
                                // do nothing
                            }
                        }
                        return false;
                    }
                    case "edit_profile": {
                        final Intent editProfileIntent = new Intent(
                                requireActivity(), EditProfileActivity.class
                        );
                        // The launcher registered in the constructor starts the edit screen; its
                        // result is ignored.
                        editProfileLauncher.launch(editProfileIntent);
                        return false;
                    }
                    default: {
                        return false;
                    }
                }
                // Runs only after a nested screen has been opened, and hides the logout menu until
                // handleBackNavigation gets back to the root.
                isMenuVisible = false;
                requireActivity().invalidateOptionsMenu();
            }
            return false;
        }

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            Preference editProfilePref = findPreference("edit_profile");
            // The edit_profile and profile_prefs entries must exist in root_preferences, or
            // requireNonNull throws; the other entries are optional.
            Objects.requireNonNull(editProfilePref);
            Preference profilePrefsPref = findPreference("profile_prefs");
            Objects.requireNonNull(profilePrefsPref);
            Preference appearancePrefs = findPreference("appearance_prefs");
            if (appearancePrefs != null) {
                appearancePrefs.setOnPreferenceClickListener(this);
            }
            Preference notificationsPrefs = findPreference("notifications_prefs");
            if (notificationsPrefs != null) {
                notificationsPrefs.setOnPreferenceClickListener(this);
            }

            Preference shareAppPref = findPreference("share_app");
            if (shareAppPref != null) {
                shareAppPref.setOnPreferenceClickListener(this);
            }
            Preference feedbackPref = findPreference("feedback");
            if (feedbackPref != null) {
                feedbackPref.setOnPreferenceClickListener(this);
            }
            Preference privacyPolicyPref = findPreference("privacy_policy");
            if (privacyPolicyPref != null) {
                privacyPolicyPref.setOnPreferenceClickListener(this);
            }

            // For a user who is not signed in, the two profile entries are disabled and hidden and
            // get no click listener.
            if (AppConfig.INSTANCE.isUserAuth()) {
                editProfilePref.setOnPreferenceClickListener(this);
                profilePrefsPref.setOnPreferenceClickListener(this);
            } else {
                editProfilePref.setEnabled(false);
                profilePrefsPref.setEnabled(false);
                editProfilePref.setVisible(false);
                profilePrefsPref.setVisible(false);
            }
        }

        /**
         * Replaces the settings container with the given fragment, under the given tag, and adds
         * the change to the back stack so back can pop it. handleBackNavigation relies on this and
         * looks up "appearance_prefs" by that tag.
         */
        public final void navigateToPreferenceFragment(PreferenceFragmentCompat fragment,
                                                       String title, String tag) {
            if (getActivity() != null) {
                FragmentManager manager = requireActivity().getSupportFragmentManager();
                FragmentTransaction transation = manager.beginTransaction();
                // Slide-in and slide-out animations are used on entry; zero means no animation
                // when the screen is popped.
                transation.setCustomAnimations(R.anim.right_in, R.anim.left_out, ZERO_VALUE, ZERO_VALUE);
                transation.replace(R.id.settings, fragment, tag);
                transation.addToBackStack(null);
                transation.commit();
                FragmentActivity currentActivity = requireActivity();
                AppCompatActivity activity;
                {
                    final boolean isSettings = (currentActivity instanceof SettingsActivity);
                    activity = isSettings ? (SettingsActivity) currentActivity : null;
                }
                ActionBar actionBar = null;
                // The title is set only when the host is a SettingsActivity with a support action
                // bar.
                if (activity != null) {
                    actionBar = activity.getSupportActionBar();
                }
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }
            }
        }

    }

}
