/*
 * NullPointerException subtype that adds nothing, so NullPointerException handlers also catch it.
 */
package app.lang;

public final class NullValueException extends NullPointerException {
}
