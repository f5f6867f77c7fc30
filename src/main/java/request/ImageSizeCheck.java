/*
 * Contract for two checks: whether room remains and whether a Size is big enough.
 */
package request;

import app.imagesize.Size;

public interface ImageSizeCheck {
    boolean hasSpace();
    boolean isLargeEnough(Size size);
}
