/*
 * Companion whose serializer() returns the shared JsonArraySerializer instance.
 */
package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonArrayCompanion {
    public final KSerializer serializer() {
        return JsonArraySerializer.INSTANCE;
    }
}
