/*
 * Implements ImageSizeCheck with two gates. A size is large enough only when both dimensions
 * exceed 100 pixels. hasSpace reports a cached flag that is refreshed from a directory listing
 * under DescriptorCounter.LOCK.
 */
package request;

import android.os.SystemClock;

import app.imagesize.PixelSize;
import app.imagesize.Size;
import cache.DiskCache;
import common.Dimension;

public final class CacheStatus implements ImageSizeCheck {
    public static final CacheStatus INSTANCE = new CacheStatus();

    public static DiskCache cacheDirectory;

    @Override
    public boolean isLargeEnough(Size size) {
        Dimension dimensionW = size.width;
        // A non-pixel dimension maps to Integer.MAX_VALUE and always passes. For example, a width
        // of 100px fails and 101px passes.
        if ((dimensionW instanceof PixelSize ? ((PixelSize) dimensionW).px : Integer.MAX_VALUE) <= 100) {
            return false;
        }
        Dimension dimensionH = size.height;
        return (dimensionH instanceof PixelSize ? ((PixelSize) dimensionH).px : Integer.MAX_VALUE) > 100;
    }

    @Override
    public boolean hasSpace() {
        boolean available;
        synchronized (DescriptorCounter.LOCK) {
            // Re-lists the directory at most every 30 calls or 30 seconds; under 800 entries means there is room
            if (DescriptorCounter.checkCount++ >= 30
                    || SystemClock.uptimeMillis() > DescriptorCounter.lastCheckTime + 30000) {
                // The counter and timestamp reset together, so the next listing is due after
                // another 30 calls or 30 seconds.
                DescriptorCounter.checkCount = 0;
                DescriptorCounter.lastCheckTime = SystemClock.uptimeMillis();
                String[] files = DescriptorCounter.directory.list();
                // list() returns null for a missing or unreadable directory. That case counts as
                // zero entries, so it reports space.
                DescriptorCounter.available = (files == null ? new String[0] : files).length < 800;
            }
            // Between rechecks the cached flag is returned, so it can lag behind the directory's
            // real size.
            available = DescriptorCounter.available;
        }
        return available;
    }
}
