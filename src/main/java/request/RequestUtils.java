/*
 * Helpers for ImageRequest2, plus one shared DefaultRequestOptions built with its default
 * constructor. isTargetAttached decides its answer by the ordinal of precision. resolveDrawable
 * turns an optional resource id into a drawable.
 */
package request;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.datastore.preferences.protobuf.p;

import app.image.DefaultRequestOptions;
import app.image.ImageRequest2;
import app.image.RequestDefinedSize;
import app.imagesize.DisplaySizeResolver;
import app.imagesize.SizeResolver;
import app.imagesize.ViewSizeResolver;
import image.lifecycle.ImageViewAnimationObserver;
import app.lang.LazyInitException;
import utils.CoroutineUtilsKt;

public abstract class RequestUtils {

    public static final DefaultRequestOptions EMPTY_OPTIONS = new DefaultRequestOptions();

    public static final boolean isTargetAttached(ImageRequest2 imageRequest2) {
        // Ordinal 0 gives false and ordinal 1 gives true. Ordinal 2 depends on where the size
        // comes from, and any other ordinal throws LazyInitException.
        switch (imageRequest2.precision.ordinal()) {
            case 0:
                return false;
            case 1:
                return true;
            case 2:
                RequestDefinedSize requestDefinedSize = imageRequest2.defined;
                SizeResolver sizeResolver = imageRequest2.sizeResolver;
                // Only the case with no explicit resolver in defined and a DisplaySizeResolver
                // returns true at once. Every other case must pass the view match below.
                if (requestDefinedSize.sizeResolver != null || !(sizeResolver instanceof DisplaySizeResolver)) {
                    // Only true when the size comes from the same ImageView the target draws into
                    ImageViewAnimationObserver target = imageRequest2.target;
                    return (target instanceof ImageViewAnimationObserver) && (sizeResolver instanceof ViewSizeResolver) && (target.view instanceof ImageView) && target.view == ((ViewSizeResolver) sizeResolver).view;
                }
                return true;
            default:
                throw new LazyInitException();
        }
    }

    public static final Drawable resolveDrawable(ImageRequest2 imageRequest2, Integer num, Drawable drawable) {
        // A null id keeps the drawable passed in, and id 0 clears it to null. Any other id must
        // resolve; otherwise an IllegalStateException names the id.
        if (num != null) {
            if (num.intValue() == 0) {
                drawable = null;
            } else {
                int intValue = num.intValue();
                Drawable drawableW = CoroutineUtilsKt.getDrawable(imageRequest2.context, intValue);
                if (drawableW == null) {
                    throw new IllegalStateException(p.t(intValue, "Invalid resource ID: ").toString());
                }
                drawable = drawableW;
            }
        }
        return drawable;
    }
}
