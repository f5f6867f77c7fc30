/*
 * A two-valued enum naming a left or right side.
 */
package app.sorting;

public enum Side {
    LEFT, RIGHT;

    Side() {}
}
