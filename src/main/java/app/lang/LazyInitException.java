/*
 * RuntimeException subtype offering four constructors: no arguments, a message, a message with a
 * cause, and a cause alone.
 */
package app.lang;

public final class LazyInitException extends RuntimeException {
    public LazyInitException() {
    }

    public LazyInitException(String str) {
        super(str);
    }

    public LazyInitException(String str, Throwable th) {
        super(str, th);
    }

    public LazyInitException(Throwable th) {
        super(th);
    }
}
