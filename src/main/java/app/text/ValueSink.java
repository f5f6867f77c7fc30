/*
 * Output target taking chars, longs, names and strings; QuotedNumberWriter passes one to
 * OutputComposer.
 */
package app.text;

public interface ValueSink {
  void writeChar(char c);

  void writeLong(long j);

  void writeName(String str);

  void writeString(String str);
}
