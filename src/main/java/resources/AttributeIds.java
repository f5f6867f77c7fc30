/*
 * Holds three single-element attribute-id arrays, two of which share the same value.
 */
package resources;

public abstract class AttributeIds {
    public static final int[] STATE_ATTRS = {16842755};
    public static final int[] STATE_ATTRS_ALT = {16842755};
    public static final int[] ITEM_ATTRS = {2130968990};
}
