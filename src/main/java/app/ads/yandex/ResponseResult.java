/*
 * Pairs a success flag with a JSONObject; both are final and set only by the constructor.
 */
package app.ads.yandex;

import org.json.JSONObject;

public final class ResponseResult {
    public final boolean success;
    public final JSONObject json;

    public ResponseResult(boolean z, JSONObject jSONObject) {
        this.success = z;
        this.json = jSONObject;
    }
}
