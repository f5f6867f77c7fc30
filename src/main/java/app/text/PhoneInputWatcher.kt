package app.text

import android.text.Editable
import android.text.TextWatcher
import app.auth.phone.AuthPhoneCodeFragment

/** Watches the SMS-code field: the confirm button is enabled only while a code is typed. */
class PhoneInputWatcher(private val fragment: AuthPhoneCodeFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.binding.button.isEnabled = !s.isNullOrBlank()
    }
}
