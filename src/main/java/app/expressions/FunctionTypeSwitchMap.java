/*
 * Builds an array sized to ValueType's constant count in which only index 1 holds label 1 and
 * every other ordinal maps to 0.
 */
package app.expressions;

public abstract class FunctionTypeSwitchMap {
    // Maps ValueType ordinals to switch case labels.
    public static final int[] $SwitchMap$app$expressions$ValueType;

    static {
        int[] map = new int[ValueType.values().length];
        try {
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$expressions$ValueType = map;
    }
}
