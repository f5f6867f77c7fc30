/*
 * Shows the app's version name and version code in a preference row. On each bind they are read
 * from the package manager for the app's own package. On API 28 and above it uses longVersionCode.
 * Below that it widens the deprecated int versionCode to Long, so both paths give the format
 * string the same kind of text.
 */
package com.ixvevel.android.ui.components.preferences

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.util.IoContextUtil
import com.ixvevel.android.R

class VersionAppPreference : Preference {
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

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val buildVersionText = holder.findViewById(R.id.build_version_text_view) as TextView
        // Flags 0 asks only for the basic PackageInfo, which already holds both version fields.
        val version =
            IoContextUtil.appContext().packageManager.getPackageInfo(
                IoContextUtil.appContext().packageName,
                0,
            )
        buildVersionText.text =
            this.context.getString(
                R.string.pref_build_version_text,
                version.versionName.toString(),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    version.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    version.versionCode
                        .toLong()
                        .toString()
                },
            )
    }
}
