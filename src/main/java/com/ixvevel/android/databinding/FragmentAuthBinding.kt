package com.ixvevel.android.databinding

import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton

/**
 * The views of layout/fragment_auth, in the order app.auth2.AuthBindingFactory hands them over.
 * AuthFragment calls the method buttons first (anonymous), second (e-mail) and third (phone).
 */
class FragmentAuthBinding(
    val rootLayout: ConstraintLayout,
    val fragmentContainer: FragmentContainerView,
    val buttonFirst: MaterialButton,
    val buttonThird: MaterialButton,
    val buttonSecond: MaterialButton,
    val flow: Flow,
    val progress: View,
) : ViewBinding {
    /** The root, the e-mail button and the phone button under the names the Java helpers read. */
    @JvmField val rootView: ConstraintLayout = rootLayout
    @JvmField val primaryContainer: MaterialButton = buttonSecond
    @JvmField val secondaryContainer: MaterialButton = buttonThird

    override fun getRoot(): ConstraintLayout = rootLayout
}
