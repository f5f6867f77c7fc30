package request;

/**
 * Exposes ConfigKeys.DEFAULT under the name DEFAULT_OPTIONS.
 */
public abstract class Defaults {
    public static final ConfigKeys DEFAULT_OPTIONS = ConfigKeys.DEFAULT;
}
