/*
 * Holds an app-install ad row whose layout contains a native ad view, looked up once.
 */
package app.chat

import android.view.View
import com.ixvevel.android.R
import androidx.recyclerview.widget.RecyclerView
import com.yandex.mobile.ads.nativeads.NativeAdView

class InstallAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	val adView: NativeAdView = itemView.findViewById(R.id.nativeAdView)
}
