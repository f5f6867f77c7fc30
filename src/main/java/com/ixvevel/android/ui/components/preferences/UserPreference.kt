/*
 * Shows the user's avatar, a name line and the current theme in a settings row laid out by
 * preference_user. Each bind stores the row's three views in a ConnectivityObserver holder.
 * refreshProfile then loads the avatar, either through a ProfileCompleteListener on a Firestore
 * read or as a placeholder. Finally the name and theme lines are filled from AppConfig. The holder
 * is made once and its view fields are replaced on every bind, so avatarImageView returns the
 * views of the latest bind.
 */
package com.ixvevel.android.ui.components.preferences

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.firebase.Firebase
import com.google.firebase.firestore.firestore
import com.ixvevel.android.ui.components.preferences.ProfileCompleteListener
import com.ixvevel.android.R
import com.ixvevel.android.ui.components.CircleImageView
import holders.ConnectivityObserver
import app.image.ImageLoader
import app.image.ImageRequestBuilder
import app.ads.yandex.AppConfig
import java.util.Locale

class UserPreference : Preference {
    constructor(context: Context) : this(context, null, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : this(context, attrs, -1)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    init {
        // Set in init, which runs after the Preference constructor has read the XML attributes, so
        // this layout replaces any layout given there.
        layoutResource = R.layout.preference_user
    }

    private var bindings: ConnectivityObserver? = null

    /** The bound avatar view, filled by ProfileCompleteListener. */
    internal val avatarImageView: CircleImageView? get() = bindings?.avatarView as CircleImageView?

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val avatarImageView = holder.findViewById(R.id.avatar_image_view) as CircleImageView
        val serverNameText = holder.findViewById(R.id.server_name_text_view) as TextView
        val themeText = holder.findViewById(R.id.theme_text_view) as TextView

        // The holder outlives binds; only its three view fields are swapped below.
        if (bindings == null) bindings = ConnectivityObserver(8)

        bindings?.apply {
            avatarView = avatarImageView
            nameView = serverNameText
            statusView = themeText
        }

        // Runs on every bind, so each bind of the row starts a new Firestore read when the user is
        // authenticated.
        refreshProfile()

        val context = context
        bindings
            ?.takeIf { it.nameView != null }
            ?.run {
                @Suppress("UNCHECKED_CAST")
                val textView = nameView as TextView?
                if (textView != null) {
                    // An empty getServerUrl value falls back to the default server name string.
                    textView.text =
                        AppConfig
                            .getServerUrl()
                            .ifEmpty { context.getString(R.string.pref_default_server_name) }
                }
            }

        bindings
            ?.takeIf { it.statusView != null }
            ?.run {
                @Suppress("UNCHECKED_CAST")
                val textView = statusView as TextView?
                if (textView != null) {
                    // For example, in dark mode the dark theme title is shown, lowercased with
                    // Locale.ROOT so the result does not depend on the device language.
                    textView.text =
                        if (!AppConfig.isDarkMode()) {
                            context.getString(R.string.pref_theme_title_light)
                        } else {
                            context.getString(R.string.pref_theme_title_dark)
                        }.lowercase(Locale.ROOT)
                }
            }
    }

    /**
     * Public so it can be called again after the profile changes; it reads views only from the
     * holder, so before the first bind the placeholder branch does nothing.
     */
    fun refreshProfile() {
        // With user_auth set, the profile is read from the Firestore "users" document keyed by
        // the user id; otherwise the avatar only gets a placeholder.
        if (AppConfig.isUserAuth()) {
            val firestore = Firebase.firestore
            val usersReference =
                firestore
                    .collection("users")
                    .document(AppConfig.getUserId())

            // addOnCompleteListener is called for both success and failure of the read, and the
            // listener gets this preference to reach the avatar view.
            usersReference
                .get()
                .addOnCompleteListener(ProfileCompleteListener(this, 8))
        } else {
            bindings
                ?.takeIf { it.avatarView != null }
                ?.run {
                    @Suppress("UNCHECKED_CAST")
                    val imageView = avatarView as CircleImageView?
                    if (imageView != null) {
                        // The drawable resource id is the request data and the avatar view its
                        // target.
                        val placeholderResId = R.drawable.ic_image_placeholder_gradient
                        val imageLoader = ImageLoader.get(imageView.context)
                        val requestBuilder = ImageRequestBuilder(imageView.context)
                        requestBuilder.data = placeholderResId
                        requestBuilder.target(imageView)
                        imageLoader.enqueue(requestBuilder.build())
                    }
                }
        }
    }
}
