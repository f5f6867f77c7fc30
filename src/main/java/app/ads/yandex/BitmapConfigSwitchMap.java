/*
 * Maps each Bitmap.Config ordinal to a case number for switch statements: ARGB_8888 gives 1,
 * ALPHA_8 gives 2, and every other config reads 0.
 */
package app.ads.yandex;

import android.graphics.Bitmap;

public abstract class BitmapConfigSwitchMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$Config;

    static {
        // Sized from values(), so any ordinal on the running platform is a valid index.
        int[] ordinals = new int[Bitmap.Config.values().length];
        try {
            ordinals[Bitmap.Config.ARGB_8888.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present on this platform
        }
        try {
            ordinals[Bitmap.Config.ALPHA_8.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present on this platform
        }
        $SwitchMap$android$graphics$Bitmap$Config = ordinals;
    }
}
