/*
 * Shows a Yandex native ad in the fragment_native_ad_simple layout. After inflation, onViewCreated
 * shifts the content down on API 29 and later, builds a NativeAdViewBinder that links the ad's
 * assets to views found by id, and passes it to the listener. This binder sets no icon or
 * review-count view. The listener has to be set before onViewCreated runs; a null listener leaves
 * the ad unbound.
 */
package app.nativeads.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ads.yandex.YandexNativeAdHolder
import app.view.ViewUtils
import com.ixvevel.android.R
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.yandex.mobile.ads.nativeads.NativeAdView
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder

class NativeAdSimpleFragment : Fragment() {
    /**
     * Holder that binds the ad once it receives the binder built in onViewCreated.
     */
    var listener: YandexNativeAdHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = layoutInflater.inflate(R.layout.fragment_native_ad_simple, container, false)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= 29) {
            val root = view.findViewById<ConstraintLayout>(R.id.contentLayout)
            // The top padding is set to double the status bar height from ViewUtils; for example,
            // 30 gives 60. The other sides keep their current padding.
            root.setPadding(
                root.paddingLeft,
                ViewUtils.getStatusBarHeight(this) * 2,
                root.paddingRight,
                root.paddingBottom
            )
            view.findViewById<View>(R.id.faviconImage)?.apply {
                // Only MarginLayoutParams carry a top margin, so other param types pass through
                // unchanged before being reassigned.
                val params = layoutParams as ViewGroup.LayoutParams
                (params as? ViewGroup.MarginLayoutParams)?.topMargin = 0
                layoutParams = params
            }

        }

        val nativeAdView = requireView().findViewById<NativeAdView>(R.id.nativeAdView)
        // Each setter pairs one ad asset with the view that has the given id.
        val nativeAdViewBinder = NativeAdViewBinder.Builder(nativeAdView)
            .setFaviconView(requireView().findViewById(R.id.faviconImage))
            .setDomainView(requireView().findViewById(R.id.domainLabel))
            .setSponsoredView(requireView().findViewById(R.id.advertLabel))
            .setAgeView(requireView().findViewById(R.id.ageLabel))
            .setFeedbackView(requireView().findViewById(R.id.menuImage))
            .setMediaView(requireView().findViewById(R.id.mediaView))
            .setTitleView(requireView().findViewById(R.id.titleLabel))
            .setBodyView(requireView().findViewById<TextView>(R.id.bodyLabel))
            .setPriceView(requireView().findViewById(R.id.priceLabel))
            .setRatingView(requireView().findViewById(R.id.ratingView))
            .setCallToActionView(requireView().findViewById<TextView>(R.id.actionButton))
            .setWarningView(requireView().findViewById<TextView>(R.id.warningLabel))
            .build()


        // The closeCallback is left untouched here.
        try {
            listener?.also { l ->
                l.bindView(nativeAdViewBinder)
            }
        } catch (e: Exception) {
            // Failures during binding are sent to Crashlytics and do not propagate out of
            // onViewCreated.
            Firebase.crashlytics.recordException(e)
        }
    }

}
