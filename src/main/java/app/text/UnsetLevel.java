package app.text;

/**
 * Shared BaseLevel instance, created with the value 0.
 */
public final class UnsetLevel extends BaseLevel {
  public static final UnsetLevel INSTANCE = new UnsetLevel(0);

  public UnsetLevel(int i) {
    super(i);
  }
}
