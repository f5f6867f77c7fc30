/*
 * Shows a chosen image under a toolbar and, on request, turns a known device location into a
 * one-line address shown below it. onCreateView reads the image Uri from the arguments, registers
 * back handling, sets system-bar colours, and creates a location client when both location
 * permissions are granted. onViewCreated fits the toolbar to the insets and queues the image load.
 * The add button and the permission-result callback both go through showLoadingState. It uses the
 * loading flag to block repeat lookups and touches on the address field, then formats the address
 * off the main thread.
 */
package com.ixvevel.android.ui.screens

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import geolocation.LocationTracker
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentUploadPhotoBinding
import app.binding.viewBinding
import geo.GeoUtils
import imageload.Loaders as ImageLoaders
import imagerequest.RequestBuilder as ImageRequestBuilder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.profile.ParcelableExtras
import app.util.IoContextUtil as SystemBarUtils
import app.view.ViewUtils
import app.view.applyPaddingInsets

class UploadPhotoFragment : Fragment(R.layout.fragment_upload_photo) {

    val binding: FragmentUploadPhotoBinding by viewBinding(FragmentUploadPhotoBinding::bind)
    /**
     * Set only when both location permissions are granted as the view is created; otherwise it
     * stays null.
     */
    var locationClient: LocationTracker? = null
    /**
     * Assigned in onCreateView; reading it before then throws, which imageUri avoids by checking
     * isInitialized.
     */
    lateinit var uri: Uri
    /**
     * Registered in a property initializer, so it is in place before the fragment is created, as
     * registerForActivityResult requires. The callback starts showLoadingState without looking at
     * which permissions were granted.
     */
    private val photoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            showLoadingState()
        }

    /**
     * True from showLoadingState until its coroutine finishes. It is written and read only on the
     * main thread, by that coroutine's main-thread blocks and the view listeners.
     */
    var loading = false
    /**
     * The location the address lookup reads; while it is null, a lookup ends without showing an
     * address.
     */
    var location: Location? = null

    /** The same view binding, under the name the upload helpers use. */
    val binding6: FragmentUploadPhotoBinding get() = binding

    /** The chosen image, or null before the view is made. */
    val imageUri: Uri? get() = if (::uri.isInitialized) uri else null

    /**
     * On API 33 and up, reads the Uri through ParcelableExtras and falls back to the deprecated
     * getParcelable if that throws NullPointerException. Older versions use getParcelable
     * directly. A missing bundle or value ends in a NullPointerException, so the fragment has to
     * be opened with an image_uri argument.
     */
    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, s: Bundle?): View {
        val extras = arguments
        @Suppress("DEPRECATION")
        val parcelable: Parcelable? = if (extras != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    ParcelableExtras.getImageUri(extras) as Parcelable?
                } catch (_: NullPointerException) {
                    extras.getParcelable("image_uri") as? Uri
                }
            } else {
                extras.getParcelable("image_uri") as? Uri
            }
        } else {
            null
        }
        uri = parcelable as Uri? ?: throw NullPointerException()
        // Back presses pop the navigation back stack. The callback is tied to viewLifecycleOwner,
        // so it is removed when the view is destroyed.
        val back = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ViewUtils.getNavController(this@UploadPhotoFragment).popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        // Light status-bar mode is turned off from API 26. The bar is then made transparent from
        // API 29, or black on API 23 to 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SystemBarUtils.setLightStatusBar(this, false)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SystemBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
            c?.isScrollContainer = false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemBarUtils.setStatusBarColor(this, Color.BLACK)
        }
        // Requires both fine and coarse location; 0 is the value of
        // PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(
                SystemBarUtils.getAppContext(),
                "android.permission.ACCESS_FINE_LOCATION"
            ) == 0 && ContextCompat.checkSelfPermission(
                SystemBarUtils.getAppContext(),
                "android.permission.ACCESS_COARSE_LOCATION"
            ) == 0
        ) {
            locationClient = GeoUtils.getLocationClient(requireContext())
        }
        ViewUtils.logScreenView(Firebase.analytics, "UploadPhotoFragment")
        return super.onCreateView(inflater, c, s)!!
    }

    /**
     * On API 29 and up, the toolbar's layout height grows by the status-bar height and its top
     * padding equals that height, so its content sits below the bar. The address field receives
     * the bottom inset as padding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.fitsSystemWindows = false
            SystemBarUtils.setNavigationBarColor(this, Color.TRANSPARENT)
            val tb = binding.toolbar
            val inset = ViewUtils.getStatusBarHeight(this)
            tb.layoutParams = (tb.layoutParams as ViewGroup.LayoutParams).apply {
                height += inset
            }
            tb.updatePadding(top = inset)
            ViewUtils.applyPaddingInsets(binding.textView) { bottomInset: Int ->
                binding.textView.updatePadding(bottom = bottomInset)
            }
        }
        // The toolbar becomes the support action bar. navigationIcon is read after
        // setDisplayHomeAsUpEnabled so the up icon it adds can be tinted white; when there is no
        // icon, the tint is skipped.
        val act = requireActivity() as AppCompatActivity
        act.setSupportActionBar(binding.toolbar)
        val sup = act.supportActionBar
        sup?.apply {
            setDisplayHomeAsUpEnabled(true)
            setBackgroundDrawable(ColorDrawable(ViewUtils.getColorCompat(R.color.toolbar)))
            binding.toolbar.navigationIcon?.let { ViewUtils.setTint(it, Color.WHITE) }
            binding.toolbar.setNavigationOnClickListener {
                ViewUtils.getNavController(this@UploadPhotoFragment).popBackStack()
            }
            show()
        }

        // If the image view has not been laid out yet, its width and height are 0. The load is
        // then sized to the full display from the system metrics; for example, 0 x 0 becomes 1080
        // x 2400 on a screen of that size.
        val imageView = binding.imageView
        var w = imageView.width
        var h = imageView.height
        if (w <= 0 || h <= 0) {
            w = Resources.getSystem().displayMetrics.widthPixels
            h = Resources.getSystem().displayMetrics.heightPixels
        }
        val imageLoader = ImageLoaders.getImageLoader(imageView.context)
        val builder = ImageRequestBuilder(imageView.context)
        builder.data = uri
        builder.target(imageView)
        builder.size(w, h)
        imageLoader.enqueue(builder.build())
        // Touches on the address field are swallowed while a lookup is running
        binding.textView.setOnTouchListener { _, _ -> loading }
        // A tap while a lookup is running does nothing.
        binding.addButton.setOnClickListener {
            if (!loading) {
                showLoadingState()
            }
        }
    }

    /**
     * Sets loading and shows the loading message in textView2. It then formats the current
     * location on an IO thread and clears loading and shows the address back on the main thread.
     * Because it uses viewLifecycleOwner, it can only be called while the view exists.
     */
    fun showLoadingState() {
        loading = true
        binding.textView2.apply {
            text = getString(R.string.loading_location_message)
            isVisible = true
        }
        // When no location is known, the coroutine clears the flag and ends without changing the
        // UI, so the loading message stays. The lookup ends with the view.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // location is read once, so a later change does not affect a lookup already running.
            val current = location ?: run {
                withContext(Dispatchers.Main) { loading = false }
                return@launch
            }
            // Runs on the IO dispatcher, so the address lookup stays off the main thread.
            val addr = formatAddress(current)
            withContext(Dispatchers.Main) {
                loading = false
                showAddress(addr)
            }
        }
    }

    /**
     * Puts the address in textView2 and sets an edit icon on the right of textView at its
     * intrinsic size. Call it on the main thread, because it changes views.
     */
    private fun showAddress(address: String) {
        binding.textView2.text = address
        binding.textView.setCompoundDrawablesWithIntrinsicBounds(
            null, null, ViewUtils.getDrawableCompat(
                R.drawable.ic_edit
            ), null
        )
    }

    /**
     * Joins the non-null parts country, city, street and number in that order. ", " goes before a
     * part only when an earlier part was appended. For example, country null, city "A", street
     * null and number "5" give "A, 5". All four null give an empty string.
     */
    suspend fun formatAddress(location: Location): String {
        val address = GeoUtils.getAddress(requireActivity(), location.latitude, location.longitude)
        return buildString {
            val country = address.country
            if (country != null) {
                append(country)
            }
            val city = address.city
            if (city != null) {
                if (country != null) {
                    append(", ")
                    append(city)
                } else {
                    append(city)
                }
            }
            val street = address.street
            if (street != null) {
                if (country == null && city == null) {
                    append(street)
                } else {
                    append(", ")
                    append(street)
                }
            }
            val number = address.number
            if (number != null) {
                if (country == null && city == null && street == null) {
                    append(number)
                } else {
                    append(", ")
                    append(number)
                }
            }
        }
    }

    /**
     * showAddress is exposed statically so code outside the class, including Java, can reach the
     * private method. It runs on the caller's thread, so callers must be on the main thread.
     */
    companion object {
        /** The static form that the launched bodies in app.main.support call. */
        @JvmStatic
        fun showAddress(fragment: UploadPhotoFragment, address: String) = fragment.showAddress(address)
    }
}
