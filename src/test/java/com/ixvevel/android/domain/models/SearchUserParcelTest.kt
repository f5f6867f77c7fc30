/*
 * Checks that SearchUser and Photo survive being put into a Bundle, flattened to a Parcel and read
 * back, as they are when passed as fragment arguments. roundTrip does the flattening for any key.
 * Each test then compares the fields read back, including the GeoPoint location.
 */
package com.ixvevel.android.domain.models

import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import com.google.firebase.firestore.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchUserParcelTest {

    /**
     * Writes the whole bundle, rewinds to the start and rebuilds a new Bundle from the bytes. The
     * value is therefore read back from its parcelled form, not as the original object.
     */
    private fun <T> roundTrip(bundle: Bundle, key: String): T? {
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Bundle.CREATOR.createFromParcel(parcel)
        // The class loader is set so that the app's Parcelable classes can be found when the
        // bundle is unparcelled.
        read.classLoader = SearchUserParcelTest::class.java.classLoader
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        return read.getParcelable<android.os.Parcelable>(key) as T?
    }

    @Test
    fun aFoundUserReachesItsCardThroughTheArguments() {
        // LikesPagerAdapter hands the user to UserCardFragment as the "user" argument.
        val user = Search.SearchUser("u1", "Ann", true, "u4pruyd", GeoPoint(55.75, 37.62))
        val read: Search.SearchUser = roundTrip(bundleOf("user" to user), "user")!!
        // Latitude and longitude are compared as doubles, for example 55.75 and 37.62.
        assertEquals(listOf("u1", "Ann", true, "u4pruyd", 55.75, 37.62),
            listOf(read.uid, read.nickname, read.isPrivate, read.geohash, read.location?.latitude, read.location?.longitude))
    }

    @Test
    fun aPhotoKeepsItsFieldsInABundle() {
        // The likes count is 3L, and the location is set by name.
        val photo = Photo("p1", "u1", "Sea", "https://img/p1", 3L, location = GeoPoint(59.93, 30.31))
        val read: Photo = roundTrip(bundleOf("photo_key" to photo, "next" to "kept"), "photo_key")!!
        assertEquals(listOf("p1", "u1", "Sea", "https://img/p1", 3L, 59.93, 30.31),
            listOf(read.id, read.creator, read.caption, read.url, read.likes, read.location?.latitude, read.location?.longitude))
        // A photo without a place reads back without one.
        assertEquals(null, roundTrip<Photo>(bundleOf("photo_key" to Photo("p2")), "photo_key")!!.location)
    }
}
