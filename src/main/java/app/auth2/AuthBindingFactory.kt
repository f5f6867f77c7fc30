/*
 * Builds a FragmentAuthBinding from an already inflated root view. Each required child is looked
 * up by resource ID through IoContextUtil.findChildViewById and cast to its expected widget type.
 * The lookups run in a fixed order: container, the three buttons, flow, logo, then progress. The
 * first lookup that returns null throws a NullPointerException naming that resource. Because the
 * object is itself a (View) -> FragmentAuthBinding function, it can be passed wherever such a
 * binder is expected.
 */
package app.auth2

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import app.util.IoContextUtil
import com.google.android.material.button.MaterialButton
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentAuthBinding

object AuthBindingFactory : (View) -> FragmentAuthBinding {

    override fun invoke(view: View): FragmentAuthBinding {
        val idContainer = R.id.fragment_container
        // A view found with this ID but of another type makes the nullable cast throw
        // ClassCastException, not the NullPointerException below; only a null lookup reaches the
        // elvis branch.
        val container = IoContextUtil.findChildViewById<View>(view, idContainer) as FragmentContainerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idContainer)
            )

        val idGoogle = R.id.google_button
        val googleButton = IoContextUtil.findChildViewById<View>(view, idGoogle) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idGoogle)
            )

        val idPhone = R.id.phone_auth_button
        val phoneButton = IoContextUtil.findChildViewById<View>(view, idPhone) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idPhone)
            )

        val idEmail = R.id.email_auth_button
        val emailButton = IoContextUtil.findChildViewById<View>(view, idEmail) as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idEmail)
            )

        val idFlow = R.id.flow
        val flow = IoContextUtil.findChildViewById<View>(view, idFlow) as Flow?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idFlow)
            )

        // Логотип только проверяется на наличие, в биндинг не передаётся
        val idLogo = R.id.logo
        val logo = IoContextUtil.findChildViewById<View>(view, idLogo) as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idLogo)
            )

        val idProgress = R.id.progress
        // Progress is kept as a plain View with no cast, so any widget type carrying this ID is
        // accepted.
        val progress = IoContextUtil.findChildViewById<View>(view, idProgress)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(idProgress)
            )

        // The root itself must be a ConstraintLayout or this cast throws, and it throws only after
        // every child lookup has passed.
        return FragmentAuthBinding(
            view as ConstraintLayout,
            container,
            googleButton,
            phoneButton,
            emailButton,
            flow,
            progress
        )
    }
}
