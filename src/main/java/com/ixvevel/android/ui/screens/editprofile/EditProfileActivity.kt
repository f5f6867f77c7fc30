/*
 * Shows the edit-profile fragment so that it fills the activity's content area.
 */
package com.ixvevel.android.ui.screens.editprofile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Hosts EditProfileFragment, as OptionsActivity and SettingsActivity start it. */
class EditProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation. After recreation the fragment manager has already restored the
        // fragment, and replacing it would discard its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, EditProfileFragment()).commit()
        }
    }
}
