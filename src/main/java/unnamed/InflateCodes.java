/*
 * Decodes the Huffman-coded literal/length and distance symbols of one DEFLATE block into the
 * circular output window held by InflateBlocks, taking input bytes from CompressionStream.
 * setTables installs a block's two trees and resets the state; inflate is then called repeatedly
 * and resumes from the saved state and fields whenever it returned because input ran out or the
 * window filled. While at least 258 bytes of window space and ten input bytes remain, inflate
 * hands over to inflateFast, which decodes without per-byte checks; otherwise it steps through its
 * states one symbol at a time. Bit buffer, bit count and positions are kept in locals and written
 * back to both objects before every flush or return.
 */
package unnamed;

/**
 * The public fields carry the decoding position from one inflate call to the next; the state
 * numbers 0 to 9 are the steps of the switch in inflate, and any other value makes it return -2.
 */
public final class InflateCodes {
    // masks for the lowest n bits
    private static final int[] BIT_MASKS = new int[]{
            0x00000000, 0x00000001, 0x00000003, 0x00000007,
            0x0000000f, 0x0000001f, 0x0000003f, 0x0000007f,
            0x000000ff, 0x000001ff, 0x000003ff, 0x000007ff,
            0x00000fff, 0x00001fff, 0x00003fff, 0x00007fff,
            0x0000ffff
    };

    /**
     * Set to 0 by setTables; inflate leaves it at the step to resume, so a return for lack of
     * input or output space continues mid-symbol, e.g. at 5 with copyLength bytes still to copy.
     */
    public int state; // current decoding state

    // mode dependent information
    public int copyLength;

    /**
     * Trees are flat arrays of three ints per entry: the operation (0 a literal, bit 16 a base
     * with its extra-bit count in the low four bits, bits 32 and 64 end of block, 64 alone
     * invalid, otherwise the index width of a subtable), the number of bits the code uses, and the
     * literal, base or subtable offset.
     */
    public int[] literalTree; // literal/length tree
    /**
     * An entry index, not an int offset, of the root table inside literalTree; every lookup
     * multiplies by three.
     */
    public int literalBase;
    public int[] distanceTree; // distance tree
    public int distanceBase;

    /**
     * Decoded literal byte that waits here in state 6 until the window has space.
     */
    public int literal;
    /**
     * Shared by the length step (state 2) and the distance step (state 4); at most 15 because it
     * comes from the low four bits of an operation.
     */
    public int extraBits; // number of extra bits still to read

    /**
     * Index widths of the two root tables; they are used as BIT_MASKS indices, so they must stay
     * within 0 to 16.
     */
    public byte literalBits;
    public byte distanceBits;

    /**
     * Must run before the first inflate call of each block: it rewinds to state 0 so the next call
     * starts on a new symbol, and clears currentTree, which state 0 sets again from the literal
     * tree.
     */
    public final void setTables(int bl, int bd, int[] tl, int tlb, int[] td, int tdb) {
        state = 0;
        literalBits = (byte) bl;
        distanceBits = (byte) bd;
        literalTree = tl;
        literalBase = tlb;
        distanceTree = td;
        distanceBase = tdb;
        currentTree = null;
    }

    // table currently being decoded
    public int currentBits;
    /**
     * currentBits, currentBase and currentTree describe the table the next lookup uses; a subtable
     * operation replaces them, and states 0 and 2 reset them to the literal or distance root.
     */
    public int currentBase = 0;
    /**
     * First the distance base, then base plus extra bits; kept so a copy paused in state 5 can
     * recompute its source position when resumed.
     */
    public int distance;
    public int[] currentTree;

    /**
     * Every return goes through s.flush with status 1 at end of block, -3 for an invalid code, -2
     * for an unknown state, and otherwise the caller's r, which becomes 0 as soon as an input byte
     * is read or a literal stored.
     */
    public final int inflate(InflateBlocks s, CompressionStream z, int r) {
        int j;                    // temporary storage
        int t;                    // temporary pointer
        int e;                    // extra bits or operation
        int b;                    // bit buffer
        int k;                    // bits in bit buffer
        int p;                    // input data pointer
        int n;                    // bytes available there
        int q;                    // output window write pointer
        int m;                    // bytes to end of window or read pointer
        int f;                    // pointer to copy strings from

        // copy input/output information to locals
        p = z.nextInIndex;
        n = z.availIn;
        b = s.bitBuffer;
        k = s.bitCount;
        q = s.writePos;
        // Free bytes ahead of q: up to one short of readPos when q is behind it, so a full window
        // never looks empty, else up to the window end; e.g. windowSize 32768, q 40 and readPos 50
        // give 9, while q 100 and readPos 50 give 32668.
        m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;

        // process input and output based on current state
        while (true)
            switch (state) {
                // start: use the fast decoder when enough input and output space is available
                case 0:
                    // inflateFast fills its bit buffer without testing for input or space, so it
                    // is only entered with room for a longest (258-byte) copy and at least ten
                    // input bytes; the locals are written back first because it reads and updates
                    // s and z directly.
                    if (m >= 258 && n >= 10) {
                        s.bitBuffer = b;
                        s.bitCount = k;
                        z.availIn = n;
                        // totalIn must grow by the bytes consumed before nextInIndex is
                        // overwritten, as the difference is taken against the old index; every
                        // save below keeps this order.
                        z.totalIn += p - z.nextInIndex;
                        z.nextInIndex = p;
                        s.writePos = q;
                        r = inflateFast(literalBits, distanceBits, literalTree, literalBase, distanceTree, distanceBase, s, z);

                        // Reload everything inflateFast advanced.
                        p = z.nextInIndex;
                        n = z.availIn;
                        b = s.bitBuffer;
                        k = s.bitCount;
                        q = s.writePos;
                        m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;

                        // 0 means it stopped for lack of room or input and the slow decoder below
                        // takes the next symbol; 1 is end of block and any other value an invalid
                        // code.
                        if (r != 0) {
                            state = (r == 1) ? 7 : 9;
                            break;
                        }
                    }
                    // Falls through into state 1 with the literal/length root table.
                    currentBits = literalBits;
                    currentTree = literalTree;
                    currentBase = literalBase;
                    state = 1;

                case 1: // i: decode literal/length code
                    j = currentBits;
                    // Bytes enter above the bits already held, least significant bit first; when
                    // input runs out all positions are saved and the call returns with the state
                    // unchanged, so the next call refills from here.
                    while (k < j) {
                        if (n != 0)
                            r = 0;
                        else {
                            s.bitBuffer = b;
                            s.bitCount = k;
                            z.availIn = n;
                            z.totalIn += p - z.nextInIndex;
                            z.nextInIndex = p;
                            s.writePos = q;
                            return s.flush(z, r);
                        }
                        n--;
                        // Masking with 0xff stops a negative byte from sign-extending into the
                        // upper bits.
                        b |= (z.nextIn[p++] & 0xff) << k;
                        k += 8;
                    }

                    // Index by the next currentBits bits, then scale to the entry's first int;
                    // e.g. currentBase 0, j 9 and low bits 0x105 give entry 261, ints 783 to 785.
                    t = currentBase + (b & BIT_MASKS[j]);
                    t *= 3;
                    // The bits this code used are dropped before its operation is examined.
                    b >>>= currentTree[t + 1];
                    k -= currentTree[t + 1];

                    e = currentTree[t];

                    if (e == 0) { // literal
                        literal = currentTree[t + 2];
                        state = 6;
                        break;
                    }
                    // The low four bits say how many extra bits follow the length base.
                    if ((e & 16) != 0) { // length
                        extraBits = e & 15;
                        copyLength = currentTree[t + 2];
                        state = 2;
                        break;
                    }
                    // A subtable: t/3 recovers the entry index, the third int is the offset to the
                    // subtable and e its index width, and state 1 runs again to look up the
                    // following bits there.
                    if ((e & 64) == 0) { // next table
                        currentBits = e;
                        currentBase = t / 3 + currentTree[t + 2];
                        break;
                    }
                    // Bit 64 set together with 32 marks end of block.
                    if ((e & 32) != 0) { // end of block
                        state = 7;
                        break;
                    }
                    // Bit 64 without 32 is rejected as an invalid code, and the state stays 9 for
                    // later calls.
                    state = 9;
                    z.message = "invalid literal/length code";
                    r = -3;

                    // update pointers
                    s.bitBuffer = b;
                    s.bitCount = k;
                    z.availIn = n;
                    z.totalIn += p - z.nextInIndex;
                    z.nextInIndex = p;
                    s.writePos = q;

                    return s.flush(z, r);

                case 2: // i: getting length extra (have base)
                    // Extra length bits are added to the base; e.g. base 11 with one extra bit of
                    // value 1 gives copyLength 12.
                    j = extraBits;
                    while (k < j) {
                        if (n != 0)
                            r = 0;
                        else {
                            s.bitBuffer = b;
                            s.bitCount = k;
                            z.availIn = n;
                            z.totalIn += p - z.nextInIndex;
                            z.nextInIndex = p;
                            s.writePos = q;
                            return s.flush(z, r);
                        }
                        n--;
                        b |= (z.nextIn[p++] & 0xff) << k;
                        k += 8;
                    }

                    copyLength += b & BIT_MASKS[j];

                    b >>= j;
                    k -= j;

                    // Switch to the distance root table and fall through into state 3.
                    currentBits = distanceBits;
                    currentTree = distanceTree;
                    currentBase = distanceBase;
                    state = 3;

                case 3: // i: get distance next
                    j = currentBits;
                    while (k < j) {
                        if (n != 0)
                            r = 0;
                        else {
                            s.bitBuffer = b;
                            s.bitCount = k;
                            z.availIn = n;
                            z.totalIn += p - z.nextInIndex;
                            z.nextInIndex = p;
                            s.writePos = q;
                            return s.flush(z, r);
                        }
                        n--;
                        b |= (z.nextIn[p++] & 0xff) << k;
                        k += 8;
                    }

                    t = currentBase + (b & BIT_MASKS[j]);
                    t *= 3;
                    b >>= currentTree[t + 1];
                    k -= currentTree[t + 1];

                    e = currentTree[t];
                    // The distance tree has no literal or end-of-block entries, so only a base, a
                    // subtable or an error can appear.
                    if ((e & 0x10) != 0) { // distance
                        extraBits = e & 15;
                        distance = currentTree[t + 2]; // base
                        state = 4;
                        break; // do the rest in next round
                    }
                    if ((e & 64) == 0) { // next table
                        currentBits = e;
                        currentBase = t / 3 + currentTree[t + 2];
                        break;
                    }
                    state = 9;
                    z.message = "invalid distance code";
                    r = -3;

                    // update pointers
                    s.bitBuffer = b;
                    s.bitCount = k;
                    z.availIn = n;
                    z.totalIn += p - z.nextInIndex;
                    z.nextInIndex = p;
                    s.writePos = q;

                    return s.flush(z, r);

                case 4: // i: getting distance extra
                    j = extraBits;
                    while (k < j) {
                        if (n != 0)
                            r = 0;
                        else {
                            s.bitBuffer = b;
                            s.bitCount = k;
                            z.availIn = n;
                            z.totalIn += p - z.nextInIndex;
                            z.nextInIndex = p;
                            s.writePos = q;
                            return s.flush(z, r);
                        }
                        n--;
                        b |= (z.nextIn[p++] & 0xff) << k;
                        k += 8;
                    }

                    // Completed distance; e.g. base 5 plus one extra bit of value 1 gives 6 bytes
                    // back.
                    distance += b & BIT_MASKS[j];

                    b >>= j;
                    k -= j;

                    state = 5;

                case 5: // o: copying bytes in window, waiting for space
                    // The source starts distance bytes behind q in the circular window; e.g.
                    // windowSize 32768, q 10 and distance 20 give f -10, moved to 32758.
                    f = q - distance;
                    while (f < 0)     // modulo window size-"while" instead
                        f += s.windowSize; // of "if" handles invalid distances
                    while (copyLength != 0) {
                        // Out of space: q wraps to the window start only when readPos is not 0,
                        // since q equal to readPos would read as an empty window; if still full,
                        // flush so the reader can advance readPos, then measure again.
                        if (m == 0) {
                            if (q == s.windowSize && s.readPos != 0) {
                                q = 0;
                                m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;
                            }
                            if (m == 0) {
                                s.writePos = q;
                                r = s.flush(z, r);
                                q = s.writePos;
                                m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;

                                if (q == s.windowSize && s.readPos != 0) {
                                    q = 0;
                                    m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;
                                }

                                // Still full after flushing: save everything and return, leaving
                                // state 5 and copyLength so the copy resumes where it stopped.
                                if (m == 0) {
                                    s.bitBuffer = b;
                                    s.bitCount = k;
                                    z.availIn = n;
                                    z.totalIn += p - z.nextInIndex;
                                    z.nextInIndex = p;
                                    s.writePos = q;
                                    return s.flush(z, r);
                                }
                            }
                        }

                        // Byte by byte, so an overlapping source repeats recent output; with
                        // distance 1 and copyLength 4 one byte is written four times.
                        s.window[q++] = s.window[f++];
                        m--;

                        if (f == s.windowSize)
                            f = 0;
                        copyLength--;
                    }
                    // Copy finished; the next symbol starts over at state 0, which may use the
                    // fast decoder again.
                    state = 0;
                    break;

                case 6: // o: got literal, waiting for output space
                    // Same space handling as state 5; the literal stays in its field across a
                    // return.
                    if (m == 0) {
                        if (q == s.windowSize && s.readPos != 0) {
                            q = 0;
                            m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;
                        }
                        if (m == 0) {
                            s.writePos = q;
                            r = s.flush(z, r);
                            q = s.writePos;
                            m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;

                            if (q == s.windowSize && s.readPos != 0) {
                                q = 0;
                                m = q < s.readPos ? s.readPos - q - 1 : s.windowSize - q;
                            }
                            if (m == 0) {
                                s.bitBuffer = b;
                                s.bitCount = k;
                                z.availIn = n;
                                z.totalIn += p - z.nextInIndex;
                                z.nextInIndex = p;
                                s.writePos = q;
                                return s.flush(z, r);
                            }
                        }
                    }
                    // Marks progress for the status passed to flush.
                    r = 0;

                    s.window[q++] = (byte) literal;
                    m--;

                    state = 0;
                    break;

                case 7: // o: got eob, possibly more output
                    // A whole byte left in the bit buffer was not used by this block, so it is
                    // handed back to the input by stepping p back.
                    if (k > 7) { // return unused byte, if any
                        k -= 8;
                        n++;
                        p--;
                    }

                    // Flush what remains; if the reader has not caught up to writePos, return and
                    // stay in state 7 so the next call flushes again before reporting done.
                    s.writePos = q;
                    r = s.flush(z, r);
                    q = s.writePos;

                    if (s.readPos != s.writePos) {
                        s.bitBuffer = b;
                        s.bitCount = k;
                        z.availIn = n;
                        z.totalIn += p - z.nextInIndex;
                        z.nextInIndex = p;
                        s.writePos = q;
                        return s.flush(z, r);
                    }
                    state = 8;

                case 8: // done
                    // Status 1 reports the end of this block to the caller.
                    r = 1;

                    s.bitBuffer = b;
                    s.bitCount = k;
                    z.availIn = n;
                    z.totalIn += p - z.nextInIndex;
                    z.nextInIndex = p;
                    s.writePos = q;
                    return s.flush(z, r);

                case 9: // x: got error
                    // The state stays 9, so each later call reports -3 again.
                    r = -3;

                    s.bitBuffer = b;
                    s.bitCount = k;
                    z.availIn = n;
                    z.totalIn += p - z.nextInIndex;
                    z.nextInIndex = p;
                    s.writePos = q;
                    return s.flush(z, r);

                default:
                    // Reached only for a state outside 0 to 9.
                    r = -2;

                    s.bitBuffer = b;
                    s.bitCount = k;
                    z.availIn = n;
                    z.totalIn += p - z.nextInIndex;
                    z.nextInIndex = p;
                    s.writePos = q;
                    return s.flush(z, r);
            }
    }

    // Called with at least 258 bytes of window space and at least ten
    // input bytes available; decodes until either runs low.

    private static int inflateFast(int literalBitCount, int distanceBitCount, int[] ltree, int literalBase, int[] dtree, int distanceBase, InflateBlocks outputState, CompressionStream inputStream) {
        // Returns 0 when window space or input falls below the entry limits, 1 at the end-of-block
        // code and -3 for an invalid code, writing positions back to both objects each time.
        int distanceCode;             // copy source pointer
        int k;                  // bits in bit buffer
        int distance;             // distance back to copy from
        int c;                // bytes to copy
        int b;                  // bit buffer

        // load input, output, bit values
        int p = inputStream.nextInIndex;
        int n = inputStream.availIn;
        b = outputState.bitBuffer;
        k = outputState.bitCount;
        int q = outputState.writePos;
        int m = q < outputState.readPos ? outputState.readPos - q - 1 : outputState.windowSize - q;

        // initialize masks
        int ml = BIT_MASKS[literalBitCount]; // mask for literal/length tree
        // ml and md keep just the root-table index bits of the buffer.
        int md = BIT_MASKS[distanceBitCount]; // mask for distance tree


        while (true) {
            // No input check here: at least ten bytes remain on entry and after every symbol, and
            // 20 bits cover the longest literal/length code with its extra bits.
            while (k < 20) { // ensure at least 20 bits
                n--;
                b |= (inputStream.nextIn[p++] & 0xff) << k;
                k += 8;
            }

            // Root lookup; a literal is stored at once without entering the loop below.
            int t = b & ml; // index into literal/length table
            int e = ltree[3 * (literalBase + t)];
            if (e == 0) { // literal
                b >>= ltree[3 * (literalBase + t) + 1];
                k -= ltree[3 * (literalBase + t) + 1];

                outputState.window[q++] = (byte) ltree[3 * (literalBase + t) + 2];
                m--;
            } else do {
                b >>= ltree[3 * (literalBase + t) + 1];
                k -= ltree[3 * (literalBase + t) + 1];

                if ((e & 16) != 0) { // length
                    e &= 15;
                    // The length is the base plus e extra bits, taken from bits already buffered.
                    c = ltree[3 * (literalBase + t) + 2] + (b & BIT_MASKS[e]);

                    b >>= e;
                    k -= e;

                    // decode distance base of block to copy
                    while (k < 15) { // ensure at least 15 bits
                        n--;
                        b |= (inputStream.nextIn[p++] & 0xff) << k;
                        k += 8;
                    }

                    // Enough bits were buffered above for the distance code; its extra bits are
                    // fetched below only if the buffer is short.
                    t = b & md;
                    e = dtree[3 * (distanceBase + t)];
                    do {
                        b >>= dtree[3 * (distanceBase + t) + 1];
                        k -= dtree[3 * (distanceBase + t) + 1];

                        if ((e & 16) != 0) {
                            // get extra bits to add to distance base
                            e &= 15;
                            while (k < e) { // get extra bits
                                n--;
                                b |= (inputStream.nextIn[p++] & 0xff) << k;
                                k += 8;
                            }

                            distance = dtree[3 * (distanceBase + t) + 2] + (
                                    b & BIT_MASKS[e]);

                            b >>= e;
                            k -= e;

                            // do the copy
                            m -= c;
                            // Space for the whole copy was already taken from m. Here distanceCode
                            // equals q minus distance, so q - distanceCode is the distance itself,
                            // and a distance of 1 overlaps the destination.
                            if (q >= distance) { // offset before dest
                                //  just copy
                                distanceCode = q - distance;
                                // The first two bytes go byte by byte when the distance is 1,
                                // since System.arraycopy copies as if through a temporary array
                                // and would not repeat the single byte; otherwise one two-byte
                                // arraycopy.
                                if (q - distanceCode > 0 && 2 > (q - distanceCode)) {
                                    outputState.window[q++] = outputState.window[distanceCode++];
                                    outputState.window[q++] = outputState.window[distanceCode++];
                                    c -= 2;
                                } else {
                                    System.arraycopy(outputState.window, distanceCode, outputState.window, q, 2);
                                    q += 2;
                                    distanceCode += 2;
                                    c -= 2;
                                }
                            } else { // else offset after destination
                                // The source lies before the window start: it is moved up by
                                // windowSize into the tail, copied up to the window end, then
                                // continued from index 0; e.g. windowSize 32768, q 5, distance 10
                                // give distanceCode 32763 and e 5, so a 7-byte copy takes 5 bytes
                                // from the tail and 2 from the start.
                                distanceCode = q - distance;
                                do {
                                    distanceCode += outputState.windowSize; // force pointer in window
                                } while (distanceCode < 0); // covers invalid distances
                                e = outputState.windowSize - distanceCode;
                                if (c > e) { // if source crosses,
                                    c -= e; // wrapped copy
                                    if (q - distanceCode > 0 && e > (q - distanceCode)) {
                                        do {
                                            outputState.window[q++] = outputState.window[distanceCode++];
                                        } while (--e != 0);
                                    } else {
                                        System.arraycopy(outputState.window, distanceCode, outputState.window, q, e);
                                        q += e;
                                    }
                                    distanceCode = 0;
                                }
                            }

                            // copy rest from ahead or from start
                            if (q - distanceCode > 0 && c > (q - distanceCode)) {
                                // The source is fewer than c bytes behind q, so some bytes read
                                // are ones just written; copying one at a time repeats the
                                // pattern.
                                do {
                                    outputState.window[q++] = outputState.window[distanceCode++];
                                } while (--c != 0);
                            } else {
                                // No overlap, so a single arraycopy yields the same bytes.
                                System.arraycopy(outputState.window, distanceCode, outputState.window, q, c);
                                q += c;
                            }
                            // Leaves the distance loop; the break below then leaves the length
                            // loop.
                            break;
                        } else if ((e & 64) == 0) {
                            // Distance subtable: the offset plus the next e bits select the entry,
                            // whose bits are dropped at the top of the loop.
                            t += dtree[3 * (distanceBase + t) + 2];
                            t += (b & BIT_MASKS[e]);
                            e = dtree[3 * (distanceBase + t)];
                        } else {
                            // Invalid distance code: unused whole bytes go back and -3 is
                            // returned.
                            inputStream.message = "invalid distance code";

                            // Hand back whole bytes still in the bit buffer, but no more than this
                            // call took from the input; e.g. k 21 after taking 5 bytes gives c 2,
                            // stepping p back 2 and leaving k 5.
                            c = inputStream.availIn - n;
                            c = (k >> 3) < c ? k >> 3 : c;
                            n += c;
                            p -= c;
                            k -= (c << 3);

                            outputState.bitBuffer = b;
                            outputState.bitCount = k;
                            inputStream.availIn = n;
                            inputStream.totalIn += p - inputStream.nextInIndex;
                            inputStream.nextInIndex = p;
                            outputState.writePos = q;

                            return -3;
                        }
                    } while (true);
                    break;
                }

                // Literal/length subtable; a literal there is stored and ends the symbol, other
                // operations go round the loop again.
                if ((e & 64) == 0) {
                    t += ltree[3 * (literalBase + t) + 2];
                    t += (b & BIT_MASKS[e]);
                    e = ltree[3 * (literalBase + t)];

                    if (e == 0) {
                        b >>= ltree[3 * (literalBase + t) + 1];
                        k -= ltree[3 * (literalBase + t) + 1];

                        outputState.window[q++] = (byte) ltree[3 * (literalBase + t) + 2];
                        m--;
                        break;
                    }
                } else if ((e & 32) != 0) {
                    // End-of-block code: unused bytes go back and 1 sends inflate to state 7.
                    c = inputStream.availIn - n;
                    c = (k >> 3) < c ? k >> 3 : c;
                    n += c;
                    p -= c;
                    k -= (c << 3);

                    outputState.bitBuffer = b;
                    outputState.bitCount = k;
                    inputStream.availIn = n;
                    inputStream.totalIn += p - inputStream.nextInIndex;
                    inputStream.nextInIndex = p;
                    outputState.writePos = q;

                    return 1;
                } else {
                    inputStream.message = "invalid literal/length code";

                    c = inputStream.availIn - n;
                    c = (k >> 3) < c ? k >> 3 : c;
                    n += c;
                    p -= c;
                    k -= (c << 3);

                    outputState.bitBuffer = b;
                    outputState.bitCount = k;
                    inputStream.availIn = n;
                    inputStream.totalIn += p - inputStream.nextInIndex;
                    inputStream.nextInIndex = p;
                    outputState.writePos = q;

                    return -3;
                }
            } while (true);
            // Back to the slow decoder once the room for a longest copy or the ten input bytes are
            // gone; bytes are handed back as above, and 0 lets inflate decode the next symbol
            // itself.
            if (m < 258 || n < 10) {
                c = inputStream.availIn - n;
                c = (k >> 3) < c ? k >> 3 : c;
                n += c;
                p -= c;
                k -= (c << 3);

                outputState.bitBuffer = b;
                outputState.bitCount = k;
                inputStream.availIn = n;
                inputStream.totalIn += p - inputStream.nextInIndex;
                inputStream.nextInIndex = p;
                outputState.writePos = q;

                return 0;
            }
        }
    }

}
