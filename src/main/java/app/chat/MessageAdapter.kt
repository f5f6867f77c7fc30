/*
 * Shows a chat of text messages, native ads and a loading row in a RecyclerView, backed directly
 * by the LinkedList it is given. getItemViewType picks a view type from the message's class, its
 * sender id or its ad type. onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then fills that holder by reading the same list position again and casting it.
 * All three methods must stay in step, because a holder bound to a message of another class fails
 * the cast.
 */
package app.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.models.AdMessage
import app.models.ChatMessage
import app.models.LoadingMessage
import app.models.TextMessage
import app.util.IoContextUtil
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.ixvevel.android.R
import com.yandex.mobile.ads.nativeads.NativeAdType
import com.yandex.mobile.ads.nativeads.NativeAdViewBinder
import java.util.LinkedList

/**
 * uid identifies the local user; text messages whose senderId equals it are drawn with the
 * outgoing layout.
 */
class MessageAdapter(
    private val list: LinkedList<ChatMessage>,
    private val uid: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids handed to RecyclerView; every id returned by getItemViewType needs its own
     * branch in onCreateViewHolder.
     */
    private val VIEW_TYPE_NONE = 0
    private val VIEW_TYPE_TEXT_OUTGOING = 1
    private val VIEW_TYPE_TEXT_INCOMING = 2
    private val VIEW_TYPE_AD_INSTALL = 3
    private val VIEW_TYPE_AD_CONTENT = 4

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        val message = list[position]
        // The when covers the three message classes; LoadingMessage returns -1, a value outside
        // the constants above, which onCreateViewHolder maps to a LoadingViewHolder.
        return when (message) {
            is TextMessage -> {
                // Plain string equality: a message from uid is outgoing, and every other sender,
                // including an empty id, is incoming.
                if (message.senderId == uid)
                    VIEW_TYPE_TEXT_OUTGOING
                else
                    VIEW_TYPE_TEXT_INCOMING
            }
            is AdMessage -> {
                // Install-type ads get the layout with an app icon and review count; every other
                // native ad type falls to the content layout.
                if (message.holder.adType === NativeAdType.APP_INSTALL)
                    VIEW_TYPE_AD_INSTALL
                else
                    VIEW_TYPE_AD_CONTENT
            }
            is LoadingMessage -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class alone decides which cast runs, so list[position] must hold the class
        // that getItemViewType tied to this holder.
        if (holder is TextViewHolder) {
            val message = list[position] as TextMessage
            holder.bubbleText.text = message.text
        } else if (holder is InstallAdViewHolder) {
            val ad = list[position] as AdMessage
            val adHolder = ad.holder
            val adView = holder.adView

            // Unlike the content binder below, this one also registers the app icon and review
            // count views.
            val viewBinder = NativeAdViewBinder.Builder(adView)
                .setAgeView(adView.findViewById(R.id.ad_age))
                .setBodyView(adView.findViewById(R.id.ad_body))
                .setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
                .setDomainView(adView.findViewById(R.id.ad_domain))
                .setIconView(adView.findViewById(R.id.ad_app_icon))
                .setFaviconView(adView.findViewById(R.id.ad_favicon))
                .setFeedbackView(adView.findViewById(R.id.ad_feedback))
                .setMediaView(adView.findViewById(R.id.ad_media))
                .setPriceView(adView.findViewById(R.id.ad_price))
                .setRatingView(adView.findViewById(R.id.ad_rating))
                .setReviewCountView(adView.findViewById(R.id.ad_reviews_count))
                .setTitleView(adView.findViewById(R.id.ad_title))
                .setSponsoredView(adView.findViewById(R.id.ad_sponsored))
                .setWarningView(adView.findViewById(R.id.ad_warning))
                .build()

            try {
                // If binding throws, the exception goes to Crashlytics instead of crashing the
                // list, and the visibility change is skipped, so the ad view keeps its previous
                // visibility.
                adHolder.bindNativeAd(viewBinder)
                adView.visibility = View.VISIBLE
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
            }
        } else if (holder is ContentAdViewHolder) {
            val ad = list[position] as AdMessage
            val adHolder = ad.holder
            val adView = holder.adView

            // Same binding as the install branch, without the icon and review count views, to
            // match the content ad layout.
            val viewBinder = NativeAdViewBinder.Builder(adView)
                .setAgeView(adView.findViewById(R.id.ad_age))
                .setBodyView(adView.findViewById(R.id.ad_body))
                .setCallToActionView(adView.findViewById(R.id.ad_call_to_action))
                .setDomainView(adView.findViewById(R.id.ad_domain))
                .setFaviconView(adView.findViewById(R.id.ad_favicon))
                .setFeedbackView(adView.findViewById(R.id.ad_feedback))
                .setMediaView(adView.findViewById(R.id.ad_media))
                .setPriceView(adView.findViewById(R.id.ad_price))
                .setRatingView(adView.findViewById(R.id.ad_rating))
                .setTitleView(adView.findViewById(R.id.ad_title))
                .setSponsoredView(adView.findViewById(R.id.ad_sponsored))
                .setWarningView(adView.findViewById(R.id.ad_warning))
                .build()

            try {
                adHolder.bindNativeAd(viewBinder)
                adView.visibility = View.VISIBLE
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
            }
        } else if (holder is LoadingViewHolder) {

            val appContext = com.ixvevel.android.Application.appContext

            // The loading text comes from a string resource through IoContextUtil's context, not
            // through the holder's view context.
            holder.bubbleText.setText(IoContextUtil.getContext().getString(R.string.chat_loading))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // the loading row reuses the incoming message layout
            -1 -> {
                LoadingViewHolder(
                    LayoutInflater.from(
                        parent.context
                    ).inflate(R.layout.item_message_text_incoming, parent, false)
                )
            }
            VIEW_TYPE_TEXT_INCOMING -> {
                TextViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_message_text_incoming,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_TEXT_OUTGOING -> {
                // Outgoing and incoming text rows share TextViewHolder and differ only in the
                // inflated layout.
                TextViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_message_text_outgoing,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_AD_INSTALL -> {
                InstallAdViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_chat_ad_install,
                        parent,
                        false
                    )
                )
            }
            VIEW_TYPE_AD_CONTENT -> {
                ContentAdViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_chat_ad_content,
                        parent,
                        false
                    )
                )
            }
            else -> {
                // Any other id, VIEW_TYPE_NONE included, gets a bare View wrapped in an
                // EmptyViewHolder, a class that no bind branch names.
                EmptyViewHolder(View(parent.context))
            }
        }
    }
}
