/*
 * Runs as a coroutine body that puts a progress card into one fixed display state. create binds
 * the holder to a fresh instance, invoke creates one and runs its body at once, and invokeSuspend
 * queues an image request into the card's image view, sized from the owning adapter's item width
 * and a 320 dp height, then sets the card title from a string resource. Every run returns Unit
 * without suspending.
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

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixvevel.android.Application;

import loading.ImageLoader;
import loading.ImageLoaders;

import app.image.ImageRequest;

import app.view.ViewUtils;

import app.util.IoContextUtil;

public final class EmptyStateContinuation
        extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public final ProgressHolder holder;

    public EmptyStateContinuation(ProgressHolder holder, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EmptyStateContinuation(holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call runs a new instance bound to the given continuation, so the holder is the only
        // state carried over.
        EmptyStateContinuation continuation = (EmptyStateContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown here, before any view is changed.
        ResultKt.throwOnFailure(obj);
        ProgressHolder progressHolder = holder;
        ProgressCardBinding progressCardBinding = progressHolder.binding;
        AppCompatImageView appCompatImageView = (AppCompatImageView) progressCardBinding.imageView;
        Integer valueOf = 2131230888;
        ImageLoader imageLoader = ImageLoaders.get(appCompatImageView.getContext());
        Context context = appCompatImageView.getContext();
        ImageRequest imageRequest = new ImageRequest(context);
        imageRequest.data = valueOf;
        imageRequest.target(appCompatImageView);
        int itemWidth = progressHolder.owner.itemWidth;
        int dpToPx = ViewUtils.dpToPx(320);
        imageRequest.size(itemWidth, dpToPx);
        // Kind 1 makes RetryCallback remove the progress view on success or cancel; after an error
        // it stays.
        imageRequest.listener = new RetryCallback(progressHolder, 1);
        imageLoader.enqueue(imageRequest.build());
        Context context2 = Application.appContext;
        // The title is read through IoContextUtil's context, not the image view's.
        String string = IoContextUtil.getContext().getString(2132017567);
        ((AppCompatTextView) progressCardBinding.titleText).setText(string);
        return Unit.INSTANCE;
    }
}
