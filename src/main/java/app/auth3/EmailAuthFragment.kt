/*
 * Hosts the email sign-in screen, where two tab buttons pick login or signup and the chosen form
 * is shown in a child fragment container. A click only writes an AuthAction into the fragment's
 * view model through AuthModeClickListener. The view collects the view model's authAction stream,
 * and for each LOGIN or SIGNUP value it animates the tab texts and replaces the child fragment.
 * The view model must be created in onCreateView before onViewCreated reads it, and the binding is
 * built from the inflated view by EmailBindingFunction.
 */
package app.auth3

import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.binding.viewBinding
import app.view.ViewUtils
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentAuthEmailBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class EmailAuthFragment : Fragment(R.layout.fragment_auth_email) {

    /**
     * Built from the fragment's view by EmailBindingFunction and first read in onViewCreated.
     */
    private val binding: FragmentAuthEmailBinding by viewBinding(EmailBindingFunction)
    /**
     * Set in onCreateView; being lateinit, reading it before that throws.
     */
    lateinit var viewModel: AuthViewModel

    // Grows the selected tab's text and shrinks the other one, then applies their colors.
    private fun startTextSizeAnimation(appCompatTextView: AppCompatTextView, appCompatTextView2: AppCompatTextView) {
        val selectedColor = ViewUtils.getColorCompat(R.color.text_color)
        val unselectedColor = ViewUtils.getColorCompat(R.color.text_color_secondary)
        // Sizes are converted with the system display metrics, not this fragment's resources; with
        // a scaled density of 2.0, 15sp gives 30px and 18sp gives 36px.
        val applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, Resources.getSystem().displayMetrics)
        val applyDimension2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, Resources.getSystem().displayMetrics)
        val duration = ValueAnimator.ofFloat(applyDimension, applyDimension2).setDuration(200L)
        // The first view grows from the small to the large size and takes the primary text color
        // at its end; the second view does the reverse with the secondary color.
        duration.addUpdateListener(TextSizeAnimatorListener(appCompatTextView, applyDimension2, selectedColor, 0))
        val duration2 = ValueAnimator.ofFloat(applyDimension2, applyDimension).setDuration(200L)
        duration2.addUpdateListener(TextSizeAnimatorListener(appCompatTextView2, applyDimension, unselectedColor, 1))
        // Both animators run for 200 ms and start together, so the sizes swap at the same time;
        // the growing text always starts from 15sp, whatever its current size.
        duration2.start()
        duration.start()
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val factory = viewModelFactory {
            initializer { AuthViewModel() }
        }
        // Uses this fragment's ViewModelStore, so the same AuthViewModel comes back for as long as
        // that store lives.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[AuthViewModel::class.java]
        // The superclass inflates the layout given to the constructor.
        return super.onCreateView(layoutInflater, viewGroup, bundle)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.buttonPrimary.setOnClickListener(AuthModeClickListener(this, 0))
        binding.buttonSecondary.setOnClickListener(AuthModeClickListener(this, 1))
        val authAction = viewModel.authAction
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts each time the
            // view gets back there, so whatever the flow gives a new collector is handled again.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                authAction.onEach { action ->
                    when (action) {
                        AuthAction.LOGIN -> {
                            startTextSizeAnimation(binding.buttonPrimary, binding.buttonSecondary)
                            // replace drops whichever form is already in the container; commit is
                            // applied later on the main thread, not at once.
                            childFragmentManager.beginTransaction()
                                .replace(binding.fragmentContainer.id, LoginFragment())
                                .commit()
                        }
                        AuthAction.SIGNUP -> {
                            startTextSizeAnimation(binding.buttonSecondary, binding.buttonPrimary)
                            childFragmentManager.beginTransaction()
                                .replace(binding.fragmentContainer.id, SignupFragment())
                                .commit()
                        }
                        else -> {}
                    }
                }.collect()
            }
        }
    }

    companion object
    {
        /** The companion under the static name the decompiled Java reads. */
        @JvmField val COMPANION = this
    }
}
