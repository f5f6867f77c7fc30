/*
 * Pairs a ValueType with a variadic flag as an immutable value, with equality and hashing over
 * both fields.
 */
package app.expressions;

public final class FunctionArgument {
    public final ValueType type;
    public final boolean variadic;

    /**
     * Single-argument form, so variadic is false.
     */
    public FunctionArgument(ValueType type) {
        this.type = type;
        this.variadic = false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FunctionArgument) {
            FunctionArgument functionArgument = (FunctionArgument) obj;
            // ValueType is an enum, so == compares constants by identity.
            if (this.type == functionArgument.type && this.variadic == functionArgument.variadic) {
                return true;
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        // Hash is type hash times 31 plus 1 when variadic; for example, a type hash of 2 gives 63
        // if variadic and 62 if not.
        return (this.variadic ? 1 : 0) + (this.type.hashCode() * 31);
    }

    public final String toString() {
        return "FunctionArgument(type=" + this.type + ", isVariadic=" + this.variadic + ")";
    }

    public FunctionArgument(ValueType type, boolean variadic) {
        this.type = type;
        this.variadic = variadic;
    }
}
