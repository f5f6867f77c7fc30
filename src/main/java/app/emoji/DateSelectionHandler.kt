package app.emoji

import app.view.ViewUtils
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.firebase.Timestamp
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.editprofile.EditProfileFragment
import java.util.Calendar

/**
 * A date taken from the birthday picker (kind 1, the edit-profile screen): it becomes the fragment's
 * birthday, shows on the birthday button, and the save item is re-checked.
 */
class DateSelectionHandler(
    private val calendar: Calendar,
    private val fragment: EditProfileFragment,
    private val picker: MaterialDatePicker<Long>,
    private val kind: Int
) : (Long?) -> Unit {
    override fun invoke(selection: Long?) {
        calendar.timeInMillis = selection ?: picker.selection ?: return
        val birthday = Timestamp(calendar.time)
        fragment.birthday = birthday
        fragment.binding.setBirthday.text = ViewUtils.formatDate(birthday, fragment.getString(R.string.format))
        fragment.updateSaveMenuItemVisibility()
    }
}
