/*
 * Shared BaseLevel instance, created with the value 1.
 */
package app.text;

public final class EnabledLevel extends BaseLevel {
  public static final EnabledLevel INSTANCE = new EnabledLevel(1);

  public EnabledLevel(int i) {
    super(i);
  }
}
