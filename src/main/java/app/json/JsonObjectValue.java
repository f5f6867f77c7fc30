/*
 * JsonContainer subtype for objects; it adds nothing and passes its scope and kJsonParser to the
 * superclass.
 */
package app.json;

import app.network.NoopNetworkObserver;

public final class JsonObjectValue extends JsonContainer {
    public JsonObjectValue(JsonScope scope, NoopNetworkObserver kJsonParser) {
        super(scope, kJsonParser);
    }
}
