/*
 * Holds one static descriptor: an inline descriptor named
 * kotlinx.serialization.json.JsonUnquotedLiteral that wraps StringValueSerializer.
 */
package app.json;

import app.serialization.DescriptorFactory;
import app.serialization.LiteralDescriptor;
import app.serialization.StringValueSerializer;

public abstract class JsonUnquotedLiteralDescriptor {
    public static final LiteralDescriptor descriptor = DescriptorFactory.inlineDescriptor("kotlinx.serialization.json.JsonUnquotedLiteral", StringValueSerializer.INSTANCE);
}
