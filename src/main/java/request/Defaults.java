/*
 * Holds one shared DefaultRequestOptions built with its default constructor.
 */
package request;

public abstract class Defaults {
    public static final coil.request.DefaultRequestOptions DEFAULT_OPTIONS = new coil.request.DefaultRequestOptions();
}
