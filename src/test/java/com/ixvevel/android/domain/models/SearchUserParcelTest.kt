package com.ixvevel.android.domain.models

import android.os.Bundle
import android.os.Parcel
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchUserParcelTest {

    private fun <T> roundTrip(bundle: Bundle, key: String): T? {
        val parcel = Parcel.obtain()
        bundle.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = Bundle.CREATOR.createFromParcel(parcel)
        read.classLoader = SearchUserParcelTest::class.java.classLoader
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        return read.getParcelable<android.os.Parcelable>(key) as T?
    }

    @Test
    fun aFoundUserReachesItsCardThroughTheArguments() {
        // LikesPagerAdapter hands the user to UserCardFragment as the "user" argument.
        val user = Search.SearchUser("u1", "Ann", true, "u4pruyd")
        val read: Search.SearchUser = roundTrip(bundleOf("user" to user), "user")!!
        assertEquals(listOf("u1", "Ann", true, "u4pruyd"), listOf(read.uid, read.nickname, read.isPrivate, read.geohash))
    }

    @Test
    fun aPhotoKeepsItsFieldsInABundle() {
        val photo = Photo("p1", "u1", "Sea", "https://img/p1", 3L)
        val read: Photo = roundTrip(bundleOf("photo_key" to photo), "photo_key")!!
        assertEquals(listOf("p1", "u1", "Sea", "https://img/p1", 3L), listOf(read.id, read.creator, read.caption, read.url, read.likes))
    }
}
