/*
 * Writes integers as unsigned decimal text. The text goes through writeQuoted when quoted is true
 * and through plain write otherwise. Bytes, shorts and ints are widened with masks, so negative
 * values print as their unsigned forms. Longs are converted by hand, because negative ones have no
 * signed-to-unsigned widening.
 */
package app.text;

import app.format.OutputComposer;

public final class QuotedNumberWriter extends OutputComposer {
  public final boolean quoted;

  public QuotedNumberWriter(ValueSink valueSink, boolean z) {
    super(valueSink, false);
    this.quoted = z;
  }

  @Override // app.format.OutputComposer
  public final void writeByte(byte b) {
    if (this.quoted) {
      // Masking makes (byte) -1 print as "255".
      writeQuoted(String.valueOf(b & 255));
    } else {
      write(String.valueOf(b & 255));
    }
  }

  @Override // app.format.OutputComposer
  public final void writeInt(int i) {
    if (this.quoted) {
      // Masking into a long makes -1 print as "4294967295".
      writeQuoted(Long.toString(i & 4294967295L, 10));
    } else {
      write(Long.toString(i & 4294967295L, 10));
    }
  }

  @Override // app.format.OutputComposer
  public final void writeLong(long value) {
    boolean quoted = this.quoted;
    int i = 63;
    // Zero keeps this "0", since only non-zero values are converted.
    String s = "0";
    if (quoted) {
      if (value != 0L) {
        if (value > 0L) {
          s = Long.toString(value, 10);
        } else {
          // Negative values are printed as unsigned
          char[] digits = new char[64];
          // Shifting right by one halves the value as unsigned, and then dividing by 5 gives the
          // unsigned value divided by 10. For -1, which is 18446744073709551615 unsigned, the
          // quotient is 1844674407370955161 and the last digit is 5.
          long quotient = (value >>> 1) / 5;
          long radix = 10;
          digits[63] = Character.forDigit((int) (value - quotient * radix), 10);
          // Fills the digits right to left from index 62 downward, leaving i at the first digit.
          for (; quotient > 0L; quotient /= radix) {
            i--;
            digits[i] = Character.forDigit((int) (quotient % radix), 10);
          }
          // Takes the filled span from i through index 63.
          s = new String(digits, i, 64 - i);
        }
      }
      writeQuoted(s);
    } else {
      if (value != 0L) {
        if (value > 0L) {
          s = Long.toString(value, 10);
        } else {
          // Negative values are printed as unsigned
          char[] digits = new char[64];
          // Same unsigned split as the quoted branch: the quotient is value/10 as unsigned, and
          // the remainder becomes the last digit.
          long quotient = (value >>> 1) / 5;
          long radix = 10;
          digits[63] = Character.forDigit((int) (value - quotient * radix), 10);
          for (; quotient > 0L; quotient /= radix) {
            i--;
            digits[i] = Character.forDigit((int) (quotient % radix), 10);
          }
          s = new String(digits, i, 64 - i);
        }
      }
      write(s);
    }
  }

  @Override // app.format.OutputComposer
  public final void writeShort(short s) {
    if (this.quoted) {
      // Masking makes (short) -1 print as "65535".
      writeQuoted(String.valueOf(65535 & s));
    } else {
      write(String.valueOf(65535 & s));
    }
  }
}
