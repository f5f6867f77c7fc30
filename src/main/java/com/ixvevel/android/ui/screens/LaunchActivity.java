/*
 * Routes the user at app start, or blocks start-up for some sideloaded builds. onCreate first
 * compares the installer package name with the Google Play Store package. If the names differ and
 * a resource or native-library check fails, it builds a localized warning screen in code and stays
 * open. Otherwise, when it is the task root, it opens the main screen for a signed-in Firebase
 * user or the auth screen for anyone else, and then finishes. Any throwable, including checked
 * ones from the package manager, is rethrown unchanged through sneakyThrow.
 */
package com.ixvevel.android.ui.screens;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.Firebase;
import com.google.firebase.auth.AuthKt;
import com.google.firebase.auth.FirebaseAuth;
import com.ixvevel.android.Application;
import com.ixvevel.android.R;
import com.ixvevel.android.ui.screens.auth.AuthActivity;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.res.ResourcesCompat;

import screenparts.WarningButtonListener;
import screenparts.WarningLayout;

import app.view.ViewUtils;

import android.view.View;

public final class LaunchActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // API 30 and later read the installer from getInstallSourceInfo, and older versions
            // use getInstallerPackageName. areEqual is null-safe, so a null installer name, as for
            // a build with no recorded installer, counts as not valid rather than throwing.
            final boolean isValidInstaller = Intrinsics.areEqual(Build.VERSION.SDK_INT >= 30 ? Application.contextHolder.getContext()
                    .getPackageManager().getInstallSourceInfo(Application.contextHolder.getContext().getPackageName()).getInstallingPackageName() : Application.contextHolder
                    .getContext().getPackageManager().getInstallerPackageName(Application.contextHolder.getContext().getPackageName()), "com.android.vending");
            // Starts true so that a build from the expected installer skips both checks below and
            // goes straight to routing.
            boolean supportedArch = true;
            if (!isValidInstaller) {
                // A sideloaded build is only rejected when a bundled drawable or the native libraries are missing.
                try {
                    // A null drawable and an exception from the lookup are both treated as
                    // unsupported.
                    if (ResourcesCompat.getDrawable(getResources(), 2131231983, null) == null) {
                        supportedArch = false;
                    }
                } catch (Exception e) {
                    supportedArch = false;
                }
                // The library check runs only when the drawable check passed. list() gives null
                // for a missing or unreadable directory, and an empty array counts as unsupported
                // too.
                if (supportedArch) {
                    try {
                        final String[] files = new File(getApplicationInfo().nativeLibraryDir).list();
                        supportedArch = files != null && files.length != 0;
                    } catch (Exception ex) {
                        supportedArch = false;
                    }
                }
                if (!supportedArch) {
                    // The theme is set before any view is created so that the new views pick it
                    // up.
                    setTheme(R.style.Theme_Ixvevel);
                    final WarningLayout view = new WarningLayout(this);
                    final TextView textView = new TextView(Application.contextHolder.getContext());
                    textView.setId(View.generateViewId());
                    textView.setTextSize(16F);
                    String text = "";
                    String language = Locale.getDefault().getLanguage();
                    // A null language becomes "" so the String switch cannot throw. Only ru, be,
                    // uk and kk get the Russian text; "de", for example, falls to the English
                    // default.
                    switch (language == null ? "" : language) {
                        case "ru":
                        case "be":
                        case "uk":
                        case "kk":
                            text = "Мы обнаружили, что установленная версия Chatnest установлена из неофициального источника и несовместима с вашим устройством.\n\nПожалуйста, установите Chatnest из Google Play или официального источника.\nВыберите один из вариантов:";
                            break;
                        default:
                            text = "We found that the installed version of Chatnest was installed from an unofficial source and is not compatible with your device.\n\nPlease install Chatnest from Google Play or from the official source.\nChoose one of the options";
                            break;
                    }
                    textView.setText(text);
                    final Button playButton = new Button(Application.contextHolder.getContext());
                    playButton.setBackgroundResource(R.drawable.background_button_round);
                    playButton.setText("Google Play");
                    playButton.setTextColor(Color.WHITE);
                    // The listener gets the warning layout and an index: 0 for this Play button
                    // and 1 for the site button below.
                    playButton.setOnClickListener(new WarningButtonListener(view, 0));
                    final Button siteButton = new Button(Application.contextHolder.getContext());
                    siteButton.setBackgroundResource(R.drawable.background_button_round);
                    text = "";
                    language = Locale.getDefault().getLanguage();
                    switch (language == null ? "" : language) {
                        case "ru":
                        case "be":
                        case "uk":
                        case "kk":
                            text = "Официальный сайт";
                            break;
                        default:
                            text = "Official site";
                            break;
                    }
                    siteButton.setText(text);
                    siteButton.setTextColor(Color.WHITE);
                    siteButton.setOnClickListener(new WarningButtonListener(view, 1));
                    // The ids must be set before the next params read them, because the play
                    // button is pinned below textView's id and the site button below the play
                    // button's id.
                    textView.setId(View.generateViewId());
                    playButton.setId(View.generateViewId());
                    // Width 0 with start and end bound to the parent (id 0) stretches the view
                    // between the 10dp margins. -2 is WRAP_CONTENT, which the buttons then replace
                    // with a fixed 42dp height.
                    LayoutParams param = new LayoutParams(0, -2);
                    param.topToTop = 0;
                    param.startToStart = 0;
                    param.endToEnd = 0;
                    param.setMarginStart(ViewUtils.dpToPx(10f));
                    param.topMargin = ViewUtils.dpToPx(80);
                    param.setMarginEnd(ViewUtils.dpToPx(10f));
                    textView.setLayoutParams(param);
                    param = new LayoutParams(0, -2);
                    param.topToBottom = textView.getId();
                    param.startToStart = 0;
                    param.endToEnd = 0;
                    param.height = ViewUtils.dpToPx(42.0F);
                    param.topMargin = ViewUtils.dpToPx(6.0F);
                    param.setMarginStart(ViewUtils.dpToPx(10f));
                    param.setMarginEnd(ViewUtils.dpToPx(10f));
                    playButton.setLayoutParams(param);
                    param = new LayoutParams(0, -2);
                    param.topToBottom = playButton.getId();
                    param.startToStart = 0;
                    param.endToEnd = 0;
                    param.height = ViewUtils.dpToPx(42.0F);
                    param.topMargin = ViewUtils.dpToPx(6.0F);
                    param.setMarginStart(ViewUtils.dpToPx(10f));
                    param.setMarginEnd(ViewUtils.dpToPx(10f));
                    siteButton.setLayoutParams(param);
                    view.addView(textView);
                    view.addView(playButton);
                    view.addView(siteButton);
                    // The early return skips routing and finish(), so the warning stays on screen
                    // as the only content.
                    setContentView(view);
                    return;
                }
            }
            // When the activity is not the task root, it only finishes, which leaves the task's
            // existing screens as they were.
            if (isTaskRoot()) {
                final FirebaseAuth firebaseAuth = AuthKt.getAuth(Firebase.INSTANCE);
                final Intent intent = (firebaseAuth.getCurrentUser() != null) ? new Intent(this, MainActivity.class)
                        : new Intent(this, AuthActivity.class);
                startActivity(new Intent(intent));
            }
            // Finishing after startActivity removes this screen from the back stack, so Back does
            // not return to it.
            finish();
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keeps the compiler satisfied and rethrows the
            // original throwable unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
