/*
 * Turns a Firestore document into a Profile.Public, replacing each absent field with a default. It
 * also logs analytics events tagged with both the current user id and the profile id given to the
 * session. Other jobs read profileId to know which profile the session is about.
 */
package app.photos

import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.firestore.DocumentSnapshot
import com.ixvevel.android.domain.models.Profile
import app.ads.yandex.AppConfig
import java.text.SimpleDateFormat
import java.util.Locale

class ProfileSession(val profileId: String) {

    fun mapProfile(data: DocumentSnapshot): Profile.Public {
        val profileID = data.id
        val avatar = data.getString("avatar") ?: ""
        val nickname = data.getString("nickname") ?: ""
        val information = data.getString("information") ?: ""
        // Birthday may be stored either as a string or as a Firestore Timestamp, and each form is
        // read differently.
        val birthday = if (data.get("birthday") is String) {
            try {
                // Tokens 1, 2 and 5 of the space-split string are used as month, day and year, so
                // "Mon Jan 15 00:00:00 GMT 1990" becomes "Jan/15/1990".
                val datetime = data.get("birthday").toString().split(" ")
                val parseDate = "${datetime[1]}/${datetime[2]}/${datetime[5]}"
                SimpleDateFormat("MMM/dd/yyyy", Locale.US).parse(parseDate)?.let { Timestamp(it) }
                    ?: Timestamp(0, 0)
            } catch (e: Exception) {
                // A string with too few tokens or an unparsable date falls back to Timestamp(0,
                // 0), the Unix epoch.
                Timestamp(0, 0)
            }
        } else {
            // getTimestamp gives null when the field is absent, so birthday can be null.
            data.getTimestamp("birthday")
        }
        val gender = data.getString("gender") ?: ""
        val country = data.getString("country") ?: ""
        val city = data.getString("city") ?: ""
        val isPrivate = data.getBoolean("isPrivate") ?: false
        // A missing online field falls back to the current time.
        val online = data.getTimestamp("online") ?: Timestamp.now()
        val likes = data.getLong("likes") ?: 0L
        // Arguments are passed by position, so their order must match the parameter order of
        // Profile.Public.
        return Profile.Public(
            profileID,
            avatar,
            nickname,
            information,
            birthday,
            gender,
            country,
            city,
            isPrivate,
            online,
            likes
        )
    }
    fun logEvent(event: String) {
        Firebase.analytics.logEvent(event) {
            param("uid", AppConfig.userId)
            param("profile_id", profileId)
        }
    }
}
