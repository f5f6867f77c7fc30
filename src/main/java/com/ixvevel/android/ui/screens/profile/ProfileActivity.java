/*
 * Hosts ProfileFragment for one profile. The profile comes either from an ACTION_VIEW deep link or
 * from "profile_id" and "nickname" extras. The id and nickname are worked out once, and the
 * fragment is added only on first creation. Back presses and the up button both finish the
 * activity.
 */
package com.ixvevel.android.ui.screens.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentManager;

import com.ixvevel.android.Application;
import com.ixvevel.android.R;

import core.AppCompanion;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ProfileActivity extends AppCompatActivity {

    /** A profile's link: the deep link below opens it, the profile menu copies and shares it. */
    public static final String PROFILE_LINK = "https://company.example/p/";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppCompanion globalObject = Application.Companion;
        setTheme(globalObject.getThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Back always closes the activity, without popping any fragment back stack.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= 26) {
            globalObject.setLightNavigationBar(this, true);
        }

        Intent intent = getIntent();
        // Both values stay empty strings when there is no intent; a deep link leaves the nickname
        // empty.
        String profileId = "";
        String profileNick = "";
        if (intent == null) {
            // default state
        } else {
            String action = intent.getAction();
            // Anything other than ACTION_VIEW, including a null action, reads the extras, and a
            // missing extra becomes "".
            if (action == null || !action.equals(Intent.ACTION_VIEW)) {
                profileId = intent.getStringExtra("profile_id");
                if (profileId == null) profileId = "";
                profileNick = intent.getStringExtra("nickname");
                if (profileNick == null) profileNick = "";
            } else {
                String profileLink = intent.getDataString();
                if (profileLink != null) {
                    // When the link contains the profile host, everything up to and including its
                    // "/p/" part is removed, so a link ending in "/p/abc" gives "abc". Any other
                    // data string is used whole as the id.
                    profileId = StringsKt.contains(profileLink, "company.example", false) ?
                            new Regex(".*company.example/p/").replace(profileLink, "") :
                            profileLink;
                }
            }
        }

        // On recreation the FragmentManager restores the existing fragment, so adding a new one
        // here would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.profileFragmentContainer, ProfileFragment.newInstance(profileId, profileNick), null)
                    .commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
