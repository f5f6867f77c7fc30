/*
 * Sets the code screen's label to a formatted string holding the counter's current value.
 */
package app.auth.phone

import app.util.IoContextUtil
import kotlin.jvm.internal.Ref

fun AuthPhoneCodeFragment.ResendCountCoroutine2(
    counter: Ref.IntRef
) {
    val label = binding.label
    label.text = IoContextUtil.context().getString(2132017587, counter.element)
}
