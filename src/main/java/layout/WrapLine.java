/*
 * Describes one line of a wrapping layout: the item it starts at, its main-axis size and its item
 * count. These three fields define equality. The other fields are mutable layout bookkeeping that
 * equals, hashCode and toString ignore.
 */
package layout;


public final class WrapLine {
    public final int firstIndex;
    public int mainSize;
    public int itemCount;
    public int lineIndex;
    public int crossSize;
    public float weight;
    public int crossOffset;
    public int mainOffset;
    public int spacing;
    public int startOffset;
    public int lineWeight;

    public WrapLine(int firstIndex, int mainSize, int itemCount) {
        this.firstIndex = firstIndex;
        this.mainSize = mainSize;
        this.itemCount = itemCount;
        // lineIndex starts at -1, not 0.
        this.lineIndex = -1;
    }

    // Bit 2 of defaults replaces mainSize with 0.
    public WrapLine(int mainSize, int defaults) {
        // For example, defaults 3 gives mainSize 0 and defaults 1 keeps mainSize. firstIndex and
        // itemCount are always 0.
        this(0, (defaults & 2) != 0 ? 0 : mainSize, 0);
    }

    public final int getRemainingCount() {
        // Example: itemCount 5 with startOffset 2 leaves 3. The result is negative if startOffset
        // exceeds itemCount.
        return this.itemCount - this.startOffset;
    }

    /**
     * Two lines that differ only in offsets, weights or spacing are equal. mainSize and itemCount
     * are mutable, so changing them alters the hash of an instance held in a hash-based
     * collection.
     */
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WrapLine)) return false;
        WrapLine wrapLine = (WrapLine) other;
        if (this.firstIndex != wrapLine.firstIndex) return false;
        if (this.mainSize != wrapLine.mainSize) return false;
        if (this.itemCount != wrapLine.itemCount) return false;
        return true;
    }

    public final int hashCode() {
        int result = this.firstIndex;
        result = (31 * result) + this.mainSize;
        result = (31 * result) + this.itemCount;
        return result;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("WrapLine(firstIndex=");
        sb.append(this.firstIndex);
        sb.append(", mainSize=");
        sb.append(this.mainSize);
        sb.append(", itemCount=");
        return sb.append(this.itemCount).append(')').toString();
    }
}
