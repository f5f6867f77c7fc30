/*
 * JsonContainer subtype for arrays; it adds nothing and passes its scope and kJsonParser to the
 * superclass.
 */
package app.json;

import app.network.NoopNetworkObserver;

public final class JsonArrayValue extends JsonContainer {
    public JsonArrayValue(JsonScope scope, NoopNetworkObserver kJsonParser) {
        super(scope, kJsonParser);
    }
}
