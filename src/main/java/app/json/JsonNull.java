/*
 * Singleton primitive whose content is the text null, with a serializer that is created lazily on
 * the first request.
 */
package app.json;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import app.util.ConfigDataStoreFactory;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

@Serializable(with = JsonNullSerializer.class)
public final class JsonNull extends JsonPrimitive {
    public static final JsonNull INSTANCE = new JsonNull();
    /**
     * In PUBLICATION mode, concurrent first calls may each run the factory, but only the first
     * value stored is returned to everyone.
     */
    public static final Object lazySerializer = ConfigDataStoreFactory.createLazy(LazyThreadSafetyMode.PUBLICATION, NullSerializerFactory.INSTANCE);

    public final KSerializer serializer() {
        // The stored value is a Lazy, so this cast and getValue trigger creation on first use.
        return (KSerializer) ((Lazy) lazySerializer).getValue();
    }

    @Override
    public final String getContent() {
        return "null";
    }
}
