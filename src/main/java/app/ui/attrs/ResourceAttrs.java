/*
 * Holds two fixed arrays of attribute resource identifiers, one of two entries and one of seven.
 */
package app.ui.attrs;

public abstract class ResourceAttrs {
    public static final int[] groupAttrs = {
            2130969285, 2130969756
    };

    public static final int[] toggleAttrs = {
            16842931,
            2130969298,
            2130969299,
            2130969300,
            2130969349,
            2130969359,
            2130969360
    };
}
