/*
 * Supplies the options menu for four screens, picked by the type code given at construction, and
 * casts the held fragment to the matching screen class in both callbacks. onCreateMenu inflates
 * one menu resource per screen and, for profiles, hides items by position depending on whose
 * profile it is and whether the user is authenticated. onMenuItemSelected then dispatches on the
 * selected item's id: copying or sharing profile links, opening settings or the editor, showing
 * confirmation dialogs, and validating and saving the edited profile. The type and the fragment's
 * actual class must agree, otherwise the cast throws ClassCastException.
 */
package app.profile2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.os.bundleOf
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ads.yandex.AppConfig
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ixvevel.android.Application
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.dialog.DialogFragment
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import com.ixvevel.android.ui.screens.profile.ProfileActivity
import com.ixvevel.android.ui.screens.profile.ProfileFragment
import com.ixvevel.android.ui.screens.settings.SettingsFragment
import java.util.Locale
import com.ixvevel.android.ui.screens.settings.SettingsActivity
import com.ixvevel.android.ui.screens.editprofile.EditProfileActivity

/** 菜单处理 */
class ProfileMenuHandler(val fragment: Fragment, type: Int) : MenuProvider {

    // 屏幕类型
    // 0: ProfileFragment
    // 1: SettingsFragment
    // 2: DialogFragment
    // 3: EditProfileFragment
    val type: Int

    /**
     * The type code is fixed here; any value other than 0, 1 or 2 falls into the edit-profile
     * branches of both callbacks.
     */
    init {
        this.type = type
    }

    private fun onPrepareShareMenu(menu: Menu) {
    }

    private fun onPrepareReportMenu(menu: Menu) {
    }

    private fun onPrepareBlockMenu(menu: Menu) {
    }

    private fun onPrepareLikeMenu(menu: Menu) {
    }

    private fun onPrepareDeleteMenu(menu: Menu) {
    }

    private fun onPrepareSaveMenu(menu: Menu) {
    }

    private fun onPrepareEditMenu(menu: Menu) {
    }

    private fun onPrepareSettingsMenu(menu: Menu) {
    }

    /**
     * Runs when the host builds the menu; each branch inflates at most one resource, and the
     * profile and edit branches reach items by index, so they depend on the item order inside
     * those resources.
     */
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        when (type) {
            0 -> {
                // Shadows the property with the screen-specific type; a fragment of another class
                // throws here.
                val fragment = fragment as ProfileFragment

                // An empty profile id inflates nothing, so the profile screen then has no menu at
                // all.
                if (fragment.profileID.isNotEmpty()) {
                    inflater.inflate(R.menu.fragment_profile_menu, menu)
                    // Outside ProfileActivity the first item's icon is handed to the collapsing
                    // toolbar, which then redraws it for its current collapse state; inside
                    // ProfileActivity that item is hidden instead.
                    if (fragment.requireActivity() !is ProfileActivity) {
                        fragment.binding.collapsingToolbar.addDrawables(menu.getItem(0).icon)
                        val toolbar = fragment.binding.collapsingToolbar
                        toolbar.updateMenuIcon(toolbar.collapseState)
                    } else {
                        ProfileFragment.hideMenuItems(fragment, menu.getItem(0))
                    }

                    // Items are addressed by position, so reordering fragment_profile_menu changes
                    // what gets hidden. Own profile: 4 and 5 always hidden, 2 and 3 only without
                    // user_auth. Other profiles: 2 and 3 always hidden, 4 only without user_auth.
                    if (fragment.profileID == AppConfig.getUserId()) {
                        if (!AppConfig.isUserAuth()) {
                            ProfileFragment.hideMenuItems(fragment, menu.getItem(2), menu.getItem(3))
                        }
                        ProfileFragment.hideMenuItems(fragment, menu.getItem(4), menu.getItem(5))
                    } else {
                        ProfileFragment.hideMenuItems(fragment, menu.getItem(2), menu.getItem(3))
                        if (!AppConfig.isUserAuth()) {
                            ProfileFragment.hideMenuItems(fragment, menu.getItem(4))
                        }
                    }
                }
            }

            1 -> {
                val fragment = fragment as SettingsFragment
                // With no pending refresh the settings screen gets an empty menu.
                if (fragment.menuRefreshPending) {
                    inflater.inflate(R.menu.fragment_settings_menu, menu)
                }
            }

            2 -> {
                inflater.inflate(R.menu.dialog_menu, menu)
            }

            else -> {
                inflater.inflate(R.menu.fragment_edit_profile_menu, menu)

                val fragment = fragment as EditProfileFragment
                // Kept on the fragment so its code can reach the save item after this call
                // returns.
                fragment.saveMenuItem = menu.getItem(0)

                // The toolbar shows the save icon itself; the menu item stays hidden
                fragment.binding.aboutProject.attachToLayout(
                    fragment.binding.appbar,
                    menu.getItem(0)?.icon
                )
                fragment.saveMenuItem?.isVisible = false
            }
        }
    }

    override fun onPrepareMenu(menu: Menu) {
    }

    /**
     * Returns false only for unhandled items on the settings and dialog screens; the profile and
     * edit branches fall through to true for any id, consuming even items they do not handle.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (type) {
            0 -> {
                val fragment = fragment as ProfileFragment
                if (menuItem.itemId == R.id.d_getter) {
                    fragment.startActivity(Intent(fragment.requireContext(), SettingsActivity::class.java))
                } else if (menuItem.itemId == R.id.profileShareUrl) {
                    // The copied link is PROFILE_LINK followed by the id of the profile being
                    // shown.
                    val profileURL: String = ProfileActivity.PROFILE_LINK + fragment.profileID
                    val clipboardManager =
                        Application.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("profile_url", profileURL)
                    clipboardManager.setPrimaryClip(clipData)

                    fragment.showMessage(R.string.copiedToClipboard)
                } else if (menuItem.itemId == R.id.profileActionShare) {
                    // Unlike the copy action, the shared text embeds AppConfig's user id rather
                    // than the viewed profileID, formatted through profileIntentUriSpecs.
                    val shareIntent: Intent =
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(
                            Intent.EXTRA_TEXT,
                            fragment.getString(
                                R.string.profileIntentUriSpecs,
                                ProfileActivity.PROFILE_LINK + AppConfig.getUserId()
                            )
                        )
                    fragment.startActivity(shareIntent)
                } else if (menuItem.itemId == R.id.profileActionEdit) {
                    // Listens on the "edit_profile" key, the same key the save branch of the edit
                    // screen sets.
                    fragment.setFragmentResultListener("edit_profile") { _, _ -> }

                    fragment.startActivity(Intent(fragment.requireContext(), EditProfileActivity::class.java))
                } else if (menuItem.itemId == R.id.profileActionReport) {
                    // Report and block share one dialog shape and differ by the code passed to
                    // ProfileDialogClickListener: 2 here, 1 for block.
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                    // The positive label is uppercased with Locale.ROOT so its casing does not
                    // vary with the device locale.
                    builder.setTitle(R.string.profileApiPageFontCustom)
                        .setMessage(R.string.editInfoApiPageFontCustom)
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton(
                            fragment.getString(R.string.doneRadius).uppercase(Locale.ROOT), ProfileDialogClickListener(fragment, 2)
                        )
                        .show()
                } else if (menuItem.itemId == R.id.profileActionBlock) {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                    builder.setTitle(R.string.isRightApiPageFontCustom)
                        .setMessage(R.string.w0ApiPageFontCustom)
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton(
                            fragment.getString(R.string.doneRadius).uppercase(Locale.ROOT), ProfileDialogClickListener(fragment, 1)
                        )
                        .show()
                }
            }

            1 -> {
                val fragment = fragment as SettingsFragment
                // Only the clear-cache item is handled here; any other id returns false so the
                // host can pass it on.
                if (menuItem.itemId == R.id.settingsActionClearCache) {
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity())
                    builder.setTitle(R.string.profileRecyclerViewRatio)
                        .setMessage(R.string.profileMaxWidth)
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton(
                            fragment.getString(R.string.doneRadius).uppercase(Locale.ROOT)
                        ) { dialog: DialogInterface?, which: Int -> }
                        .show()
                } else {
                    return false
                }
            }

            2 -> {
                val fragment = fragment as DialogFragment
                // Report builds its dialog from requireContext, while exit is left entirely to
                // DialogFragment.showExitDialog.
                if (menuItem.itemId == R.id.dialogActionReport) {
                    val builder = MaterialAlertDialogBuilder(fragment.requireContext())
                    builder.setTitle(R.string.isRightApiPageFontCustom)
                        .setMessage(R.string.editInfoRangeY)
                        .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton(
                            fragment.getString(R.string.doneRadius).uppercase(Locale.ROOT)
                        ) { dialog: DialogInterface?, which: Int -> }
                        .show()
                } else if (menuItem.itemId == R.id.dialogActionExit) {
                    DialogFragment.showExitDialog(fragment)
                } else {
                    return false
                }
            }

            else -> {
                val fragment = fragment as EditProfileFragment
                // android.R.id.home is the toolbar's up button; it goes back through the
                // navigation controller.
                if (menuItem.itemId == android.R.id.home) {
                    fragment.findNavController().navigateUp()
                } else if (menuItem.itemId == R.id.editProfileActionSave) {
                    // The keyboard is hidden before any validation message is shown.
                    Application.hideKeyboard(fragment)
                    val firstName: String =
                        fragment.binding.nickname.text.toString().trim()
                    // Each failed check shows one message and returns true, so nothing is saved.
                    // Example: "  " trims to empty and is rejected, a 64-character name passes, a
                    // 65-character one is rejected.
                    if (firstName.isEmpty()) {
                        fragment.showMessage(R.string.profileOpenWith)
                        return true
                    } else if (firstName.length > 64) {
                        fragment.showMessage(R.string.generalApiPageFontCustom)
                        return true
                    }

                    val intro: String =
                        fragment.binding.about.text.toString().trim()
                    // Same rule for the intro: 256 characters after trimming pass, 257 are
                    // rejected.
                    if (intro.length > 256) {
                        fragment.showMessage(R.string.profileActivityTransitionY)
                        return true
                    }

                    // The spinner position indexes AppConfig.genders directly, so the spinner's
                    // entries must follow that list's order and the position must lie within its
                    // range.
                    val gender: String =
                        AppConfig.genders[fragment.binding.gender.selectedItemPosition]

                    // The country field's text is passed as presentation and the city field's as
                    // location.
                    val presentation: String =
                        fragment.binding.country.text.toString().trim()
                    val location: String =
                        fragment.binding.city.text.toString().trim()

                    // Only runs once the name and intro checks pass; birthday is taken from the
                    // fragment without any check.
                    fragment.viewModel.saveProfile(
                        firstName,
                        intro,
                        fragment.birthday,
                        gender,
                        presentation,
                        location
                    )
                    // The success result is set right after saveProfile returns, without reading
                    // anything back from it.
                    fragment.setFragmentResult("edit_profile", bundleOf("success" to true))
                }
            }
        }

        // Reached by every branch that does not return early, marking the item as consumed.
        return true
    }

    override fun onMenuClosed(menu: Menu) {
    }
}
