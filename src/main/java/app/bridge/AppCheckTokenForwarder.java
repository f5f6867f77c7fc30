/*
 * Adapts one FirebaseAppCheckTokenProvider to two callback interfaces. handle passes the Provider
 * delivered by Deferred to the token provider's static a, and onAppCheckTokenChanged passes each
 * token result to its static b. The forwarder holds no state beyond that one provider reference.
 */
package app.bridge;

import com.google.firebase.appcheck.AppCheckTokenResult;
import com.google.firebase.appcheck.interop.AppCheckTokenListener;
import com.google.firebase.firestore.auth.FirebaseAppCheckTokenProvider;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class AppCheckTokenForwarder implements AppCheckTokenListener, Deferred.DeferredHandler {
    public final FirebaseAppCheckTokenProvider tokenProvider;

    public AppCheckTokenForwarder(FirebaseAppCheckTokenProvider firebaseAppCheckTokenProvider) {
        this.tokenProvider = firebaseAppCheckTokenProvider;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public final void handle(Provider provider) {
        FirebaseAppCheckTokenProvider.a(this.tokenProvider, provider);
    }

    @Override // com.google.firebase.appcheck.interop.AppCheckTokenListener
    public final void onAppCheckTokenChanged(AppCheckTokenResult appCheckTokenResult) {
        FirebaseAppCheckTokenProvider.b(this.tokenProvider, appCheckTokenResult);
    }
}
