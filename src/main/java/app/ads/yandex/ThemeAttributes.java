/*
 * Groups fixed integer constants into public static arrays, one for each widget kind such as
 * toolbar, card or dialog. Some values recur across groups: toolbarAttrs and inputAttrs share two
 * of theirs.
 */
package app.ads.yandex;

public abstract class ThemeAttributes {
    public static final int[] toolbarAttrs = {2130968847, 2130968951, 2130969011, 2130969043, 2130969397, 2130969634};
    public static final int[] cardAttrs = {2130968643, 2130968734, 2130969176, 2130969177, 2130969678, 2130969679};
    public static final int[] chipAttrs = {2130968675};
    public static final int[] buttonAttrs = {2130968840, 2130969096};
    public static final int[] dialogAttrs = {2130968835, 2130969055, 2130969643};
    public static final int[] inputAttrs = {2130968847, 2130969043, 2130970006};
    public static final int[] badgeAttrs = {2130969219};
    public static final int[] imageAttrs = {16843087, 2130969374, 2130969375};
}
