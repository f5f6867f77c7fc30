/*
 * Looks up the options screen's views once and keeps them as fields that Java callers read
 * directly. inflate creates the layout without a parent and passes it to bind. bind finds each
 * view by id and hands them to the constructor in declaration order. getRoot returns the inflated
 * top view.
 */
package optionsui

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.ixvevel.android.R

/** View binding of R.layout.activity_options, the first-run options screen. */
class OptionsBinding(
    @JvmField val root: View,
    @JvmField val nameInput: TextInputEditText,
    @JvmField val switchOption: SwitchCompat,
    @JvmField val userGender: RadioGroup,
    @JvmField val userMale: RadioButton,
    @JvmField val userFemale: RadioButton,
    @JvmField val userGenderIcon: AppCompatImageView,
    @JvmField val searchGender: RadioGroup,
    @JvmField val searchMale: RadioButton,
    @JvmField val searchFemale: RadioButton,
    @JvmField val searchGenderIcon: AppCompatImageView,
    @JvmField val spinnerLanguage: Spinner,
    @JvmField val buttonSave: Button,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        /**
         * Inflating with a null parent and attachToRoot false means the caller must attach the
         * root itself, and the root tag's layout params are not applied.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): OptionsBinding = bind(inflater.inflate(R.layout.activity_options, null, false))

        /**
         * Every field is a non-null Kotlin type, so if the view lacks any of these ids,
         * construction fails with a null-pointer error. A view of the wrong class fails with a
         * cast error.
         */
        @JvmStatic
        fun bind(view: View): OptionsBinding = OptionsBinding(
            view,
            view.findViewById(R.id.nameInput),
            view.findViewById(R.id.switchOption),
            view.findViewById(R.id.userGender),
            view.findViewById(R.id.userMale),
            view.findViewById(R.id.userFemale),
            view.findViewById(R.id.userGenderIcon),
            view.findViewById(R.id.searchGender),
            view.findViewById(R.id.searchMale),
            view.findViewById(R.id.searchFemale),
            view.findViewById(R.id.searchGenderIcon),
            view.findViewById(R.id.spinnerLanguage),
            view.findViewById(R.id.buttonSave),
        )
    }
}
