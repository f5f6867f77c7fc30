/*
 * Adapts coil's request listener to three callbacks without arguments. Each coil callback forwards
 * to its plain counterpart, and start is ignored, so implementers write only onError, onSuccess
 * and onCancel.
 */
package image;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

/** An image request listener told only how the load ended. */
public interface ImageRequestListener extends ImageRequest.Listener {
    void onError();

    void onSuccess();

    void onCancel();

    @Override
    default void onStart(ImageRequest request) {}

    @Override
    default void onCancel(ImageRequest request) { onCancel(); }

    @Override
    default void onError(ImageRequest request, ErrorResult result) { onError(); }

    @Override
    default void onSuccess(ImageRequest request, SuccessResult result) { onSuccess(); }
}
