/*
 * A CharSequence over a char array, whose length comes from count. count starts at the array's
 * length. subSequence and toString copy out only the chars before count.
 */
package app.text;

import kotlin.text.StringsKt;

public final class CharArraySequence implements CharSequence {
  public final char[] chars;
  public int count;

  public CharArraySequence(char[] chars) {
    this.chars = chars;
    this.count = chars.length;
  }

  @Override // java.lang.CharSequence
  public final char charAt(int i) {
    // Reads the array directly without checking count, so an index past count but inside the array
    // still returns a char.
    return this.chars[i];
  }

  @Override // java.lang.CharSequence
  public final int length() {
    return this.count;
  }

  @Override // java.lang.CharSequence
  public final CharSequence subSequence(int start, int end) {
    // end is clipped to count; for example, with count 3, subSequence(1, 10) gives chars 1 and 2.
    int limit = Math.min(end, this.count);
    return StringsKt.concatToString(this.chars, start, limit);
  }

  @Override // java.lang.CharSequence
  public final String toString() {
    return StringsKt.concatToString(this.chars, 0, this.count);
  }
}
