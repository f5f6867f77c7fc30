/*
 * Shows one search user's card. onCreateView reads a SearchUser from the arguments, builds a
 * per-fragment ProfileViewModel for that uid and binds its flows to the view. onViewCreated and
 * getDistanceText both read the user and view model that onCreateView set, so it must run first.
 * Profile emissions refresh the distance text, and liked and matched drive the like and message
 * buttons. Private users get a permission-denied placeholder profile instead of loading.
 */
package app.profile

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.viewModelFactory
import app.ads.yandex.AppConfig
import geo.GeoUtils
import com.ixvevel.android.domain.models.PermissionDeniedProfile
import app.ui.binding.UserCardBinding
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Search.SearchUser
import com.ixvevel.android.ui.screens.home.HomeFragment
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.reflect.KClass

class UserCardFragment : Fragment() {

    /**
     * All three are set only in onCreateView, when the arguments hold a SearchUser; reading any of
     * them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: UserCardBinding
    lateinit var viewModel: ProfileViewModel
    lateinit var user: SearchUser

    /**
     * Returns "" unless the parent is the HomeFragment with a known location. Invalid coordinates on
     * either side throw, and a user without a location throws on the non-null assertion.
     */
    @android.annotation.SuppressLint("UseRequireInsteadOfGet")
    fun getDistanceText(): String {
        var parent = parentFragment
        if (parent is HomeFragment) {
            val location = parent.lastLocation
            if (location != null) {
                // ***Location calculation***
                val ORIGIN_LATITUDE = location.latitude
                val ORIGIN_LONGITUDE = location.longitude

                if (!GeoUtils.isValidLocation(ORIGIN_LATITUDE, ORIGIN_LONGITUDE)) throw IllegalArgumentException("Not a valid geo location: $ORIGIN_LATITUDE, $ORIGIN_LONGITUDE")

                // ***User location
                val USER_LATITUDE = user.location!!.latitude
                val USER_LONGITUDE = user.location!!.longitude

                if (!GeoUtils.isValidLocation(USER_LATITUDE, USER_LONGITUDE)) throw IllegalArgumentException("Not a valid geo location: $USER_LATITUDE, $USER_LONGITUDE")

                // ***Find the difference between two points***
                val latitudinalDifference = Math.toRadians(ORIGIN_LATITUDE - USER_LATITUDE)
                val longitudinalDifference = Math.toRadians(ORIGIN_LONGITUDE - USER_LONGITUDE)
                // Haversine term: with latitudes 0 and 1 degree and equal longitudes, the
                // difference is 0.017453 rad and a is sin squared of 0.0087266, about 0.0000762.
                val a = sin(latitudinalDifference / 2) * sin(latitudinalDifference / 2) + cos(
                    Math.toRadians(
                        ORIGIN_LATITUDE
                    )
                ) *
                        cos(Math.toRadians(USER_LATITUDE)) * sin(longitudinalDifference / 2) * sin(longitudinalDifference / 2)
                // Mean earth radius in meters
                val rad = 6367994.65
                // c is the central angle in radians; for the example above it is about 0.017453,
                // which gives roughly 111,142 m once multiplied by rad.
                val c = 2 * atan2(sqrt(a), sqrt(1 - a))
                val distanceInMeters = rad * c
                val distanceInKmLong = GeoUtils.roundMeters(distanceInMeters)
                // The rounded value decides the unit: 1000 and up is divided by 1000 and formatted
                // as kilometres, and anything below is formatted as metres.
                return if (distanceInKmLong >= 1000) getString(
                    R.string.distance_km,
                    GeoUtils.roundKilometers(distanceInKmLong.toFloat() / 1000)
                ) else getString(
                    R.string.distance_meters,
                    distanceInKmLong
                )
            }
        }
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = UserCardBinding.inflate(layoutInflater, container, false)

        var userId: String
        arguments?.apply {
            // From API 33 the typed lookup is tried, and a NullPointerException from it falls back
            // to the untyped lookup. Older versions use only the untyped lookup with a safe cast,
            // so a value of another type becomes null.
            val user = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    getParcelable("user", SearchUser::class.java)
                } catch (_: NullPointerException) {
                    getParcelable<Parcelable>("user") as? SearchUser
                }
            } else {
                getParcelable<Parcelable>("user") as? SearchUser
            }
            // Without a SearchUser the method returns the bare layout at once, leaving user and
            // viewModel unset.
            if (user != null) {
                this@UserCardFragment.user = user
                userId = user.uid
                // Tag 0 makes the initializer build a ProfileViewModel backed by a ProfileSession
                // for this user's uid.
                val factory = viewModelFactory {
                    @Suppress("UNCHECKED_CAST")
                    addInitializer(
                        ProfileViewModel::class as KClass<ViewModel>,
                        ProfileViewModelInitializer(userId, 0)
                    )
                }
                // The store is this fragment's own, so each card gets its own view model rather
                // than sharing one through the activity.
                viewModel = ViewModelProvider(
                    viewModelStore,
                    factory,
                    defaultViewModelCreationExtras
                )[ProfileViewModel::class.java]
            } else return binding.root

            // The distance view is hidden when either geohash or location is missing, yet the
            // collector below still writes its text.
            if (user.geohash == null || user.location == null) {
                binding.distance.visibility = View.GONE
            }

            // Runs in the view lifecycle scope, so it stops when the view is destroyed. Each
            // profile emission recomputes the distance, which is empty when the parent is not
            // HomeFragment.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.profile.collect {
                    binding.distance.text = if (user.location != null) getDistanceText() else ""
                }
            }
            // Private users get no liked collector, so the like button keeps the icon and text it
            // was inflated with.
            if (!user.isPrivate) {
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.liked.collectLatest { liked ->
                        if (liked != null) {
                            if (liked) {
                                with(binding.like) {
                                    setIconResource(R.drawable.baseline_star)
                                    text = getString(R.string.added)
                                }
                            } else {
                                with(binding.like) {
                                    setIconResource(R.drawable.baseline_star_outline)
                                    text = getString(R.string.add_to_list)
                                }
                            }
                        } else {
                            // A null value (not known yet) is skipped; the button keeps its
                            // state until the first value.
                            return@collectLatest
                        }
                    }
                }
            }
            // The message button is driven only for users other than AppConfig.userId.
            if (user.uid != AppConfig.userId) {
                viewLifecycleOwner.lifecycleScope.launch {
                    viewModel.matched.collectLatest { matched ->
                        if (matched != null) {
                            // A match relabels the button and shows it; without a match, the
                            // visibility call also takes whether the user is blocked.
                            if (matched) {
                                with(binding.message) {
                                    text = getString(R.string.messages)
                                    visible()
                                }
                            } else {
                                with(binding.message) {
                                    text = getString(R.string.message)
                                    visible(!user.blocked)
                                }
                            }
                        } else {
                            return@collectLatest
                        }
                    }
                }
            }
        }
        return binding.root
    }

    @android.annotation.SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The profile's nickname, age, about and avatar are bound while the card is started.
        viewLifecycleOwner.lifecycleScope.launch {
            LifecycleCollector(viewLifecycleOwner, viewModel.profile, this@UserCardFragment).collect()
        }
        // The click never reads the current liked value. cancelFlag runs first, and the negation
        // of its result is passed to setFlag, all in the view model scope.
        binding.like.setOnClickListener {
            with(viewModel) {
                viewModelScope.launch {
                    setFlag(ProfileFlags.isLiked, !cancelFlag(ProfileFlags.isLiked))
                }
            }
        }
        binding.more.setOnClickListener {
            // The edit dialog goes on the parent fragment manager under the tag profile, keyed by
            // this user's uid.
            EditUserFragment.newInstance(user.uid)
                .show(parentFragmentManager, "profile")
        }

        if (!user.isPrivate) {
            // Loading and the message and menu buttons are wired only for users that are not
            // private.
            viewModel.load()

            if (user.uid != AppConfig.userId) {
                // Each call launches another long-lived collection in the view model scope, which
                // outlives this view.
                viewModel.observeEvent()
            }

            binding.message.setOnClickListener {
                parentFragmentManager.doTransaction {
                    // Enter, exit, pop-enter and pop-exit animations are given in that order, and
                    // the back stack entry lets back return from the chat to this card.
                    setCustomAnimations(
                        R.anim.card_open_in,
                        R.anim.alpha_out,
                        R.anim.alpha_in,
                        R.anim.card_close_out
                    )
                    replace(
                        R.id.fragment_container, MessageFragment.newInstance(user), "chat"
                    )
                    addToBackStack(null)
                }
            }
            binding.moreVert.setOnClickListener { view ->
                createMenu(this@UserCardFragment).show(view)
            }
        } else {
            // The placeholder is set only when no profile is held yet, so a profile already in the
            // view model is kept.
            if (viewModel.mutableProfile.value == null) {
                viewModel.mutableProfile.value = PermissionDeniedProfile(
                    ""
                )
            }
        }

        if (user.uid != AppConfig.userId) {
            // Unlike observeEvent, this runs for private users too, as long as the card's uid is
            // not AppConfig.userId.
            viewModel.observeState()
        }
        // Close goes through the activity's back dispatcher, so it behaves like a system back
        // press.
        binding.close.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }
}
