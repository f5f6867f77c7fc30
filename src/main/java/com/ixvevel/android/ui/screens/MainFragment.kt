/*
 * Hosts the main screen. At view creation it may redirect to registration (no signed-in user) or
 * to onboarding (first start with an empty getServerUrl value). Otherwise it requests location and
 * notification permissions, then sets up the nested navigation and the rounded bottom bar and
 * starts the search flow. startSearchRoutine launches one of two routines. requestSearchIfReady
 * makes the location tracker if needed and launches LocationRequestRoutine. onLocationReceived
 * stores the fix and calls startSearch, which sends the encoded request and logs the event.
 * lastLocation is the state shared by the location callback, the request body and the analytics
 * bundle.
 */
package com.ixvevel.android.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import geolocation.LocationTracker
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.util.IoContextUtil
import app.likes.BackPressCallback
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.auth.auth
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.R
import com.ixvevel.android.databinding.FragmentMainBinding
import app.view.ViewUtils
import com.firebase.geofire.GeoLocation as GeoPoint
import geolocation.GeoUtils
import com.firebase.geofire.GeoFireUtils
import app.binding.viewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.main.support.AuthCheckRoutine
import app.main.support.FragmentMainBinder
import app.main.support.LocationRequestRoutine
import app.main.support.MainFragmentPermissionListener
import app.main.support.NavTintController
import app.main.support.ScreenActionHandler
import app.main.support.ShowBottomNavCoroutine
import app.main.support.WaitForReadyRoutine
import navui.NavDestinationListener
import navui.NavItemSelectedListener
import org.json.JSONException
import org.json.JSONObject
import com.ixvevel.android.Application
import app.ads.yandex.ApiRequest
import app.ads.yandex.AppConfig
import app.ads.yandex.ReadBooleanSetting
import app.ads.yandex.UserPreferenceKeys
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class MainFragment : Fragment(R.layout.screen_main) {
    val binding: FragmentMainBinding by viewBinding(FragmentMainBinder)

    /**
     * Last fix passed to onLocationReceived; while null, the request and the analytics event carry
     * no location.
     */
    var lastLocation: Location? = null
    private var locationTracker: LocationTracker? = null
    /** The location source that the search routines read (null without location permission). */
    val locationHelper: LocationTracker? get() = locationTracker

    /**
     * Launchers are created as fields because result registration must happen before the fragment
     * reaches STARTED.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            MainFragmentPermissionListener(this, 0),
        )

    // Fine and coarse are asked together (Android 12 ignores fine alone); granted means both.
    private val locationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            MainFragmentPermissionListener(this, 1).onResult(!result.containsValue(false))
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        if (Firebase.auth.currentUser == null) {
            val navController = ViewUtils.getNavController(this)
            val options = navOptions { popUpTo(R.id.fragment_graph) { ScreenActionHandler(0)(this) } }
            navController.navigate(R.id.registration_fragment, null, options)

            // super inflates screen_main, the layout id given to the Fragment constructor, so the
            // !! holds; the permission and back-press setup below is skipped on this path.
            return super.onCreateView(inflater, container, savedInstanceState)!!
        }

        val dataStore = AppConfig.getDataStore()
        val firstStartKey = UserPreferenceKeys.firstStart
        // Onboarding is shown on the first start while no nickname is set
        val shouldShowOnboarding =
            runBlocking(block = ReadBooleanSetting(dataStore, firstStartKey, null)) &&
                AppConfig.getServerUrl().isEmpty()

        if (shouldShowOnboarding) {
            val navController = ViewUtils.getNavController(this)
            val options = navOptions { popUpTo(R.id.fragment_graph) { ScreenActionHandler(1)(this) } }
            navController.navigate(R.id.on_boarding_fragment, null, options)

            // Clearing the flag makes onboarding show only once, even if the getServerUrl value
            // stays empty.
            ViewUtils.savePreference(AppConfig.getDataStore(), firstStartKey, false)

            return super.onCreateView(inflater, container, savedInstanceState)!!
        }

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressCallback(this, 3),
        )

        // A tracker is created now only when both fine and coarse location are granted; otherwise
        // it is made by requestSearchIfReady once the request grants them.
        if (ContextCompat.checkSelfPermission(
                IoContextUtil.appContext(),
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                IoContextUtil.appContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationTracker = GeoUtils.createLocationTracker(requireContext())
        } else {
            locationPermissionLauncher.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            )
        }

        // POST_NOTIFICATIONS is a runtime permission only from API 33. It is asked only when no
        // location request was launched, as one permission request runs at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && locationTracker != null) {
            if (ContextCompat.checkSelfPermission(
                    IoContextUtil.appContext(),
                    Manifest.permission.POST_NOTIFICATIONS,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The nested NavHostFragment is found through the child fragment manager, as it lives
        // inside this fragment's layout.
        val navHostFragment =
            childFragmentManager
                .findFragmentById(R.id.main_nav_host) as NavHostFragment
        val navController = navHostFragment.navController

        val searchGraph = navController.graph.findNode(R.id.search_graph)
        if (searchGraph != null) {
            // The values are taken now, so destinations in the search graph get the id and
            // getServerUrl value of this moment without each navigate call passing them.
            ViewUtils.addDefaultArgument(searchGraph, "profile_id", AppConfig.getUserId())
            ViewUtils.addDefaultArgument(searchGraph, "nickname", AppConfig.getServerUrl())
        }

        navController.addOnDestinationChangedListener(NavTintController(this))

        binding.bottomNavigation.setOnItemSelectedListener(NavItemSelectedListener(navController))
        // The bar is held through a WeakReference, so the listener registered on the nav
        // controller keeps no strong reference to the view.
        val weakMainNavBarView = WeakReference(binding.bottomNavigation)
        navController.addOnDestinationChangedListener(
            NavDestinationListener(
                weakMainNavBarView,
                navController,
            ),
        )

        // Round the top corners of the bottom navigation bar
        val navBar = binding.bottomNavigation
        val cornerSize = ViewUtils.dpToPx(16).toFloat()
        // The cast needs the bar's background to be a MaterialShapeDrawable; only the top corners
        // change, and the bottom corners keep their current shape.
        val navBarDrawable: MaterialShapeDrawable = navBar.background as MaterialShapeDrawable
        val builder = navBarDrawable.getShapeAppearanceModel().toBuilder()
        builder.setTopLeftCorner(ViewUtils.createCornerTreatment(0))
        builder.setTopLeftCornerSize(AbsoluteCornerSize(cornerSize))
        builder.setTopRightCorner(ViewUtils.createCornerTreatment(0))
        builder.setTopRightCornerSize(AbsoluteCornerSize(cornerSize))
        navBarDrawable.setShapeAppearanceModel(builder.build())
        // Reselecting the current item goes to the same kind of listener as selecting one.
        binding.bottomNavigation.setOnItemReselectedListener(NavItemSelectedListener(navController))

        // The search flow starts again each time the view is created.
        startSearchRoutine()
    }

    fun startSearchRoutine() {
        // Each call launches on the IO dispatcher in the view's lifecycle scope: AuthCheckRoutine
        // when online, otherwise WaitForReadyRoutine.
        if (ViewUtils.isNetworkAvailable()) {
            // Both branches use the view lifecycle scope, so the launched routine is cancelled
            // when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
                block =
                    AuthCheckRoutine(
                        this,
                        null,
                    ),
            )
        } else {
            viewLifecycleOwner.lifecycleScope.launch(
                Dispatchers.IO,
                block =
                    WaitForReadyRoutine(
                        this,
                        null,
                    ),
            )
        }
    }

    /** The network is back: the auth check and search start now. */
    fun onReady() = startSearchRoutine()

    /** A signed-in user with location permission: search with the current location. */
    fun startSearch2() = requestSearchIfReady()

    /** The account is gone (none signed in, or no longer valid). */
    fun onUserSignedOut() = signOut()

    fun requestSearchIfReady() {
        // Returns when the fragment is detached; a tracker is made once location is granted.
        if (activity == null) return
        // The tracker is kept once made, so later calls reuse it.
        if (locationTracker == null) locationTracker = GeoUtils.createLocationTracker(requireContext())
        // Unlike startSearchRoutine, this launches in a new scope that is not tied to the fragment
        // or its view.
        CoroutineScope(Dispatchers.IO)
            .launch(block = LocationRequestRoutine(this, null))
    }

    fun onLocationReceived(location: Location) {
        // Stored before startSearch, so both the request body and logSearchEvent see this fix.
        lastLocation = location
        startSearch()
    }

    fun startSearch() {
        // A RuntimeException from building or sending the request is recorded to Crashlytics and
        // not rethrown; logSearchEvent then does not run.
        try {
            val apiRequest = ApiRequest()
            apiRequest.action = "startSearch"

            val jsonObject = JSONObject()
            // A JSONException stops only the filling of fields, and the request is still sent with
            // the fields added before it.
            try {
                jsonObject.put("token", AppConfig.getIdToken())
                jsonObject.put("language", AppConfig.getLanguage())
                // If genders.get returns null, JSONObject.put removes the key, so no gender field
                // is sent.
                jsonObject.put("user_gender", AppConfig.genders.get(AppConfig.getUserGender()))
                jsonObject.put("search_gender", AppConfig.genders.get(AppConfig.getSearchGender()))
                jsonObject.put("nickname", AppConfig.getServerUrl())
                lastLocation?.let {
                    val lat = it.latitude
                    val lon = it.longitude
                    val point = GeoPoint(lat, lon)
                    jsonObject.put("latitude", lat)
                    jsonObject.put("longitude", lon)
                    // The geohash comes from the same point as latitude and longitude, and all
                    // three are left out when no fix is known.
                    jsonObject.put("geohash", GeoFireUtils.getGeoHashForLocation(point))
                }
            } catch (ignored: JSONException) {
            }

            // The JSON text goes through Application.encode before it becomes the request body.
            apiRequest.body = Application.encode(jsonObject.toString())
            ApiRequest(apiRequest).send()

            logSearchEvent()
        } catch (e: RuntimeException) {
            Firebase.crashlytics.recordException(e)
        }
    }

    fun signOut() {
        // Does nothing when the fragment is detached.
        if (activity != null) {
            AppConfig.refreshConfig()
            Firebase.auth.signOut()
            // Main.immediate runs the coroutine at once when already on the main thread; otherwise
            // it is posted to it.
            CoroutineScope(Dispatchers.Main.immediate).launch(block = ShowBottomNavCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun logSearchEvent() {
        val bundle =
            Bundle().apply {
                putString("uid", AppConfig.getUserId())
                putString("language", AppConfig.getLanguage())
                putString("user_gender", AppConfig.genders.get(AppConfig.getUserGender()))
                putString("search_gender", AppConfig.genders.get(AppConfig.getSearchGender()))
                putBoolean("isAnonymous", AppConfig.isDarkMode())
                putBoolean("isLocation", (lastLocation != null))
            }
        // The event repeats the user fields of the request and records whether a location was
        // known.
        Firebase.analytics.logEvent("start_search", bundle)
    }

    companion object {
        /** The delegated properties, as the compiled helpers read them. */
        @JvmField
        val bindingProperties: Array<KProperty<*>> = arrayOf(MainFragment::binding)
    }
}
