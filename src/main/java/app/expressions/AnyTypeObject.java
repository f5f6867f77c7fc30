/*
 * Exposes one shared ViewUtils subclass object through the static instance field.
 */
package app.expressions;

import app.view.ViewUtils;

public final class AnyTypeObject extends ViewUtils {
    public static final AnyTypeObject instance = new AnyTypeObject();
}
