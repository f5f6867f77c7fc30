/*
 * Shared BaseLevel instance, created with the value 1.
 */
package app.text;

public final class ActiveLevel extends BaseLevel {
  public static final ActiveLevel INSTANCE = new ActiveLevel(1);

  public ActiveLevel(int i) {
    super(i);
  }
}
