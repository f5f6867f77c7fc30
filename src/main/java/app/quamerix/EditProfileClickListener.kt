/*
 * Handles clicks on the edit-profile screen, and the type given at construction chooses the
 * action. The actions are navigating away, finishing the activity, opening the avatar picker,
 * showing a birthday date picker, or handling an avatar tap. The date and avatar branches read the
 * current profile from the fragment's view model and cast it to Profile.Public. A failed cast or
 * any other exception is caught: the date picker then stays unshown, and the avatar tap shows a
 * message.
 */
package app.quamerix

import android.view.View
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.Timestamp
import com.ixvevel.android.domain.models.Profile
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import app.view.ViewUtils.Companion.getNavController as getDatabase
import java.util.Calendar
import app.emoji.DateSelectionHandler
import app.main.support.ScreenActionHandler
import app.navigation.NavOptionsBuilder as NavigationOptionsBuilder

class EditProfileClickListener(
    private val fragment: EditProfileFragment,
    private val type: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val navController = getDatabase(fragment)
                val options = NavigationOptionsBuilder()
                options.popUpTo(2131362317, ScreenActionHandler(18))
                options.anim(ScreenActionHandler(19))
                navController.navigate(2131361896, null, options.build())
            }
            1 -> {
                fragment.requireActivity().finish()
            }
            2 -> {
                fragment.pickAvatar()
            }
            3 -> {
                try {
                    val calendar = Calendar.getInstance()
                    // A birthday already held by the fragment takes priority, then the stored
                    // profile birthday, and the current time when both are null.
                    val date = fragment.birthday?.toDate() ?: run {
                        val viewModel = fragment.viewModel
                        val value = viewModel.profileStore.profile.value as Profile.Public
                        value.birthday ?: Timestamp.now()
                    }.toDate()
                    calendar.setTime(date)
                    val builder = CalendarConstraints.Builder()
                    // The validator disables days after today, and setEnd keeps the calendar from
                    // paging past the current time.
                    builder.setValidator(
                        DateValidatorPointBackward.before(MaterialDatePicker.todayInUtcMilliseconds())
                    )
                    // The picker opens on the month of the chosen date and preselects that same
                    // date.
                    builder.setOpenAt(calendar.timeInMillis)
                    builder.setEnd(System.currentTimeMillis())
                    val build = MaterialDatePicker.Builder.datePicker()
                        .setTitleText(2132017570)
                        .setSelection(calendar.timeInMillis)
                        .setCalendarConstraints(builder.build())
                        .build()
                    // The same calendar, fragment and picker go to DateSelectionHandler, wrapped
                    // in DatePickedListener, for the positive button.
                    build.addOnPositiveButtonClickListener(
                        DatePickedListener(DateSelectionHandler(calendar, fragment, build, 1))
                    )
                    build.show(fragment.getChildFragmentManager(), "DATE_PICKER")
                } catch (e: Exception) {
                }
            }
            else -> {
                val viewModel = fragment.viewModel
                // Without a loaded profile the tap does nothing.
                if (viewModel.profileStore.profile.value == null) {
                    return
                }
                try {
                    // A non-empty avatar string opens PhotoSourceDialog, whose actions re-pick the
                    // avatar (type 2) or ask to confirm deletion (type 1). An empty avatar string
                    // goes straight to the picker.
                    if ((fragment.viewModel.profileStore.profile.value as Profile.Public).avatar.length > 0) {
                        val dialog = PhotoSourceDialog(fragment.requireContext())
                        dialog.onRemoveSelected = EditProfileDialogAction(fragment, 2)
                        dialog.onDeleteConfirmed = EditProfileDialogAction(fragment, 1)
                        dialog.show()
                        return
                    }
                    fragment.pickAvatar()
                } catch (e: Exception) {
                    fragment.showMessage(2132017304)
                }
            }
        }
    }
}
