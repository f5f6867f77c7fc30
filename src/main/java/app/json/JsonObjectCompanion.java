/*
 * Companion whose serializer() returns the shared JsonObjectSerializer instance.
 */
package app.json;

import kotlinx.serialization.KSerializer;

public final class JsonObjectCompanion {
    public final KSerializer serializer() {
        return JsonObjectSerializer.INSTANCE;
    }
}
