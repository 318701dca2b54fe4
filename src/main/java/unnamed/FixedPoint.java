/*
 * Converts 16.16 fixed-point ints to doubles; 98304 / 65536 gives 1.5.
 */
package unnamed;

public final class FixedPoint {

    public static double toDouble(int fixedPoint) {
        return ((double) fixedPoint) / 65536.0;
    }
}
