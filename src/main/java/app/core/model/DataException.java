/*
 * Checked exception that carries a message and the underlying cause.
 */
package app.core.model;

public final class DataException extends Exception {
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
