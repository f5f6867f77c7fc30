/*
 * Fixed request defaults: memory, disk and network caching are all on, the thread count is 4, and
 * the field named priority holds ExifOrientationPolicy.RESPECT_PERFORMANCE.
 */
package request;

import coil.decode.ExifOrientationPolicy;

public final class RequestOptions {

    public final boolean memoryCacheEnabled;
    public final boolean diskCacheEnabled;
    public final boolean networkCacheEnabled;
    public final int threadCount;

    public final ExifOrientationPolicy priority;
    public RequestOptions() {
        ExifOrientationPolicy priority = ExifOrientationPolicy.RESPECT_PERFORMANCE;
        memoryCacheEnabled = true;
        diskCacheEnabled = true;
        networkCacheEnabled = true;
        threadCount = 4;
        this.priority = priority;
    }
}
