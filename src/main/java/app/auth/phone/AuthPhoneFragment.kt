package app.auth.phone

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder
import com.google.firebase.Firebase
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.auth
import com.ixvevel.android.R
import com.ixvevel.android.ui.screens.auth.phone.AuthPhone
import kotlinx.coroutines.launch

/**
 * Hosts the phone-auth steps in fragment_container_view and swaps the number and code fragments as
 * the view model emits AuthStep values.
 */
class AuthPhoneFragment:Fragment(R.layout.auth_phone)
{
    //region Singleton
    var self:AuthPhoneFragment? =null
    /**
     * PhoneVerificationCallbacks2 reaches self and viewModel through requireParentFragment.
     */
    lateinit var viewModel:AuthPhoneViewModel
    //endregion

    //region Field
    lateinit var authPhoneModel:AuthPhone
    //endregion

    fun signIn(credential:PhoneAuthCredential)
    {
        // SignInCompleteListener receives the sign-in result for this fragment.
        Firebase.auth
                .signInWithCredential(credential)
                .addOnCompleteListener(SignInCompleteListener(this))
    }

    override fun onViewCreated(view:View,savedInstanceState:Bundle?)
    {
        // The view model is keyed to this fragment's viewModelStore, so a re-created view gets the
        // same instance.
        viewModel=ViewModelProvider(viewModelStore,
                InitializerViewModelFactoryBuilder().apply{ addInitializer(AuthPhoneViewModel::class) { AuthPhoneViewModel() } }.build(),
                defaultViewModelCreationExtras)
                .get(AuthPhoneViewModel::class.java)
        view.findViewById<FragmentContainerView>(R.id.fragment_container_view)
        // This is assigned after viewModel, so a non-null self always has viewModel initialized.
        self=this

        val vm=viewModel
        this.viewLifecycleOwner.lifecycleScope.launch{
            // The block passed to repeatOnLifecycle is executed when the lifecycle
            // is at least STARTED and is cancelled when the lifecycle is STOPPED.
            // It automatically restarts the block when the lifecycle is STARTED again.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Safely collect from the view model's flow when the lifecycle is STARTED
                // and stops collection when the lifecycle is STOPPED
                vm.flow.collect { event ->
                    if (event == AuthStep.ENTER_NUMBER)
                    {
                        // replace keeps only one step fragment in the container.
                        childFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container_view,PhoneNumberFragment.newInstance())
                                .commit()
                    }

                    else if (event == AuthStep.ENTER_CODE)
                    {
                        val codeFragment:AuthPhoneCodeFragment=AuthPhoneCodeFragment()
                        val bundle=Bundle().apply{
                            // authPhoneModel is lateinit, so reaching ENTER_CODE before it is
                            // assigned throws UninitializedPropertyAccessException.
                            putParcelable("auth_phone",authPhoneModel)
                        }
                        codeFragment.arguments=bundle

                        childFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container_view,codeFragment)
                                .commit()
                    }

                }
            }
        }
    }
}
