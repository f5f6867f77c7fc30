/*
 * Static wrappers around Android platform calls for StrictMode, notification channels, audio
 * focus, foreground services and canvas clipping, plus one java.nio file deletion. Each forwards
 * its arguments unchanged and adds no checks of its own, so the platform's rules and exceptions
 * reach the caller.
 */
package app.ads.yandex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.StrictMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class NotificationUtils {
    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * deleteIfExists does nothing when the path is missing, and its boolean result is dropped
     * here. It still throws IOException, for example on a non-empty directory.
     */
    public static void deleteFile(Path path) throws IOException {
        Files.deleteIfExists(path);
    }

    public static void disableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(false);
    }

    public static void disableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(false);
    }

    public static void setPublicLockscreenVisibility(NotificationChannel notificationChannel) {
        notificationChannel.setLockscreenVisibility(1);
    }

    /**
     * The importance comes first here, but the platform constructor takes id, name, then
     * importance, so str is the channel id and str2 its visible name.
     */
    public static NotificationChannel createChannel(int i, String str, String str2) {
        return new NotificationChannel(str, str2, i);
    }

    /**
     * Returns null when no channel with this id has been created.
     */
    public static NotificationChannel getFallbackChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    /**
     * Uses the same id that getFallbackChannel looks up, so that lookup finds this channel once it
     * is registered.
     */
    public static NotificationChannel createFallbackChannel(String str) {
        return new NotificationChannel("fcm_fallback_notification_channel", str, 3);
    }

    public static AudioFocusRequest.Builder audioFocusBuilder(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    public static AudioFocusRequest.Builder audioFocusBuilderFrom(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static void doNothing() {
    }

    /**
     * Passing null for both the sound and its audio attributes makes the channel silent, and it
     * only applies if set before the channel is created.
     */
    public static void clearSound(NotificationChannel notificationChannel) {
        notificationChannel.setSound(null, null);
    }

    public static void setSound(NotificationChannel notificationChannel, Uri uri) {
        notificationChannel.setSound(uri, null);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }
}
