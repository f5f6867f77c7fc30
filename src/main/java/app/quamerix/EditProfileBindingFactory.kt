/*
 * Builds the edit-profile view binding from an inflated root by looking up each required child
 * view by id in a fixed order. Each lookup is nested inside the previous one's null check, so the
 * first missing view stops the search. The id held in the shared variable at that moment names the
 * missing view in the thrown error. The root itself must be a CoordinatorLayout. A single instance
 * is exposed as BINDER and can be passed anywhere a function from View to
 * FragmentEditProfileBinding is expected.
 */
package app.quamerix

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.CollapsingToolbarLayout
import app.ui.binding.FragmentEditProfileBinding

internal class EditProfileBindingFactory :
    (View) -> FragmentEditProfileBinding {
    /**
     * Returns a binding only when all fourteen child views are found; any null lookup falls
     * through to the throw at the end of the method.
     */
    override fun invoke(view: View): FragmentEditProfileBinding {
        // id of the view looked up last, reported if it is missing
        var id = R.id.floatingEditButton

        // When several views are missing, only the first absent one in this lookup order is
        // reported, because the later lookups never run.
        val floatingEditButton =
            ViewBindings.findChildViewById<FloatingActionButton>(view, id)
        if (floatingEditButton != null) {
            // Each id is stored before its lookup, so a null result here makes the error below
            // name this view rather than the previous one.
            id = R.id.collapsingToolbar
            val collapsingToolbar = ViewBindings.findChildViewById<CollapsingToolbarLayout>(
                view, id
            )
            if (collapsingToolbar != null) {
                // The root is cast rather than looked up, so a root of any other type throws
                // ClassCastException here, before the remaining lookups run.
                val coordinatorWrapper = view as CoordinatorLayout
                id = R.id.appBar
                val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, id)
                if (appBar != null) {
                    id = R.id.avatar
                    val avatar = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
                    if (avatar != null) {
                        id = R.id.birthdayText
                        val birthdayText = ViewBindings.findChildViewById<AppCompatTextView>(
                            view, id
                        )
                        if (birthdayText != null) {
                            id = R.id.city
                            val city = ViewBindings.findChildViewById<EditText>(
                                view, id
                            )
                            if (city != null) {
                                id = R.id.country
                                val country =
                                    ViewBindings.findChildViewById<EditText>(view, id)
                                if (country != null) {
                                    id = R.id.gender
                                    val gender = ViewBindings.findChildViewById<Spinner>(view, id)
                                    if (gender != null) {
                                        id = R.id.information
                                        val information = ViewBindings.findChildViewById<EditText>(view, id)
                                        if (information != null) {
                                            id = R.id.locationLayout
                                            val locationLayout = ViewBindings.findChildViewById<LinearLayout>(
                                                view, id
                                            )
                                            if (locationLayout != null) {
                                                id = R.id.nickname
                                                val nickname = ViewBindings.findChildViewById<EditText>(view, id)
                                                if (nickname != null) {
                                                    id = R.id.nestedScrollView
                                                    val nestedScrollView = ViewBindings.findChildViewById<NestedScrollView>(
                                                        view, id
                                                    )
                                                    if (nestedScrollView != null) {
                                                        id = R.id.progressBar
                                                        // The progress bar is bound as a plain View, so any
                                                        // widget type at this id is accepted.
                                                        val progressBar = ViewBindings.findChildViewById<View>(
                                                            view, id
                                                        )
                                                        if (progressBar != null) {
                                                            id = R.id.toolbar
                                                            val toolbar = ViewBindings.findChildViewById<Toolbar>(
                                                                view, id
                                                            )
                                                            if (toolbar != null) {
                                                                // The root is passed first, followed by the views in
                                                                // the same order they were looked up.
                                                                return FragmentEditProfileBinding(
                                                                    coordinatorWrapper,
                                                                    floatingEditButton,
                                                                    collapsingToolbar,
                                                                    appBar,
                                                                    avatar, birthdayText, city,
                                                                    country,
                                                                    gender, information, locationLayout,
                                                                    nickname, nestedScrollView,
                                                                    progressBar, toolbar
                                                                )
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. For example, with the avatar missing, id still holds
        // R.id.avatar, and getResourceName turns it into its full package:type/entry name for the
        // message.
        val missingId = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    companion object {
        @JvmField
        val BINDER = EditProfileBindingFactory()
    }
}
