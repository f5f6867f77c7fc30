/*
 * Builds an ordinal-indexed table from ImageView.ScaleType to small codes once, at class load.
 * FIT_START maps to 1, FIT_CENTER to 2, FIT_END to 3, CENTER_INSIDE to 4, and every other scale
 * type to 0.
 */
package request;

import android.widget.ImageView;

import coil.size.Scale;
import coil.decode.DataSource;

public abstract class ScaleTypeMaps {
    public static final int[] SCALE_TYPE_MAP;

    // Ordinal lookup tables for DataSource, ImageView.ScaleType and Scale; only the ScaleType table is kept.
    static {
        int[] dataSourceMap = new int[DataSource.values().length];
        try {
            dataSourceMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataSource source = DataSource.MEMORY_CACHE;
            dataSourceMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataSource source = DataSource.MEMORY_CACHE;
            dataSourceMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DataSource source = DataSource.MEMORY_CACHE;
            dataSourceMap[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The array is sized to the ScaleType count, so every ordinal is a valid index, and
        // unlisted types read as 0.
        int[] scaleTypeMap = new int[ImageView.ScaleType.values().length];
        // Each store has its own NoSuchFieldError guard, so a missing constant leaves only its own
        // slot at 0.
        try {
            scaleTypeMap[ImageView.ScaleType.FIT_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            scaleTypeMap[ImageView.ScaleType.FIT_CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            scaleTypeMap[ImageView.ScaleType.FIT_END.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            scaleTypeMap[ImageView.ScaleType.CENTER_INSIDE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // The table is published only after all four slots are set. Look up a ScaleType by its
        // ordinal; CENTER_INSIDE, for example, reads 4.
        SCALE_TYPE_MAP = scaleTypeMap;
        int[] scaleMap = new int[Scale.values().length];
        try {
            scaleMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            Scale scale = Scale.FILL;
            scaleMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
