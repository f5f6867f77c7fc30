/*
 * Suspension frame for ApiRequest.fetch. When resumed, it records the value in result, sets the
 * sign bit of label and calls fetch again with repository, two null arguments and this frame, so
 * fetch can pick up its saved state.
 */
package app.ads.yandex;

import app.coroutines.InterceptingContinuation;

public final class StateContinuation extends InterceptingContinuation {
    public int label;
    public ApiRequest data;
    public Object result;
    public final ApiRequest repository;

    public StateContinuation(ApiRequest apiRequest, InterceptingContinuation interceptingContinuation) {
        super(interceptingContinuation);
        this.repository = apiRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ApiRequest.fetch(this.repository, null, null, this);
    }
}
