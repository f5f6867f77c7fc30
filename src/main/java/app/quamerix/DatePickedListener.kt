package app.quamerix

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/** Hands the date picked with the positive button to [onPicked]. */
class DatePickedListener(private val onPicked: (Long?) -> Unit) : MaterialPickerOnPositiveButtonClickListener<Long> {
    override fun onPositiveButtonClick(selection: Long?) {
        onPicked(selection)
    }
}
