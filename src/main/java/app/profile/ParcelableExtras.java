/*
 * Wraps Android's class-typed lookup calls in static helpers. The Bundle and Intent readers fetch
 * a Parcelable under a fixed key with a fixed expected class. The Parcel reader returns a
 * Timestamp. The remaining helpers build PackageManager flag objects, start a one-result reverse
 * geocode or register a back callback. Each reader returns Object, so callers must cast the
 * result.
 */
package app.profile;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.os.Parcel;
import android.window.OnBackInvokedDispatcher;


import com.google.firebase.Timestamp;
import com.ixvevel.android.domain.models.Photo;
import com.ixvevel.android.domain.models.Search;
import com.ixvevel.android.ui.screens.auth.phone.AuthPhone;
import com.ixvevel.android.ui.screens.dialog.Dialog;

public abstract class ParcelableExtras {
    /**
     * Returns null when the bundle has no entry under the key, when the entry is null, or when it
     * is not of the given class.
     */
    public static Object getDialog(Bundle bundle) {
        Object dialog;
        dialog = bundle.getParcelable("dialog", Dialog.class);
        return dialog;
    }

    /**
     * Reads a Photo under feed_item, while getPhoto reads the same type under photo_key, so the
     * two helpers are not interchangeable.
     */
    public static Object getFeedItem(Bundle bundle) {
        Object feedItem;
        feedItem = bundle.getParcelable("feed_item", Photo.class);
        return feedItem;
    }

    /**
     * Each flag object wraps a fixed raw value, and changing the number changes what
     * PackageManager returns for queries that use it.
     */
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        PackageManager.ApplicationInfoFlags of;
        of = PackageManager.ApplicationInfoFlags.of(128L);
        return of;
    }

    public static PackageManager.ComponentInfoFlags componentInfoFlags() {
        PackageManager.ComponentInfoFlags of;
        of = PackageManager.ComponentInfoFlags.of(8L);
        return of;
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        PackageManager.PackageInfoFlags of;
        of = PackageManager.PackageInfoFlags.of(0L);
        return of;
    }

    public static Object getClientCallbackMessenger(Intent intent) {
        Object parcelableExtra;
        parcelableExtra = intent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
        return parcelableExtra;
    }

    public static Object getSearchUser(Bundle bundle) {
        Object searchUser;
        searchUser = bundle.getParcelable("user", Search.SearchUser.class);
        return searchUser;
    }

    /**
     * The class loader is handed to readParcelable to resolve the stored class.
     */
    public static Object readTimestamp(Parcel parcel, ClassLoader classLoader) {
        Object readParcelable;
        readParcelable = parcel.readParcelable(classLoader, Timestamp.class);
        return readParcelable;
    }

    /**
     * Asks for at most one address; the result arrives later through the listener, not as a return
     * value.
     */
    public static void geocodeLocation(Geocoder geocoder, double d, double d2, Geocoder.GeocodeListener geocodeListener) {
        geocoder.getFromLocation(d, d2, 1, geocodeListener);
    }

    /**
     * Makes the same call as geocodeLocation, as a separate entry point.
     */
    public static void geocodeLocationCallback(Geocoder geocoder, double d, double d2, Geocoder.GeocodeListener geocodeCallback) {
        geocoder.getFromLocation(d, d2, 1, geocodeCallback);
    }

    /**
     * The first argument is the callback priority, and callbacks with a higher priority are
     * dispatched ahead of lower ones.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, android.window.OnBackInvokedCallback backCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, backCallback);
    }

    public static Object getPhoto(Bundle bundle) {
        Object photo;
        photo = bundle.getParcelable("photo_key", Photo.class);
        return photo;
    }

    public static Object getPendingIntent(Bundle bundle) {
        Object pendingIntent;
        pendingIntent = bundle.getParcelable("dialog.intent", PendingIntent.class);
        return pendingIntent;
    }

    public static Object getImageUri(Bundle bundle) {
        Object imageUri;
        imageUri = bundle.getParcelable("image_uri", Uri.class);
        return imageUri;
    }

    public static Object getDeepLinkIntent(Bundle bundle) {
        Object deepLinkIntent;
        // Reads the Intent stored under the navigation controller's deep-link key.
        deepLinkIntent = bundle.getParcelable("android-support-nav:controller:deepLinkIntent", Intent.class);
        return deepLinkIntent;
    }

    public static Object getAuthPhone(Bundle bundle) {
        Object authPhone;
        authPhone = bundle.getParcelable("auth_phone", AuthPhone.class);
        return authPhone;
    }
}
