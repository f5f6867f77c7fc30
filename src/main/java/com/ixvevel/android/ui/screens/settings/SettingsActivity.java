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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.o_2;

import com.google.firebase.remoteconfig.c_2;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;
import com.ixvevel.android.ui.screens.editprofile.EditProfileActivity;

import appbar.SupportActionBar;

import components.ConfigManager;
import components.ConfigManagerCompanion;
import components.SessionManager;

import contracts.StartActivityForResultContract;

import core.AppCompanion;

import dialogs.AlertDialogBuilder;

import java.util.Objects;

import listeners.DialogCancelListener;
import listeners.DialogClickListener;

import app.ui.clicks.SnackbarFactory;

import preferences.AppearancePreferencesFragment;
import preferences.NotificationPreferencesFragment;
import preferences.ProfilePreferencesFragment;

import shared.ConfigStore;

import support.ResultLauncher;

import transitions.ActivityTransitions;

import app.ads.yandex.AppConfig;
import app.view.ViewUtils;

/**
 * Settings host. The root fragment is added once and sub-screens are layered over it. Back
 * navigation restores the title and the menu.
 */
public final class SettingsActivity extends AppCompatActivity {

    /**
     * Static, so every instance shares it and it outlives recreation. It is cleared when a
     * sub-screen opens and set again in handleBackNavigation.
     */
    public static boolean isMenuVisible = true;
    public final ConfigManager configManager;

    /**
     * Built in the constructor with the context from Application.Companion, because the activity
     * has no base context until it is attached.
     */
    public SettingsActivity() {
        super();

        final Object configCompanion = ConfigManager.Companion;
        final ConfigManagerCompanion backupManager = ConfigManager.Companion;
        final AppCompanion globalObject = Application.Companion;
        final Context context = globalObject.getContext();
        final ConfigStore instance = ConfigManagerCompanion.createStore(context);
        this.configManager = new ConfigManager(instance);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        final AppCompanion globalObject = Application.Companion;
        setTheme(globalObject.getThemeResId());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // overridePendingTransition is deprecated from API 34, so newer versions use
        // ActivityTransitions instead.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.applyOpenTransition(this);
        } else {
            final int startEnterAnimation = R.anim.shrink_on;
            final int startExitAnimation = R.anim.shrink_off;
            overridePendingTransition(startEnterAnimation, startExitAnimation);
        }
        getOnBackPressedDispatcher().addCallback(this, new p0_2(this, 5));

        final int colorPrimary = ViewUtils.resolveThemeColor(this, R.attr.colorPrimary, R.color.colorWhite);
        getWindow().setStatusBarColor(colorPrimary);

        final Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);

        final SupportActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The fragment manager restores the root fragment after recreation, so it is only added on
        // a fresh start.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.a_2 transation = new androidx.fragment.app.a_2(manager);
            final SettingsFragment settings = new SettingsFragment();
            final String fragmentTag = null;
            final int settingsFragmentId = R.id.settings;
            transation.k(settingsFragmentId, settings, fragmentTag);
            transation.e(false);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // When the menu is hidden it is left empty, but it is still reported as shown.
        if (isMenuVisible) {
            getMenuInflater().inflate(R.menu.settings_menu, menu);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // Every item is reported as handled, whether or not it matched a case.
        switch (item.getItemId()) {
            case android.R.id.home: {
                handleBackNavigation();
                break;
            }
            case R.id.settings_menu_logout: {
                // Logout is only confirmed through this dialog. What happens next lives in the
                // listeners passed here.
                final AlertDialogBuilder dialog = new AlertDialogBuilder(this, 0);
                dialog.setTitle(R.string.logout);
                dialog.setMessage(R.string.logout_message);
                dialog.setOnCancelListener(new DialogCancelListener(12));
                dialog.setPositiveButton(R.string.ok, new DialogClickListener(this, 5));
                dialog.show();
                break;
            }
        }
        return true;
    }

    /**
     * Both the home button and this method's own back path lead here.
     */
    public final void handleBackNavigation() {
        final FragmentManager manager = getSupportFragmentManager();
        // When d is null or empty there is nothing left to go back to within settings, so the
        // activity finishes.
        if (manager.d != null && manager.d.size() > 0) {
            // Pop the top back stack entry
            final boolean allowStateLoss = false;
            final int stackSubCount = -1;
            final int flags = 0;
            manager.r(new androidx.fragment.app.t0_2(
                    manager, stackSubCount, flags), allowStateLoss);
            // After the call, exactly two entries plus an existing appearance_prefs fragment sets
            // the Appearance title and keeps the menu hidden. Any other count resets the title to
            // Settings and shows the menu again.
            final int backstackEntryCount = 2;
            final boolean isBeforeTransition = manager.d != null && manager.d.size() == backstackEntryCount;
            final String tag = "appearance_prefs";
            final SupportActionBar actionBar;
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
     * Root preference screen, which also acts as the click target for its entries.
     */
    public static final class SettingsFragment extends PreferenceFragmentCompat implements o_2 {

        public static final int ZERO_VALUE = 0;
        public final ResultLauncher editProfileLauncher;

        public SettingsFragment() {
            super();
            // registerForActivityResult must run before the fragment is created, hence the
            // constructor. Results go to the c_2 callback.
            final ResultLauncher editProfileRegistry = registerForActivityResult(
                    new StartActivityForResultContract(),
                    new c_2(this)
            );
            editProfileLauncher = editProfileRegistry;
        }

        @Override
        public final boolean e(Preference preference) {
            // A preference without a key is ignored and leaves the menu unchanged.
            final String key = preference.m;
            if (key != null) {
                prefSwitch:
                switch (key) {
                    case "profile_prefs": {
                        // A single ProfilePreferencesFragment is kept in a static field and reused
                        // on every visit. The other sub-screens are created new each time.
                        ProfilePreferencesFragment profilePrefs = ProfilePreferencesFragment.instance;
                        if (profilePrefs == null) {
                            profilePrefs = new ProfilePreferencesFragment();
                            ProfilePreferencesFragment.instance = profilePrefs;
                        }
                        final ProfilePreferencesFragment fragment = profilePrefs;
                        final String preferenceScreenTitle = getString(R.string.profile);
                        final String name = "profile_prefs";
                        navigateToPreferenceFragment(fragment, preferenceScreenTitle, name);
                        break;
                    }
                    case "appearance_prefs": {
                        final AppearancePreferencesFragment fragment = new AppearancePreferencesFragment();
                        final String str = getString(R.string.appearance);
                        navigateToPreferenceFragment(fragment, str,
                                "appearance_prefs");
                        break;
                    }
                    case "notifications_prefs": {
                        final NotificationPreferencesFragment fragment = new NotificationPreferencesFragment();
                        final String str = getString(R.string.notifications);
                        navigateToPreferenceFragment(fragment, str,
                                "notifications_prefs");
                        break prefSwitch;
                    }
                    case "share_app": {
                        // Any failure to start the share, including no app accepting ACTION_SEND,
                        // shows an error snackbar, but only while the view exists.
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
                        // SENDTO with mailto: data addresses the message to the support inbox
                        // given in EXTRA_EMAIL.
                        final String actionType = Intent.ACTION_SENDTO;
                        final Intent intent = new Intent(actionType);
                        intent.setType("message/rfc822");
                        final Uri imageUri = Uri.parse("mailto:");
                        intent.setData(imageUri);
                        final String supportEmail = "support@company.example";
                        String[] receivers = new String[] { supportEmail };
                        String emailPropertyName = Intent.EXTRA_EMAIL;
                        intent.putExtra(emailPropertyName, receivers);
                        try {
                            final String title = getString(R.string.send_email);
                            String profileLink = title;
                            String selector = profileLink;
                            // The chooser's title is the send_email string. A failure to start it
                            // shows not_find_app_send_emails, but only while the view exists.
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
                        // Any language outside the four gets an empty prefix: "ru" gives
                        // ru_privacy.html and "en" gives privacy.html.
                        final String language = AppConfig.INSTANCE.getLanguage();
                        final int hash = language.hashCode();
                        // Each case matches the hash first and then compares the whole code, so a
                        // colliding language never gets the prefix.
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
                            // NEW_TASK opens the page in a separate task from this screen.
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
                        // Goes through the launcher registered in the constructor, so the result
                        // reaches that callback.
                        editProfileLauncher.launch(editProfileIntent);
                        return false;
                    }
                    default: {
                        return false;
                    }
                }
                isMenuVisible = false;
                requireActivity().invalidateOptionsMenu();
            }
            return false;
        }

        @Override
        public final void j(String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            Preference editProfilePref = findPreference("edit_profile");
            Objects.requireNonNull(editProfilePref);
            Preference profilePrefsPref = findPreference("profile_prefs");
            Objects.requireNonNull(profilePrefsPref);
            Preference appearancePrefs = findPreference("appearance_prefs");
            if (appearancePrefs != null) {
                appearancePrefs.g = this;
            }
            Preference notificationsPrefs = findPreference("notifications_prefs");
            if (notificationsPrefs != null) {
                notificationsPrefs.g = this;
            }

            Preference shareAppPref = findPreference("share_app");
            if (shareAppPref != null) {
                shareAppPref.g = this;
            }
            Preference feedbackPref = findPreference("feedback");
            if (feedbackPref != null) {
                feedbackPref.g = this;
            }
            Preference privacyPolicyPref = findPreference("privacy_policy");
            if (privacyPolicyPref != null) {
                privacyPolicyPref.g = this;
            }

            // Only a logged-in session gives the two profile entries this fragment as g. Otherwise
            // A(false) and y(false) are applied to both instead.
            if (SessionManager.isLoggedIn()) {
                editProfilePref.g = this;
                profilePrefsPref.g = this;
            } else {
                editProfilePref.A(false);
                profilePrefsPref.A(false);
                editProfilePref.y(false);
                profilePrefsPref.y(false);
            }
        }

        /**
         * Does nothing once the fragment is detached from its activity. The title is set only when
         * the host is a SettingsActivity with an action bar.
         */
        public final void navigateToPreferenceFragment(PreferenceFragmentCompat fragment,
                                                       String title, String tag) {
            if (getActivity() != null) {
                FragmentManager manager = requireActivity().getSupportFragmentManager();
                androidx.fragment.app.a_2 transation = new androidx.fragment.app.a_2(manager);
                transation.b = R.anim.right_in;
                transation.c = R.anim.left_out;
                transation.d = ZERO_VALUE;
                transation.e = ZERO_VALUE;
                // The tag passed here is what handleBackNavigation later searches for, as
                // appearance_prefs.
                transation.k(R.id.settings, fragment, tag);
                transation.c();
                transation.e(false);
                FragmentActivity currentActivity = requireActivity();
                AppCompatActivity activity;
                {
                    final boolean isSettings = (currentActivity instanceof SettingsActivity);
                    activity = isSettings ? (SettingsActivity) currentActivity : null;
                }
                SupportActionBar actionBar = null;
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
