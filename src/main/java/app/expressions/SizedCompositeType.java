/*
 * ViewUtils subclass that only carries a fixed arity given at construction.
 */
package app.expressions;

import app.view.ViewUtils;

public final class SizedCompositeType extends ViewUtils {
    public final int arity;

    public SizedCompositeType(int arity) {
        this.arity = arity;
    }
}
