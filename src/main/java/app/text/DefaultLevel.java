/*
 * Shared BaseLevel instance, created with the value 0.
 */
package app.text;

public final class DefaultLevel extends BaseLevel {
  public static final DefaultLevel INSTANCE = new DefaultLevel(0);

  public DefaultLevel(int i) {
    super(i);
  }
}
