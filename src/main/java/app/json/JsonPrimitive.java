/*
 * Abstract base for JSON primitives whose toString returns getContent, so printing one yields its
 * raw content; for JsonNull that is null.
 */
package app.json;

import kotlinx.serialization.Serializable;

@Serializable(with = JsonPrimitiveSerializer.class)
public abstract class JsonPrimitive extends JsonElement {
    public static final JsonPrimitiveCompanion Companion = new JsonPrimitiveCompanion();

    @Override
    public String toString() {
        return getContent();
    }

    public abstract String getContent();
}
