package com.ixvevel.android.databinding

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import optionsui.OptionsBinding

/** Views of layout/fragment_options (the options activity's layout) under the names OptionsFragment uses. */
class FragmentOptionsBinding private constructor(private val options: OptionsBinding) : ViewBinding {
    /** The nickname field. */
    val ascMode: TextInputEditText get() = options.nameInput
    /** The private-mode switch. */
    val switchMode: SwitchCompat get() = options.switchOption
    /** Own gender: the group, its two buttons (male, female) and its icon. */
    val radioGroup: RadioGroup get() = options.userGender
    val radioFirst: RadioButton get() = options.userMale
    val radioSecond: RadioButton get() = options.userFemale
    val radioGroupImage: AppCompatImageView get() = options.userGenderIcon
    /** Searched gender: the group, its two buttons (male, female) and its icon. */
    val secondRadioGroup: RadioGroup get() = options.searchGender
    val secondRadioFirst: RadioButton get() = options.searchMale
    val secondRadioSecond: RadioButton get() = options.searchFemale
    val secondRadioGroupImage: AppCompatImageView get() = options.searchGenderIcon
    /** The language list. */
    val spinner: Spinner get() = options.spinnerLanguage
    val btnSave: Button get() = options.buttonSave

    override fun getRoot(): View = options.root

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentOptionsBinding = FragmentOptionsBinding(OptionsBinding.bind(view))
    }
}
