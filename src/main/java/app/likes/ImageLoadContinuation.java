/*
 * Runs as a coroutine body that puts a progress card into a second fixed state. Its steps match
 * EmptyStateContinuation: create binds the holder to a new instance, invoke creates one and runs
 * it straight through, and invokeSuspend loads a drawable into the card's image view at the
 * adapter's item width and a 320 dp height. It differs in the drawable, in using a
 * ProgressCallback of kind 5 as the listener, in the title string, and in making the card
 * container non-clickable.
 */
package app.likes;

import app.coroutines.SuspendLambda;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.ui.binding.ProgressCardBinding;

import callbacks.ProgressCallback;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.ixvevel.android.Application;

import loading.ImageLoader;
import loading.ImageLoaders;

import app.image.ImageRequest;

import app.view.ViewUtils;

import app.util.IoContextUtil;

public final class ImageLoadContinuation
        extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final ProgressHolder holder;

    public ImageLoadContinuation(ProgressHolder holder, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageLoadContinuation(holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The holder is the only state a new instance carries; the continuation comes from the
        // caller.
        ImageLoadContinuation continuation = (ImageLoadContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the card is touched.
        ResultKt.throwOnFailure(obj);
        ProgressHolder progressHolder = holder;
        ProgressCardBinding progressCardBinding = progressHolder.binding;
        AppCompatImageView appCompatImageView = (AppCompatImageView) progressCardBinding.imageView;
        Integer valueOf = 2131230890;
        ImageLoader imageLoader = ImageLoaders.get(appCompatImageView.getContext());
        Context context = appCompatImageView.getContext();
        ImageRequest imageRequest = new ImageRequest(context);
        imageRequest.data = valueOf;
        imageRequest.target(appCompatImageView);
        // Width follows the adapter's item width, so the loaded image is sized to the card width
        // used by the list.
        int itemWidth = progressHolder.owner.itemWidth;
        int dpToPx = ViewUtils.dpToPx(320);
        imageRequest.size(itemWidth, dpToPx);
        imageRequest.listener = new ProgressCallback(progressHolder, 5);
        imageLoader.enqueue(imageRequest.build());
        Context context2 = Application.appContext;
        // Besides the title, the container is set non-clickable after this, so the card does not
        // take taps in this state unless made clickable again.
        String string = IoContextUtil.getContext().getString(2132017287);
        ((AppCompatTextView) progressCardBinding.titleText).setText(string);
        ((CardView) progressCardBinding.container).setClickable(false);
        return Unit.INSTANCE;
    }
}
