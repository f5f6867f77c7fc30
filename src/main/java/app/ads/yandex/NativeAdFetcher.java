/*
 * Loads one native ad through the Yandex ads loader for each fetchAd call, as a suspend function.
 * fetchAd registers an AdLoadCallback as both the load listener and the cancellation handler. It
 * then starts the request for adUnitId and suspends until the callback resumes it.
 */
package app.ads.yandex;

import android.content.Context;

import app.util.IoContextUtil;
import app.coroutines.SuspendLambda;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.ixvevel.android.Application;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

public final class NativeAdFetcher extends NativeAdLoader {
    public final String adUnitId;

    public NativeAdFetcher(String adUnitId) {
        super(IoContextUtil.getAppContext());
        Context context = Application.appContext;
        this.adUnitId = adUnitId;
    }

    public final Object fetchAd(Continuation continuation) {
        CancellableContinuationImpl cancellableContinuationImpl = new CancellableContinuationImpl(IntrinsicsKt.intercepted(continuation), 1);
        cancellableContinuationImpl.initCancellability();
        AdLoadCallback refreshProfileCoroutine = new AdLoadCallback(this, cancellableContinuationImpl, 2);
        // The listener is set before loadAd, so a quick load result is not missed.
        setNativeAdLoadListener(refreshProfileCoroutine);
        // Gender is "female" only when getUserGender() returns 1; any other value, 0 for example,
        // sends "male".
        loadAd(new NativeAdRequestConfiguration.Builder(this.adUnitId).setGender(AppConfig.getUserGender() == 1 ? "female" : "male").build());
        cancellableContinuationImpl.invokeOnCancellation(refreshProfileCoroutine);
        // getResult returns COROUTINE_SUSPENDED while the ad is still loading, or the delivered
        // value if the callback has already resumed.
        Object result = cancellableContinuationImpl.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }
}
