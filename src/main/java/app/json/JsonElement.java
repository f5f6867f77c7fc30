/*
 * Abstract root of the JSON element types, serialized through JsonElementSerializer and exposed
 * via its companion.
 */
package app.json;

import kotlinx.serialization.Serializable;

@Serializable(with = JsonElementSerializer.class)
public abstract class JsonElement {
    public static final JsonElementCompanion Companion = new JsonElementCompanion();
}
