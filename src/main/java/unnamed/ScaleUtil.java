/*
 * Scales size by multiplier and rounds half up, so 10 × 1.25 = 12.5 gives 13.
 */
package unnamed;

public final class ScaleUtil {
  public static int scale(final int size, final double multiplier) {
    final int scaled;
    final double value;

    value = multiplier * (double)size;
    scaled = (int)(value + 0.5);
    return scaled;
  }
}
