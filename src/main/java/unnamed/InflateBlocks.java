/*
 * Decodes the block layer of a DEFLATE stream as a resumable state machine. Each call to inflate
 * consumes whatever input the CompressionStream offers and keeps partial bits in bitBuffer and
 * bitCount. It stops, with its position saved in mode, whenever input runs out or the output
 * buffer fills. Stored blocks are copied straight into a circular window; fixed and dynamic
 * Huffman blocks have their tables prepared here with TreeBuilder and are then decoded by
 * InflateCodes, which is handed this object. Decoded bytes wait in window between readPos and
 * writePos until flush moves them into the stream's output, updating the Adler-32 value when a
 * checksum object was given.
 */
package unnamed;

public final class InflateBlocks
{

    /**
     * BIT_MASKS[n] keeps the low n bits, for n from 0 to 16; for example, index 3 gives 7.
     */
    private static final int[] BIT_MASKS = { 
        0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 
        1023, 2047, 4095, 8191, 16383, 32767, 65535
    };
    /**
     * Slots in codeLengths that receive the code-length-code lengths, in the order they appear in
     * a dynamic block header.
     */
    public static final int[] lengthOrder = {
        16, 17, 18, 0, 8, 7, 9, 6, 10, 5, 
        11, 4, 12, 3, 13, 2, 14, 1, 15
    };
    /**
     * Current state: 0 block header, 1 stored lengths, 2 stored copy, 3 dynamic header, 4
     * code-length-code lengths, 5 literal and distance lengths, 6 data decoding by codeDecoder, 7
     * draining the window, 8 done, 9 data error.
     */
    public int mode;
    /**
     * Bytes of the current stored block still to copy.
     */
    public int storedLength;
    /**
     * The 14-bit dynamic header: bits 0-4 hold the literal count minus 257, bits 5-9 the distance
     * count minus 1, and bits 10-13 the code-length count minus 4.
     */
    public int tableSpec;
    /**
     * Next entry to fill while reading lengths in modes 4 and 5.
     */
    public int codeIndex;
    /**
     * Holds first the 19 code-length-code lengths, then the literal/length and distance lengths.
     * It is kept between blocks and reused when long enough.
     */
    public int[] codeLengths;
    /**
     * One-element out parameters. lookupBits enters buildTrees as 7 and is then used as the lookup
     * width, and tableBase[0] is used as the code-length table's first entry in huffmanTable.
     */
    public int[] lookupBits;
    public int[] tableBase;
    public InflateCodes codeDecoder;
    /**
     * 1 when the block being decoded is marked final in its header.
     */
    public int lastBlock;
    /**
     * Number of valid bits in bitBuffer, which keeps unread input bits least significant first
     * between calls.
     */
    public int bitCount;
    public int bitBuffer;
    /**
     * Table storage read as triples of ints, shared by the code-length table and the dynamic
     * literal and distance tables.
     */
    public int[] huffmanTable;
    /**
     * Circular output window of windowSize bytes. Bytes from readPos up to writePos are decoded
     * but not yet flushed.
     */
    public byte[] window;
    public int windowSize;
    public int readPos,writePos;
    /**
     * Only compared with null. When it is set, reset and flush keep checksumValue and the stream's
     * adler field updated.
     */
    public Object checksum;
    /**
     * Running value from Checksum.adler32 over the bytes flushed out of the window.
     */
    public long checksumValue;
    public TreeBuilder treeBuilder;

    /**
     * Allocates a window of w bytes and the 4320-int table, then resets to the header state; z
     * only turns checksumming on.
     */
    public InflateBlocks(CompressionStream compressionstream, Object z, int w)
    {
        lookupBits = new int[1];
        tableBase = new int[1];
        codeDecoder = new InflateCodes();
        treeBuilder = new TreeBuilder();
        huffmanTable = new int[4320];
        window = new byte[w];
        windowSize = w;
        checksum = z;
        mode = 0;
        reset(compressionstream, null);
    }

    /**
     * Hands the current checksum to checksumOut[0] when an array is given. It then clears mode,
     * the bit buffer and both window positions, and with checksumming on restarts the sum from
     * Checksum.adler32 over no data. Allocated buffers are kept.
     */
    public final void reset(CompressionStream compressionstream, long checksumOut[]) {
        if(checksumOut != null)
            checksumOut[0] = checksumValue;
        mode = 0;
        bitCount = 0;
        bitBuffer = 0;
        writePos = readPos = 0;
        if(checksum != null)
            compressionstream.adler = checksumValue = Checksum.adler32(0L, null, 0, 0);
    }

    /**
     * Works on local copies of the input position, bit buffer and write position. Every exit
     * writes them back into the fields and the stream, advancing totalIn by the bytes consumed,
     * and returns through flush, which also moves finished output. Returns 1 once the last block
     * is decoded and the window drained, -3 with a message on bad data, and -2 for an unknown
     * mode. Otherwise it returns the incoming status (set to 0 once any input byte is read) or a
     * status from the tree builders or codeDecoder.
     */
    public final int inflate(CompressionStream compressionstream, int result) {
        int inIndex = compressionstream.nextInIndex;
        int inAvail = compressionstream.availIn;
        int bits = bitBuffer;
        int bitNum = bitCount;
        int outIndex = writePos;
        // Writable bytes before reaching readPos or the window end. Behind readPos one slot stays
        // free so a full window never looks empty: windowSize 32768, readPos 100 and outIndex 50
        // give 49.
        int space = outIndex < readPos ? (readPos - outIndex) - 1 : windowSize - outIndex;
        // The labelled blocks let a mode jump to a later stage: breaking toLengths enters
        // literal/distance length reading, toCodes enters data decoding, toDry enters draining,
        // and blocks ends decoding.
        blocks:
        do
        {
            toDry:
            {
                toCodes:
                {
                    toLengths:
                    {
                        switch(mode)
                        {
                        case 0: 
                        {
                            // Needs 3 header bits. If input runs out, the state is saved and the
                            // call returns, to resume here on the next call.
                            for(; bitNum < 3; bitNum += 8)
                            {
                                if(inAvail == 0)
                                {
                                    bitBuffer = bits;
                                    bitCount = bitNum;
                                    compressionstream.availIn = inAvail;
                                    compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                    compressionstream.nextInIndex = inIndex;
                                    writePos = outIndex;
                                    return flush(compressionstream, result);
                                }
                                // Consuming any input clears the incoming status to 0.
                                result = 0;
                                inAvail--;
                                bits |= (compressionstream.nextIn[inIndex++] & 0xff) << bitNum;
                            }

                            // Bit 0 is the final-block flag and the next two bits give the block
                            // type.
                            int header = bits & 7;
                            lastBlock = header & 1;
                            switch(header >>> 1)
                            {
                            default: 
                                continue;

                            // 存储块
                            case 0: 
                                // For a stored block, drop the header bits and then the rest of
                                // the partial byte, since the lengths start on a byte boundary;
                                // with 5 bits left, skip is 5.
                                bits >>>= 3;
                                bitNum -= 3;
                                int skip = bitNum & 7;
                                bits >>>= skip;
                                bitNum -= skip;
                                mode = 1;
                                continue;

                            // 固定哈夫曼表
                            case 1: 
                                // One-element arrays act as out parameters for the fixed table
                                // sizes and tables.
                                int litBits[] = new int[1];
                                int distBits[] = new int[1];
                                int litTable[][] = new int[1][];
                                int distTable[][] = new int[1][];
                                TreeBuilder.fixedTables(litBits, distBits, litTable, distTable);
                                codeDecoder.setTables(litBits[0], distBits[0], litTable[0], 0, distTable[0], 0);
                                bits >>>= 3;
                                bitNum -= 3;
                                // Fixed tables need no header, so decoding starts directly.
                                mode = 6;
                                continue;

                            // 动态哈夫曼表
                            case 2: 
                                bits >>>= 3;
                                bitNum -= 3;
                                mode = 3;
                                continue;

                            // Type 3 is reserved and treated as a data error.
                            case 3: 
                                bits >>>= 3;
                                bitNum -= 3;
                                mode = 9;
                                compressionstream.message = "invalid block type";
                                result = -3;
                                bitBuffer = bits;
                                bitCount = bitNum;
                                compressionstream.availIn = inAvail;
                                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                compressionstream.nextInIndex = inIndex;
                                writePos = outIndex;
                                return flush(compressionstream, result);
                            }
                        }

                        case 1: 
                            // Gathers the 16-bit length and its 16-bit complement.
                            for(; bitNum < 32;)
                            {
                                if(inAvail == 0)
                                {
                                    bitBuffer = bits;
                                    bitCount = bitNum;
                                    compressionstream.availIn = inAvail;
                                    compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                    compressionstream.nextInIndex = inIndex;
                                    writePos = outIndex;
                                    return flush(compressionstream, result);
                                }
                                result = 0;
                                inAvail--;
                                bits |= (compressionstream.nextIn[inIndex++] & 0xff) << bitNum;
                                bitNum += 8;
                            }

                            // The high half must be the ones' complement of the low half: length 5
                            // requires 0xFFFA.
                            if((~bits >>> 16 & 0xffff) != (bits & 0xffff))
                            {
                                mode = 9;
                                compressionstream.message = "invalid stored block lengths";
                                result = -3;
                                bitBuffer = bits;
                                bitCount = bitNum;
                                compressionstream.availIn = inAvail;
                                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                compressionstream.nextInIndex = inIndex;
                                writePos = outIndex;
                                return flush(compressionstream, result);
                            }
                            storedLength = bits & 0xffff;
                            // Clearing the buffer lets mode 2 copy bytes straight from nextIn.
                            bits = bitNum = 0;
                            // An empty stored block goes to the next header, or to draining when
                            // it was final.
                            mode = storedLength != 0 ? 2 : lastBlock == 0 ? 0 : 7;
                            continue;

                        case 2: 
                        {
                            if(inAvail == 0)
                            {
                                bitBuffer = bits;
                                bitCount = bitNum;
                                compressionstream.availIn = inAvail;
                                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                compressionstream.nextInIndex = inIndex;
                                writePos = outIndex;
                                return flush(compressionstream, result);
                            }
                            // When the window has no room, it wraps to the start if writing
                            // reached the end and readPos has moved. Otherwise it flushes output
                            // to free space and tries again; if output space is also exhausted, it
                            // returns and resumes later.
                            if(space == 0)
                            {
                                // Wrapping needs readPos nonzero: writing at 0 while readPos is 0
                                // would treat the unflushed window as empty.
                                if(outIndex == windowSize && readPos != 0)
                                {
                                    outIndex = 0;
                                    space = outIndex < readPos ? (readPos - outIndex) - 1 : windowSize - outIndex;
                                }
                                if(space == 0)
                                {
                                    writePos = outIndex;
                                    int flushResult = flush(compressionstream, result);
                                    outIndex = writePos;
                                    space = outIndex < readPos ? (readPos - outIndex) - 1 : windowSize - outIndex;
                                    if(outIndex == windowSize && readPos != 0)
                                    {
                                        outIndex = 0;
                                        space = outIndex < readPos ? (readPos - outIndex) - 1 : windowSize - outIndex;
                                    }
                                    if(space == 0)
                                    {
                                        bitBuffer = bits;
                                        bitCount = bitNum;
                                        compressionstream.availIn = inAvail;
                                        compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                        compressionstream.nextInIndex = inIndex;
                                        writePos = outIndex;
                                        return flush(compressionstream, flushResult);
                                    }
                                }
                            }
                            result = 0;
                            // Copies as much of the block as input and window room both allow; the
                            // rest waits for the next pass or call.
                            int copy = storedLength;
                            if(copy > inAvail)
                                copy = inAvail;
                            if(copy > space)
                                copy = space;
                            System.arraycopy(compressionstream.nextIn, inIndex, window, outIndex, copy);
                            inIndex += copy;
                            inAvail -= copy;
                            outIndex += copy;
                            space -= copy;
                            // Bytes still remaining loop back into mode 2.
                            if((storedLength -= copy) != 0)
                                continue;
                            mode = lastBlock != 0 ? 7 : 0;
                            continue;
                        }

                        case 3: 
                        {
                            // Needs 14 bits for the three table sizes.
                            for(; bitNum < 14; bitNum += 8)
                            {
                                if(inAvail == 0)
                                {
                                    bitBuffer = bits;
                                    bitCount = bitNum;
                                    compressionstream.availIn = inAvail;
                                    compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                    compressionstream.nextInIndex = inIndex;
                                    writePos = outIndex;
                                    return flush(compressionstream, result);
                                }
                                result = 0;
                                inAvail--;
                                bits |= (compressionstream.nextIn[inIndex++] & 0xff) << bitNum;
                            }

                            tableSpec = bits & 0x3fff;
                            // Literal count minus 257 and distance count minus 1 may each be at
                            // most 29, allowing at most 286 and 30 codes.
                            if((tableSpec & 0x1f) <= 29 && (tableSpec >> 5 & 0x1f) <= 29)
                            {
                                // total counts all literal and distance lengths: fields of 29 and
                                // 29 give 257+29 + 1+29 = 316.
                                int total = 258 + (tableSpec & 0x1f) + (tableSpec >> 5 & 0x1f);
                                // A reused array is zeroed over the first total entries so no
                                // lengths carry over from an earlier block.
                                if(codeLengths == null || codeLengths.length < total)
                                    codeLengths = new int[total];
                                else
                                    for(int n = 0; n < total; n++)
                                        codeLengths[n] = 0;

                                bits >>>= 14;
                                bitNum -= 14;
                                codeIndex = 0;
                                mode = 4;
                                // Leaving the switch with mode 4 falls into the code-length
                                // reading loop below.
                                break;
                            }
                            mode = 9;
                            compressionstream.message = "too many length or distance symbols";
                            result = -3;
                            bitBuffer = bits;
                            bitCount = bitNum;
                            compressionstream.availIn = inAvail;
                            compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                            compressionstream.nextInIndex = inIndex;
                            writePos = outIndex;
                            return flush(compressionstream, result);
                        }

                        // Resuming in mode 4 also leaves the switch into that loop.
                        case 4: 
                            break;

                        // Resumes reading literal and distance lengths.
                        case 5: 
                            break toLengths;

                        // Resumes data decoding with the tables already set.
                        case 6: 
                            break toCodes;

                        // Resumes draining the window.
                        case 7: 
                            break toDry;

                        // A finished stream returns 1 again through the final exit.
                        case 8: 
                            break blocks;

                        // A stream already in error keeps failing with -3.
                        case 9: 
                            result = -3;
                            bitBuffer = bits;
                            bitCount = bitNum;
                            compressionstream.availIn = inAvail;
                            compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                            compressionstream.nextInIndex = inIndex;
                            writePos = outIndex;
                            return flush(compressionstream, result);

                        // An unknown mode gives status -2.
                        default: 
                            bitBuffer = bits;
                            bitCount = bitNum;
                            compressionstream.availIn = inAvail;
                            compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                            compressionstream.nextInIndex = inIndex;
                            writePos = outIndex;
                            return flush(compressionstream, -2);
                        }

                        // 读取码长树的码长
                        while(codeIndex < 4 + (tableSpec >>> 10)) 
                        {
                            // Reads 4 plus the top four header bits of 3-bit lengths, placing each
                            // at its lengthOrder slot; a field value of 15 reads all 19.
                            for(; bitNum < 3; bitNum += 8)
                            {
                                if(inAvail == 0)
                                {
                                    bitBuffer = bits;
                                    bitCount = bitNum;
                                    compressionstream.availIn = inAvail;
                                    compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                    compressionstream.nextInIndex = inIndex;
                                    writePos = outIndex;
                                    return flush(compressionstream, result);
                                }
                                result = 0;
                                inAvail--;
                                bits |= (compressionstream.nextIn[inIndex++] & 0xff) << bitNum;
                            }

                            codeLengths[lengthOrder[codeIndex++]] = bits & 7;
                            bits >>>= 3;
                            bitNum -= 3;
                        }
                        // Slots not sent in the header get length 0.
                        for(; codeIndex < 19; codeIndex++)
                            codeLengths[lengthOrder[codeIndex]] = 0;

                        // Asks buildTrees for a 7-bit lookup of the code-length code, built into
                        // huffmanTable.
                        lookupBits[0] = 7;
                        int treeResult = treeBuilder.buildTrees(codeLengths, lookupBits, tableBase, huffmanTable, compressionstream);
                        if(treeResult != 0)
                        {
                            // -3 makes the error permanent through mode 9. Any other nonzero
                            // status leaves mode 4 with codeIndex already past the reads, so the
                            // next call runs buildTrees again.
                            if(treeResult == -3)
                            {
                                codeLengths = null;
                                mode = 9;
                            }
                            result = treeResult;
                            bitBuffer = bits;
                            bitCount = bitNum;
                            compressionstream.availIn = inAvail;
                            compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                            compressionstream.nextInIndex = inIndex;
                            writePos = outIndex;
                            return flush(compressionstream, result);
                        }
                        // Restarts codeIndex to fill the literal and distance lengths from entry
                        // 0, overwriting the code-length lengths already turned into a table.
                        codeIndex = 0;
                        mode = 5;
                    }

                    // 读取字面量/长度与距离的码长
                    do
                    {
                        // Once all lengths are read, builds the literal/length and distance tables
                        // with starting lookup sizes 9 and 6. They are handed to codeDecoder as
                        // offsets into huffmanTable.
                        if(codeIndex >= 258 + (tableSpec & 0x1f) + (tableSpec >> 5 & 0x1f))
                        {
                            tableBase[0] = -1;
                            int litBits[] = new int[1];
                            int distBits[] = new int[1];
                            int litTable[] = new int[1];
                            int distTable[] = new int[1];
                            litBits[0] = 9;
                            distBits[0] = 6;
                            int dynamicResult = treeBuilder.inflate_trees_dynamic(257 + (tableSpec & 0x1f), 1 + (tableSpec >> 5 & 0x1f), codeLengths, litBits, distBits, litTable, distTable, huffmanTable, compressionstream);
                            if(dynamicResult != 0)
                            {
                                if(dynamicResult == -3)
                                {
                                    codeLengths = null;
                                    mode = 9;
                                }
                                result = dynamicResult;
                                bitBuffer = bits;
                                bitCount = bitNum;
                                compressionstream.availIn = inAvail;
                                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                compressionstream.nextInIndex = inIndex;
                                writePos = outIndex;
                                return flush(compressionstream, result);
                            }
                            codeDecoder.setTables(litBits[0], distBits[0], huffmanTable, litTable[0], huffmanTable, distTable[0]);
                            mode = 6;
                            break;
                        }
                        // Buffers enough bits for a lookup of lookupBits[0] bits.
                        int need = lookupBits[0];
                        for(; bitNum < need; bitNum += 8)
                        {
                            if(inAvail == 0)
                            {
                                bitBuffer = bits;
                                bitCount = bitNum;
                                compressionstream.availIn = inAvail;
                                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                compressionstream.nextInIndex = inIndex;
                                writePos = outIndex;
                                return flush(compressionstream, result);
                            }
                            result = 0;
                            inAvail--;
                            bits |= (compressionstream.nextIn[inIndex++] & 0xff) << bitNum;
                        }

                        // Each entry is three ints: slot 1 is the code's bit length and slot 2 its
                        // symbol. The entry is found by adding the low need bits to tableBase[0].
                        int tableBits = huffmanTable[(tableBase[0] + (bits & BIT_MASKS[need])) * 3 + 1];
                        int code = huffmanTable[(tableBase[0] + (bits & BIT_MASKS[tableBits])) * 3 + 2];
                        // Symbols 0-15 are literal lengths.
                        if(code < 16)
                        {
                            bits >>>= tableBits;
                            bitNum -= tableBits;
                            codeLengths[codeIndex++] = code;
                            continue;
                        }
                        // 16 repeats the previous length 3-6 times using 2 extra bits, 17 writes
                        // zeros 3-10 times using 3, and 18 writes zeros 11-138 times using 7; for
                        // example, 18 with extra value 127 repeats 138 times.
                        int extraBits = code != 18 ? code - 14 : 7;
                        int repeat = code != 18 ? 3 : 11;
                        // The code and its extra bits must both be buffered before either is
                        // consumed, so a return here leaves the code unread.
                        for(; bitNum < tableBits + extraBits; bitNum += 8)
                        {
                            if(inAvail == 0)
                            {
                                bitBuffer = bits;
                                bitCount = bitNum;
                                compressionstream.availIn = inAvail;
                                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                                compressionstream.nextInIndex = inIndex;
                                writePos = outIndex;
                                return flush(compressionstream, result);
                            }
                            result = 0;
                            inAvail--;
                            bits |= (compressionstream.nextIn[inIndex++] & 0xff) << bitNum;
                        }

                        bits >>>= tableBits;
                        bitNum -= tableBits;
                        repeat += bits & BIT_MASKS[extraBits];
                        bits >>>= extraBits;
                        bitNum -= extraBits;
                        int index = codeIndex;
                        int spec = tableSpec;
                        // A run may not pass the end of the lengths, and 16 needs a previous
                        // length to copy.
                        if(index + repeat > 258 + (spec & 0x1f) + (spec >> 5 & 0x1f) || code == 16 && index < 1)
                        {
                            codeLengths = null;
                            mode = 9;
                            compressionstream.message = "invalid bit length repeat";
                            result = -3;
                            bitBuffer = bits;
                            bitCount = bitNum;
                            compressionstream.availIn = inAvail;
                            compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                            compressionstream.nextInIndex = inIndex;
                            writePos = outIndex;
                            return flush(compressionstream, result);
                        }
                        // extraBits is reused as the fill value: the previous length for 16, zero
                        // otherwise.
                        extraBits = code != 16 ? 0 : codeLengths[index - 1];
                        do
                            codeLengths[index++] = extraBits;
                        while(--repeat != 0);
                        codeIndex = index;
                    }
                    while(true);
                }

                // 解码数据
                bitBuffer = bits;
                // codeDecoder.inflate receives this object and the stream, so the locals are
                // stored first and reloaded after it returns.
                bitCount = bitNum;
                compressionstream.availIn = inAvail;
                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                compressionstream.nextInIndex = inIndex;
                writePos = outIndex;
                int codesResult;
                // Any status other than 1 ends the call through flush; 1 means the block ended.
                if((codesResult = codeDecoder.inflate(this, compressionstream, result)) != 1)
                    return flush(compressionstream, codesResult);
                result = 0;
                inIndex = compressionstream.nextInIndex;
                inAvail = compressionstream.availIn;
                bits = bitBuffer;
                bitNum = bitCount;
                outIndex = writePos;
                // Recomputes window room, since writePos and readPos may have moved during
                // decoding.
                space = outIndex < readPos ? (readPos - outIndex) - 1 : windowSize - outIndex;
                // Non-final blocks go back to reading a header.
                if(lastBlock == 0)
                {
                    mode = 0;
                    continue;
                }
                mode = 7;
            }

            // 输出窗口中剩余的数据
            writePos = outIndex;
            // Pushes out what remains. If output space runs short before readPos reaches writePos,
            // the call returns and drains more next time.
            int dryResult = flush(compressionstream, result);
            outIndex = writePos;
            if(readPos != writePos)
            {
                bitBuffer = bits;
                bitCount = bitNum;
                compressionstream.availIn = inAvail;
                compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
                compressionstream.nextInIndex = inIndex;
                writePos = outIndex;
                return flush(compressionstream, dryResult);
            }
            // With the window empty, marks the stream done and falls to the final return with
            // status 1.
            mode = 8;
            break;
        } while(true);

        bitBuffer = bits;
        bitCount = bitNum;
        compressionstream.availIn = inAvail;
        compressionstream.totalIn += inIndex - compressionstream.nextInIndex;
        compressionstream.nextInIndex = inIndex;
        writePos = outIndex;
        return flush(compressionstream, 1);
    }

    /**
     * Resets, then drops the window and table, so the object cannot inflate again afterward.
     */
    public final void free(CompressionStream compressionstream) {
        reset(compressionstream, null);
        window = null;
        huffmanTable = null;
    }

    /**
     * Copies decoded bytes from readPos into nextOut at nextOutIndex, limited by availOut, in at
     * most two pieces. A -5 status becomes 0 once any byte is copied. Example: windowSize 100,
     * readPos 90, writePos 20 and availOut 50 copy 10 bytes, wrap, then copy 20, leaving readPos
     * at 20.
     */
    public final int flush(CompressionStream compressionstream, int result) {
        int outIndex = compressionstream.nextOutIndex;
        int start = readPos;
        // The first piece ends at writePos when it lies at or ahead of readPos, otherwise at the
        // window end.
        int count = (start <= writePos ? writePos : windowSize) - start;
        if(count > compressionstream.availOut)
            count = compressionstream.availOut;
        if(count != 0 && result == -5)
            result = 0;
        compressionstream.availOut -= count;
        compressionstream.totalOut += count;
        // The checksum covers bytes as they leave the window.
        if(checksum != null)
            compressionstream.adler = checksumValue = Checksum.adler32(checksumValue, window, start, count);
        System.arraycopy(window, start, compressionstream.nextOut, outIndex, count);
        outIndex += count;
        if((start += count) == windowSize)
        {
            start = 0;
            // A writer parked at the window end wraps along with the reader.
            if(writePos == windowSize)
                writePos = 0;
            count = writePos - start;
            if(count > compressionstream.availOut)
                count = compressionstream.availOut;
            if(count != 0 && result == -5)
                result = 0;
            compressionstream.availOut -= count;
            compressionstream.totalOut += count;
            if(checksum != null)
                compressionstream.adler = checksumValue = Checksum.adler32(checksumValue, window, start, count);
            System.arraycopy(window, start, compressionstream.nextOut, outIndex, count);
            outIndex += count;
            start += count;
        }
        compressionstream.nextOutIndex = outIndex;
        readPos = start;
        return result;
    }
}
