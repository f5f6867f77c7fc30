/*
 * Shows one feed photo: onCreateView reads the Photo from the arguments, creates a view model
 * keyed by its creator and id, lifts the image and icons above the bottom navigation bar and
 * collects the creator's name and liked state for the view's lifetime. onViewCreated loads the
 * image with Coil, fills the caption and like count, resolves the location on the IO dispatcher
 * and attaches click handlers that receive this fragment. showAddress builds its text off the main
 * thread and switches to Main only to set it.
 */
package feed.detail

import app.profile.DebouncedClickListener
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ads.yandex.PostalAddress

import app.ui.binding.PhotoDetailBinding
import app.view.ViewUtils
import coil.imageLoader
import coil.request.ImageRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvevel.android.R
import com.ixvevel.android.domain.models.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoDetailFragment : Fragment() {

    internal lateinit var binding: PhotoDetailBinding

    internal lateinit var viewModel: PhotoDetailViewModel

    /**
     * These lateinit fields are set in onCreateView; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var item: Photo

    /**
     * Shows the address of the photo's location: country, state and city in bold,
     * street and number on the next line, and the place if it differs from the number.
     */
    /** The address line under the name the location coroutine uses. */
    internal suspend fun bindLocation(address: PostalAddress) = showAddress(address)

    /**
     * Builds two forms from the same parts: a plain comma list of country, city, street and number
     * for the content description, and styled text with a bold line of country, state and city
     * above street and number. For example country A, state B, no city, street S, number 7 gives
     * the description "A, S, 7" and the text with bold "A, B" then "S, 7".
     */
    private suspend fun showAddress(address: PostalAddress) {
        val country = address.country
        val city = address.city
        val street = address.street
        val number = address.number

        // Single-line form: country, city, street, number
        val fullAddressBuilder = StringBuilder()
        if (country != null) fullAddressBuilder.append(country)

        if (city != null) {
            if (country != null) fullAddressBuilder.append(", $city")
            else fullAddressBuilder.append(city)
        }

        if (street != null) {
            // A comma is added only when an earlier part exists, so only street S gives plain "S".
            if (country == null && city == null) {
                fullAddressBuilder.append(street)
            } else {
                fullAddressBuilder.append(", $street")
            }
        }

        if (number != null) {
            if (country == null && city == null && street == null) {
                fullAddressBuilder.append(number)
            } else {
                fullAddressBuilder.append(", $number")
            }
        }
        val fullAddress = fullAddressBuilder.toString()

        val firstLineBuilder = StringBuilder()
        val secondLineBuilder = StringBuilder()

        if (country != null) firstLineBuilder.append(country)

        val state = address.state
        if (state != null) {
            if (country != null) firstLineBuilder.append(", $state")
            else firstLineBuilder.append(state)
        }

        if (city != null) {
            // State appears only in the bold line, so city follows a state even without a country.
            if (country == null && state == null) {
                firstLineBuilder.append(city)
            } else {
                firstLineBuilder.append(", $city")
            }
        }

        if (street != null) {
            secondLineBuilder.append(street)
        }

        if (number != null) {
            if (street == null) {
                secondLineBuilder.append(number)
            } else {
                secondLineBuilder.append(", $number")
            }
        }

        val spannableText = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        val start = spannableText.length
        spannableText.append(firstLineBuilder.toString())
        // INCLUSIVE_EXCLUSIVE ends the bold at the first line's end, so text appended after it
        // stays normal weight.
        spannableText.setSpan(boldSpan, start, spannableText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableText.append("\n$secondLineBuilder")

        val place = address.place
        // The place is added only when it is present and differs from the house number.
        if (place != null && place != number) {
            spannableText.append("\n$place")
        }

        val spannedAddress = SpannedString(spannableText)
        // Runs inside the IO coroutine started in onViewCreated, so the view is updated on the
        // Main dispatcher.
        withContext(Dispatchers.Main) {
            binding.photoLocationIcon.text = spannedAddress
            binding.photoLocationIcon.contentDescription = fullAddress
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PhotoDetailBinding.inflate(inflater, container, false)

        // On API 33 and newer the typed lookup is tried, with the untyped lookup and a cast as
        // fallback on NullPointerException. A missing argument or a non-Photo value gives null,
        // and the !! throws.
        item = (arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                try {
                    it.getParcelable("feed_item", Photo::class.java)
                } catch (expected: NullPointerException) {
                    @Suppress("DEPRECATION") it.getParcelable<Parcelable>("feed_item") as? Photo
                }
            } else {
                @Suppress("DEPRECATION") it.getParcelable<Parcelable>("feed_item") as? Photo
            }
        })!!

        // Uses the navigation bar's minimum height when it is positive, otherwise 56 dp converted
        // to pixels.
        val bottomNavHeight =
            requireActivity().findViewById<BottomNavigationView>(R.id.mainNavigationBar).minimumHeight.takeIf { it > 0 }
                ?: ViewUtils.dpToPx(56)

        val factory = PhotoDetailViewModel.provideFactory(profileID = item.creator, photoID = item.id)
        // Stored in this fragment's own viewModelStore, so the view model is scoped to this
        // fragment.
        viewModel = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)[PhotoDetailViewModel::class]

        // Margins apply only when the layout params support them, and the icons get 5 dp more than
        // the image.
        binding.photoImageView.updateLayoutParams<ViewGroup.LayoutParams> {
            (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = bottomNavHeight
        }

        binding.photoProfileIcon.updateLayoutParams<ViewGroup.LayoutParams> {
            (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = ViewUtils.dpToPx(5) + bottomNavHeight
        }

        binding.photoIcons.updateLayoutParams<ViewGroup.LayoutParams> {
            (this as? ViewGroup.MarginLayoutParams)?.bottomMargin = ViewUtils.dpToPx(5) + bottomNavHeight
        }

        val profile = viewModel.profile
        val profileOwner = viewLifecycleOwner
        // repeatOnLifecycle stops the collector below STARTED and restarts it on return; the view
        // lifecycle scope ends it when the view is destroyed.
        profileOwner.lifecycleScope.launch {
            profileOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                profile.collect { creator ->
                    binding.photoProgressIcon.text = creator.name
                }
            }
        }

        val likeState = viewModel.likeState
        val likeOwner = viewLifecycleOwner
        likeOwner.lifecycleScope.launch {
            likeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                likeState.collect { liked ->
                    binding.photoLikeIcon.isSelected = liked
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // With an empty url nothing is requested, and the progress view stays visible.
        if (item.url.isNotEmpty()) {
            val imageView = binding.photoImageView
            val url = item.url
            val imageLoader = imageView.context.imageLoader
            val request = ImageRequest.Builder(imageView.context).data(url)
                .target(imageView)

            var width = binding.photoImageView.width
            var height = binding.photoImageView.height

            // A view that is not yet laid out reports zero size, so the screen size in pixels is
            // used as the request size.
            if (width <= 0 || height <= 0) {
                width = Resources.getSystem().displayMetrics.widthPixels
                height = Resources.getSystem().displayMetrics.heightPixels
            }

            request.size(width, height)
            // The progress view is hidden only on success, so a failed load leaves it showing.
            request.listener(
                onSuccess = { _, _ -> binding.photoProgressView.visibility = View.GONE }
            )
            val imageRequest = request.build()
            imageLoader.enqueue(imageRequest)
        }

        if (item.caption.isNotEmpty()) {
            binding.photoCaption.text = item.caption
        }

        // With a location, the address is resolved and formatted on IO in the view lifecycle
        // scope; without one, the location view is removed from its parent.
        item.location?.let { location ->
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                showAddress(getPostalAddress(location))
            }
        } ?: run {
            (binding.photoLocationIcon.parent as ViewGroup?)?.removeView(binding.photoLocationIcon)
        }

        binding.photoProgressIcon.setOnClickListener(PhotoClickHandler(this, 2))

        // This count comes from the item argument and is not updated by the collected like state.
        binding.photoLikesCount.text = ViewUtils.formatDynamicCount(item.likes)

        binding.photoLikeIcon.setOnClickListener(PhotoClickHandler(this, 1))

        binding.photoProfileIcon.setOnClickListener(PhotoClickHandler(this, 0))

        // A double tap on the photo likes it (any kind but 0 and 1 is this feed page).
        binding.photoImageView.setOnClickListener(DebouncedClickListener(this, 2))
    }
}
