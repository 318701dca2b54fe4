/*
 * Computes a 20-byte digest over bytes fed in with update, one 64-byte block at a time. reset
 * loads the five chaining words, update packs each byte into a 16-word block buffer, and every
 * full block runs processBlock's 80 rounds. Those rounds fold the result back into state. finish
 * appends padding and the bit length, then writes state big-endian into Result. The call order
 * must be reset, then update any number of times, then finish, then reset again before another
 * digest, because finish leaves state and count as they are.
 */
package unnamed;

/**
 * Computes a SHA-1 digest; reset() must be called before use.
 */
public final class Hasher {

    /**
     * Filled by finish with the digest, most significant byte of state[0] first; reset swaps in a
     * new zeroed array, so any reference held earlier keeps the old digest.
     */
    public byte Result[];
    private int state[];
    /**
     * Total bits fed so far, 8 per byte; padding bytes also add to it, which is why finish takes
     * its copy first.
     */
    private long count;
    /**
     * Block buffer of 16 words; updateByte packs bytes low-byte-first, and processBlock then
     * overwrites the entries in place with swapped and scheduled words.
     */
    private int input[] = new int[16];
    /**
     * Byte position inside the current 64-byte block, from 0 to 63; word index is offset >> 2 and
     * byte lane is offset & 3.
     */
    private int inputOffset;
    /**
     * Working variables for one block; the round methods address them by index, so no values are
     * moved between rounds.
     */
    public int w[] = new int[5];

    public Hasher()
    {
        state = new int[5];
        count = 0L;
        if(input == null)
            input = new int[16];
        Result = new byte[20];
    }

    /**
     * Must be called before the first update, because the constructor leaves state as zeros.
     */
    public final void reset()
    {
        state[0] = 0x67452301;
        state[1] = 0xefcdab89;
        state[2] = 0x98badcfe;
        state[3] = 0x10325476;
        state[4] = 0xc3d2e1f0;
        count = 0L;
        Result = new byte[20];
        inputOffset = 0;
    }

    /**
     * Feeds j bytes starting at offset i, one byte at a time through updateByte.
     */
    private synchronized void updateRange(byte bytes[], int i, int j)
    {
        for(int k = 0; k < j; k++)
            updateByte(bytes[k + i]);

    }

    public final synchronized void update(byte bytes[])
    {
        updateRange(bytes, 0, bytes.length);
    }

    private synchronized void updateByte(byte value)
    {
        // Bit shift of the byte lane inside its word; for example, offset 6 lands in input[1] at
        // shift 16.
        int i = 8 * (inputOffset & 3);
        count += 8L;
        // The old lane has to be cleared first, because the word still holds bits from the
        // previous block or from scheduling.
        input[inputOffset >> 2] &= ~(255 << i);
        input[inputOffset >> 2] |= (value & 0xff) << i;
        inputOffset++;
        // A full block is hashed at once, and the offset restarts at zero for the next block.
        if(inputOffset == 64)
        {
            processBlock();
            inputOffset = 0;
        }
    }

    public final void finish()
    {
        // Bit count, big-endian
        byte lengthBytes[] = new byte[8];
        // Captures the bit count big-endian before any padding, since every padding byte would add
        // 8 more to count.
        for(int i = 0; i < 8; i++)
            lengthBytes[i] = (byte)(int)((count >>> (7 - i) * 8) & 255L);

        updateByte((byte)-128);
        // If the marker byte left the offset past 56, this loop runs on through 64, which
        // processes that block and wraps to 0, so the padding spills into an extra block.
        while(inputOffset != 56) 
            updateByte((byte)0);
        // The 8 length bytes move the offset from 56 to 64, which triggers the final processBlock.
        update(lengthBytes);
        // Writes each state word big-endian; for example, j = 5 takes state[1] shifted right by
        // 16.
        for(int j = 0; j < 20; j++)
            Result[j] = (byte)(state[j >> 2] >> (3 - (j & 3)) * 8 & 255);

    }

    private static int rotateLeft(int i, int j)
    {
        return i << j | i >>> 32 - j;
    }

    // Swaps the byte order of an input word
    private int mixWord(int i)
    {
        input[i] = rotateLeft(input[i], 24) & 0xff00ff00 | rotateLeft(input[i], 8) & 0xff00ff;
        return input[i];
    }

    /**
     * Rounds 16 and later reuse input as a rolling 16-word window: slot i & 0xf is overwritten
     * from the slots 3, 8, 14 and 16 words back. For example, i = 16 rewrites input[0] from
     * input[13], input[8], input[2] and the old input[0].
     */
    private int scheduleWord(int i)
    {
        input[i & 0xf] = rotateLeft(input[i + 13 & 0xf] ^ input[i + 8 & 0xf] ^ input[i + 2 & 0xf] ^ input[i & 0xf], 1);
        return input[i & 0xf];
    }

    /**
     * Used only for rounds 0 to 15, which take the raw block word. mixWord swaps that word in
     * place, so later scheduling reads already-swapped words.
     */
    private void roundCh(int vars[], int a, int b, int c, int d, int e, int index)
    {
        vars[e] += (vars[b] & (vars[c] ^ vars[d]) ^ vars[d]) + mixWord(index) + 0x5a827999 + rotateLeft(vars[a], 5);
        vars[b] = rotateLeft(vars[b], 30);
    }

    /**
     * Same choice function as roundCh, used for rounds 16 to 19, where the word comes from the
     * rolling schedule instead.
     */
    private void roundChSchedule(int vars[], int a, int b, int c, int d, int e, int index)
    {
        vars[e] += (vars[b] & (vars[c] ^ vars[d]) ^ vars[d]) + scheduleWord(index) + 0x5a827999 + rotateLeft(vars[a], 5);
        vars[b] = rotateLeft(vars[b], 30);
    }

    private void roundParity(int vars[], int a, int b, int c, int d, int e, int index)
    {
        vars[e] += (vars[b] ^ vars[c] ^ vars[d]) + scheduleWord(index) + 0x6ed9eba1 + rotateLeft(vars[a], 5);
        vars[b] = rotateLeft(vars[b], 30);
    }

    private void roundMajority(int vars[], int a, int b, int c, int d, int e, int index)
    {
        vars[e] += ((vars[b] | vars[c]) & vars[d] | vars[b] & vars[c]) + scheduleWord(index) - 0x70e44324 + rotateLeft(vars[a], 5);
        vars[b] = rotateLeft(vars[b], 30);
    }

    private void roundParityLate(int vars[], int a, int b, int c, int d, int e, int index)
    {
        vars[e] += (vars[b] ^ vars[c] ^ vars[d]) + scheduleWord(index) - 0x359d3e2a + rotateLeft(vars[a], 5);
        vars[b] = rotateLeft(vars[b], 30);
    }

    /**
     * Each round passes the five indices rotated by one position, so the variable that would
     * otherwise be shifted along stays where it is. The pattern repeats every 5 rounds, and the
     * final additions feed the block result into the chaining state.
     */
    private void processBlock()
    {
        w[0] = state[0];
        w[1] = state[1];
        w[2] = state[2];
        w[3] = state[3];
        w[4] = state[4];
        roundCh(w, 0, 1, 2, 3, 4, 0);
        roundCh(w, 4, 0, 1, 2, 3, 1);
        roundCh(w, 3, 4, 0, 1, 2, 2);
        roundCh(w, 2, 3, 4, 0, 1, 3);
        roundCh(w, 1, 2, 3, 4, 0, 4);
        roundCh(w, 0, 1, 2, 3, 4, 5);
        roundCh(w, 4, 0, 1, 2, 3, 6);
        roundCh(w, 3, 4, 0, 1, 2, 7);
        roundCh(w, 2, 3, 4, 0, 1, 8);
        roundCh(w, 1, 2, 3, 4, 0, 9);
        roundCh(w, 0, 1, 2, 3, 4, 10);
        roundCh(w, 4, 0, 1, 2, 3, 11);
        roundCh(w, 3, 4, 0, 1, 2, 12);
        roundCh(w, 2, 3, 4, 0, 1, 13);
        roundCh(w, 1, 2, 3, 4, 0, 14);
        roundCh(w, 0, 1, 2, 3, 4, 15);
        roundChSchedule(w, 4, 0, 1, 2, 3, 16);
        roundChSchedule(w, 3, 4, 0, 1, 2, 17);
        roundChSchedule(w, 2, 3, 4, 0, 1, 18);
        roundChSchedule(w, 1, 2, 3, 4, 0, 19);
        roundParity(w, 0, 1, 2, 3, 4, 20);
        roundParity(w, 4, 0, 1, 2, 3, 21);
        roundParity(w, 3, 4, 0, 1, 2, 22);
        roundParity(w, 2, 3, 4, 0, 1, 23);
        roundParity(w, 1, 2, 3, 4, 0, 24);
        roundParity(w, 0, 1, 2, 3, 4, 25);
        roundParity(w, 4, 0, 1, 2, 3, 26);
        roundParity(w, 3, 4, 0, 1, 2, 27);
        roundParity(w, 2, 3, 4, 0, 1, 28);
        roundParity(w, 1, 2, 3, 4, 0, 29);
        roundParity(w, 0, 1, 2, 3, 4, 30);
        roundParity(w, 4, 0, 1, 2, 3, 31);
        roundParity(w, 3, 4, 0, 1, 2, 32);
        roundParity(w, 2, 3, 4, 0, 1, 33);
        roundParity(w, 1, 2, 3, 4, 0, 34);
        roundParity(w, 0, 1, 2, 3, 4, 35);
        roundParity(w, 4, 0, 1, 2, 3, 36);
        roundParity(w, 3, 4, 0, 1, 2, 37);
        roundParity(w, 2, 3, 4, 0, 1, 38);
        roundParity(w, 1, 2, 3, 4, 0, 39);
        roundMajority(w, 0, 1, 2, 3, 4, 40);
        roundMajority(w, 4, 0, 1, 2, 3, 41);
        roundMajority(w, 3, 4, 0, 1, 2, 42);
        roundMajority(w, 2, 3, 4, 0, 1, 43);
        roundMajority(w, 1, 2, 3, 4, 0, 44);
        roundMajority(w, 0, 1, 2, 3, 4, 45);
        roundMajority(w, 4, 0, 1, 2, 3, 46);
        roundMajority(w, 3, 4, 0, 1, 2, 47);
        roundMajority(w, 2, 3, 4, 0, 1, 48);
        roundMajority(w, 1, 2, 3, 4, 0, 49);
        roundMajority(w, 0, 1, 2, 3, 4, 50);
        roundMajority(w, 4, 0, 1, 2, 3, 51);
        roundMajority(w, 3, 4, 0, 1, 2, 52);
        roundMajority(w, 2, 3, 4, 0, 1, 53);
        roundMajority(w, 1, 2, 3, 4, 0, 54);
        roundMajority(w, 0, 1, 2, 3, 4, 55);
        roundMajority(w, 4, 0, 1, 2, 3, 56);
        roundMajority(w, 3, 4, 0, 1, 2, 57);
        roundMajority(w, 2, 3, 4, 0, 1, 58);
        roundMajority(w, 1, 2, 3, 4, 0, 59);
        roundParityLate(w, 0, 1, 2, 3, 4, 60);
        roundParityLate(w, 4, 0, 1, 2, 3, 61);
        roundParityLate(w, 3, 4, 0, 1, 2, 62);
        roundParityLate(w, 2, 3, 4, 0, 1, 63);
        roundParityLate(w, 1, 2, 3, 4, 0, 64);
        roundParityLate(w, 0, 1, 2, 3, 4, 65);
        roundParityLate(w, 4, 0, 1, 2, 3, 66);
        roundParityLate(w, 3, 4, 0, 1, 2, 67);
        roundParityLate(w, 2, 3, 4, 0, 1, 68);
        roundParityLate(w, 1, 2, 3, 4, 0, 69);
        roundParityLate(w, 0, 1, 2, 3, 4, 70);
        roundParityLate(w, 4, 0, 1, 2, 3, 71);
        roundParityLate(w, 3, 4, 0, 1, 2, 72);
        roundParityLate(w, 2, 3, 4, 0, 1, 73);
        roundParityLate(w, 1, 2, 3, 4, 0, 74);
        roundParityLate(w, 0, 1, 2, 3, 4, 75);
        roundParityLate(w, 4, 0, 1, 2, 3, 76);
        roundParityLate(w, 3, 4, 0, 1, 2, 77);
        roundParityLate(w, 2, 3, 4, 0, 1, 78);
        roundParityLate(w, 1, 2, 3, 4, 0, 79);
        state[0] += w[0];
        state[1] += w[1];
        state[2] += w[2];
        state[3] += w[3];
        state[4] += w[4];
    }

}
