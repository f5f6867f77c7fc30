/*
 * Shows a Yandex native ad. onCreateView inflates the layout, and onViewCreated adjusts the top
 * spacing on API 29 and later, maps each ad asset to a view by id through a NativeAdViewBinder,
 * and hands that binder to the listener. The listener must be assigned before the view is created,
 * because it is read only in onViewCreated; if it is null, no ad is bound.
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

class NativeAdFragment : Fragment() {
    /**
     * Receives the built binder, and its closeCallback is overwritten during binding.
     */
    var listener: YandexNativeAdHolder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = layoutInflater.inflate(R.layout.fragment_native_ad, container, false)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= 29) {
            val root = view.findViewById<ConstraintLayout>(R.id.contentLayout)
            // The top padding becomes twice the value from ViewUtils.getStatusBarHeight (24 gives
            // 48), while the other sides keep their current padding.
            root.setPadding(
                root.paddingLeft,
                ViewUtils.getStatusBarHeight(this) * 2,
                root.paddingRight,
                root.paddingBottom
            )
            view.findViewById<View>(R.id.faviconImage)?.apply {
                // The margin is zeroed only when the params are MarginLayoutParams; assigning
                // layoutParams back makes the view apply the change.
                val params = layoutParams as ViewGroup.LayoutParams
                (params as? ViewGroup.MarginLayoutParams)?.topMargin = 0
                layoutParams = params
            }

        }

        // requireView() returns the same view passed to this method, so every lookup searches the
        // inflated layout.
        val nativeAdView = requireView().findViewById<NativeAdView>(R.id.nativeAdView)
        val nativeAdViewBinder = NativeAdViewBinder.Builder(nativeAdView)
            .setFaviconView(requireView().findViewById(R.id.faviconImage))
            .setDomainView(requireView().findViewById(R.id.domainLabel))
            .setSponsoredView(requireView().findViewById(R.id.advertLabel))
            .setAgeView(requireView().findViewById(R.id.ageLabel))
            .setFeedbackView(requireView().findViewById(R.id.menuImage))
            .setMediaView(requireView().findViewById(R.id.mediaView))
            .setIconView(requireView().findViewById(R.id.iconImage))
            .setReviewCountView(requireView().findViewById(R.id.reviewCountLabel))
            .setTitleView(requireView().findViewById(R.id.titleLabel))
            .setRatingView(requireView().findViewById(R.id.ratingView))
            .setPriceView(requireView().findViewById(R.id.priceLabel))
            .setBodyView(requireView().findViewById<TextView>(R.id.bodyLabel))
            .setCallToActionView(requireView().findViewById<TextView>(R.id.actionButton))
            .setWarningView(requireView().findViewById<TextView>(R.id.warningLabel))
            .build()


        try {
            listener?.also { l ->
                l.bindView(nativeAdViewBinder)
                // Replaces the holder's close callback with an empty lambda, so a close routed
                // through it does nothing here.
                l.closeCallback = {}
            }
        } catch (e: Exception) {
            // An exception from binding is recorded in Crashlytics instead of propagating, and the
            // ad views may then be left unbound or partly bound.
            Firebase.crashlytics.recordException(e)
        }
    }

}
