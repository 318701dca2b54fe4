package unnamed;

/**
 * Builds the Huffman decoding tables InflateBlocks and InflateCodes read. A table is rows of
 * three ints: an operation, the number of bits the row consumes, and a value. Operation 0 is a
 * literal (value = byte, or code length symbol); 16 + n a length or distance base (value) with n
 * extra bits; 96 the end of the block; 192 an unused code; any other value 1 to 15 links to a
 * subtable indexed by that many further bits, which starts value rows after the linking row.
 * A root table is indexed by the low bits of the input (codes are sent bit-reversed), and codes
 * longer than the root go into one subtable per root row, as wide as the longest of them.
 */
public final class TreeBuilder {
    // RFC 1951, 3.2.5: base values and extra bits of the length codes 257..285 and the
    // distance codes 0..29 (DeflateState writes with them too).
    static final int[] LENGTH_BASE = {3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 15, 17, 19, 23, 27, 31,
            35, 43, 51, 59, 67, 83, 99, 115, 131, 163, 195, 227, 258};
    static final int[] LENGTH_EXTRA = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2,
            3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 0};
    static final int[] DIST_BASE = {1, 2, 3, 4, 5, 7, 9, 13, 17, 25, 33, 49, 65, 97, 129, 193,
            257, 385, 513, 769, 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385, 24577};
    static final int[] DIST_EXTRA = {0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6,
            7, 7, 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13};

    private static final int CODE_LENGTHS = 0;
    private static final int LITERALS = 1;
    private static final int DISTANCES = 2;

    private static int[] fixedLiterals;
    private static int[] fixedDistances;

    /**
     * The tables of the fixed codes (block type 1): 9-bit literal/length and 5-bit distance roots.
     */
    public static synchronized void fixedTables(int[] litBits, int[] distBits, int[][] litTable, int[][] distTable) {
        if (fixedLiterals == null) {
            int[] lengths = new int[288];
            for (int i = 0; i < 288; i++) {
                lengths[i] = i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8;
            }
            int[] bits = {9};
            fixedLiterals = new int[512 * 3];
            build(lengths, 0, 288, LITERALS, bits, fixedLiterals, 0, 512, null);
            for (int i = 0; i < 30; i++) {
                lengths[i] = 5;
            }
            bits[0] = 5;
            fixedDistances = new int[32 * 3];
            build(lengths, 0, 30, DISTANCES, bits, fixedDistances, 0, 32, null);
        }
        litBits[0] = 9;
        distBits[0] = 5;
        litTable[0] = fixedLiterals;
        distTable[0] = fixedDistances;
    }

    /**
     * The table of the 19 code length codes, at row 0 of table; bits asks for the root width and
     * gets the one used, base gets the root row. Returns 0, or -3 with a message.
     */
    public final int buildTrees(int[] lengths, int[] bits, int[] base, int[] table, CompressionStream z) {
        int used = build(lengths, 0, 19, CODE_LENGTHS, bits, table, 0, table.length / 3, z);
        if (used < 0) {
            return -3;
        }
        base[0] = 0;
        return 0;
    }

    /**
     * The literal/length table (nl lengths) and the distance table (nd lengths after them), both
     * in table; the widths asked for in litBits and distBits are widened when the rows would not
     * fit otherwise. Returns 0, or -3 with a message.
     */
    public final int inflate_trees_dynamic(int nl, int nd, int[] lengths, int[] litBits, int[] distBits,
                                           int[] litTable, int[] distTable, int[] table, CompressionStream z) {
        int rows = table.length / 3;
        int used = build(lengths, 0, nl, LITERALS, litBits, table, 0, rows, z);
        if (used < 0) {
            return -3;
        }
        if (lengths[256] == 0) {
            z.message = "no end-of-block code";
            return -3;
        }
        int distUsed = build(lengths, nl, nd, DISTANCES, distBits, table, used, rows - used, z);
        if (distUsed < 0) {
            return -3;
        }
        litTable[0] = 0;
        distTable[0] = used;
        return 0;
    }

    /**
     * Fills rows from start of table with the code of the n lengths at offset; returns the rows
     * used, or -1 with z.message set.
     */
    private static int build(int[] lengths, int offset, int n, int kind, int[] bits, int[] table,
                             int start, int capacity, CompressionStream z) {
        int[] count = new int[16];
        int max = 0;
        int min = 16;
        for (int i = 0; i < n; i++) {
            int len = lengths[offset + i];
            count[len]++;
            if (len > 0) {
                max = Math.max(max, len);
                min = Math.min(min, len);
            }
        }
        count[0] = 0;
        if (max == 0) {
            // No codes at all (e.g. no distances): one bit of unused entries.
            if (capacity < 2) {
                return fail(z, "no room for the tables");
            }
            bits[0] = 1;
            for (int i = 0; i < 2; i++) {
                setRow(table, start + i, 192, 1, 0);
            }
            return 2;
        }
        // Kraft check: a code may be incomplete but not over-subscribed.
        int left = 1;
        for (int len = 1; len <= 15; len++) {
            left = (left << 1) - count[len];
            if (left < 0) {
                return fail(z, "over-subscribed code");
            }
        }
        // Canonical codes, bit-reversed so the low input bits index the tables.
        int[] next = new int[16];
        int code = 0;
        for (int len = 1; len <= 15; len++) {
            code = (code + count[len - 1]) << 1;
            next[len] = code;
        }
        int[] reversed = new int[n];
        for (int i = 0; i < n; i++) {
            int len = lengths[offset + i];
            if (len > 0) {
                reversed[i] = reverse(next[len]++, len);
            }
        }
        // The narrowest root from the one asked for whose rows fit.
        int root = Math.max(Math.min(bits[0], max), min);
        int rows;
        while ((rows = countRows(lengths, offset, n, reversed, root, max)) > capacity) {
            if (root == max) {
                return fail(z, "no room for the tables");
            }
            root++;
        }
        bits[0] = root;
        int rootSize = 1 << root;
        for (int i = 0; i < rootSize; i++) {
            setRow(table, start + i, 192, root, 0);
        }
        int free = start + rootSize;
        // Subtables: the width of each root row's longest code beyond the root.
        int[] subBits = new int[rootSize];
        for (int i = 0; i < n; i++) {
            int len = lengths[offset + i];
            if (len > root) {
                int row = reversed[i] & (rootSize - 1);
                subBits[row] = Math.max(subBits[row], len - root);
            }
        }
        int[] subStart = new int[rootSize];
        for (int row = 0; row < rootSize; row++) {
            if (subBits[row] > 0) {
                subStart[row] = free;
                for (int i = 0; i < (1 << subBits[row]); i++) {
                    setRow(table, free + i, 192, subBits[row], 0);
                }
                setRow(table, start + row, subBits[row], root, free - (start + row));
                free += 1 << subBits[row];
            }
        }
        for (int i = 0; i < n; i++) {
            int len = lengths[offset + i];
            if (len == 0) {
                continue;
            }
            int op;
            int value;
            if (kind == CODE_LENGTHS) {
                op = 0;
                value = i;
            } else if (kind == LITERALS) {
                if (i < 256) {
                    op = 0;
                    value = i;
                } else if (i == 256) {
                    op = 96;
                    value = 0;
                } else if (i - 257 < LENGTH_BASE.length) {
                    op = 16 + LENGTH_EXTRA[i - 257];
                    value = LENGTH_BASE[i - 257];
                } else {
                    op = 192;
                    value = 0;
                }
            } else if (i < DIST_BASE.length) {
                op = 16 + DIST_EXTRA[i];
                value = DIST_BASE[i];
            } else {
                op = 192;
                value = 0;
            }
            if (len <= root) {
                for (int j = reversed[i]; j < rootSize; j += 1 << len) {
                    setRow(table, start + j, op, len, value);
                }
            } else {
                int row = reversed[i] & (rootSize - 1);
                int sub = reversed[i] >>> root;
                int size = 1 << subBits[row];
                for (int j = sub; j < size; j += 1 << (len - root)) {
                    setRow(table, subStart[row] + j, op, len - root, value);
                }
            }
        }
        return free - start;
    }

    private static int countRows(int[] lengths, int offset, int n, int[] reversed, int root, int max) {
        int rootSize = 1 << root;
        if (max <= root) {
            return rootSize;
        }
        int[] subBits = new int[rootSize];
        for (int i = 0; i < n; i++) {
            int len = lengths[offset + i];
            if (len > root) {
                int row = reversed[i] & (rootSize - 1);
                subBits[row] = Math.max(subBits[row], len - root);
            }
        }
        int rows = rootSize;
        for (int row = 0; row < rootSize; row++) {
            if (subBits[row] > 0) {
                rows += 1 << subBits[row];
            }
        }
        return rows;
    }

    private static int reverse(int code, int len) {
        int r = 0;
        for (int i = 0; i < len; i++) {
            r = (r << 1) | (code & 1);
            code >>>= 1;
        }
        return r;
    }

    private static void setRow(int[] table, int row, int op, int bits, int value) {
        table[row * 3] = op;
        table[row * 3 + 1] = bits;
        table[row * 3 + 2] = value;
    }

    private static int fail(CompressionStream z, String message) {
        if (z != null) {
            z.message = message;
        }
        return -1;
    }
}
