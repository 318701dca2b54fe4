/*
 * Loads a demo data file from a stream and serves its contents as a DataSource. read checks a
 * signature and a version. It then reads three counted sections in order: instruction records of
 * flags, operand and argument; a string table; and a blob table. Any format or I/O problem becomes
 * coded error 0x7e0. The resulting object answers name lookups from the strings and data lookups
 * from the blobs, and fills InstructionRecords by index.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DemoFile implements DataSource {

    public static final DataSource read(InputStream inputstream) throws CodedException {
        try {
            DataReader reader = new DataReader(inputstream);
            // file signature
            int i = reader.readInt();
            if (i != 57040)
                throw new CodedException(0x7e0, "invalid demo file");
            DemoFile demofile;
            // Only version 1 is accepted; any other value reaches the default branch and an
            // unsupported-version error.
            switch (i = reader.readInt()) {
                case 1: // '\001'
                {
                    int codeCount = reader.readInt();
                    // Negative counts are rejected before the arrays are allocated, since a
                    // negative size would throw NegativeArraySizeException, which the IOException
                    // handler does not catch.
                    if (codeCount < 0)
                        throw new CodedException(0x7e0, (new StringBuffer()).append("illegal code record count: ").append(codeCount).toString());
                    byte recordCodes[] = new byte[codeCount];
                    int recordOps[] = new int[codeCount];
                    int recordArgs[] = new int[codeCount];
                    for (int j = 0; j < codeCount; j++) {
                        // Each code record is three ints, and the flag value is narrowed to a
                        // byte, keeping only its low 8 bits.
                        recordCodes[j] = (byte)reader.readInt();
                        recordOps[j] = reader.readInt();
                        recordArgs[j] = reader.readInt();
                    }

                    int stringCount = reader.readInt();
                    if (stringCount < 0)
                        throw new CodedException(0x7e0, (new StringBuffer()).append("illegal string record count: ").append(stringCount).toString());
                    String stringTable[] = new String[stringCount];
                    for (int k = 0; k < stringCount; k++) {
                        // Each string entry carries its own index, which is compared with its
                        // position only after the string has been read; any mismatch rejects the
                        // file.
                        int index = reader.readInt();
                        stringTable[k] = reader.readUTF();
                        if (index != k)
                            throw new CodedException(0x7e0, (new StringBuffer()).append("bad string order at string #").append(k).toString());
                    }

                    int blobCount = reader.readInt();
                    if (blobCount < 0)
                        throw new CodedException(0x7e0, (new StringBuffer()).append("illegal blob record count: ").append(blobCount).toString());
                    byte blobTable[][] = new byte[blobCount][];
                    for (int j1 = 0; j1 < blobCount; j1++) {
                        // Each blob is stored as its index, a byte length, then exactly that many
                        // bytes read with readFully.
                        int index = reader.readInt();
                        int length = reader.readInt();
                        blobTable[j1] = new byte[length];
                        reader.readFully(blobTable[j1], 0, length);
                        if (index != j1)
                            throw new CodedException(0x7e0, (new StringBuffer()).append("bad blob order at string #").append(j1).toString());
                    }

                    demofile = new DemoFile(recordCodes, recordOps, recordArgs, stringTable, blobTable);
                    break;
                }

                default:
                    throw new CodedException(0x7e0, (new StringBuffer()).append("unsupported demo version: ").append(i).toString());
            }
            return demofile;
        }
        catch (IOException ioexception) {
            // Any IOException from the reader is wrapped in the same coded error as the format
            // checks above.
            throw new CodedException(0x7e0, ioexception);
        }
    }

    private DemoFile(byte recordCodes[], int recordOps[], int recordArgs[], String stringTable[], byte blobTable[][]) {
        codes = recordCodes;
        codeOps = recordOps;
        codeArgs = recordArgs;
        strings = stringTable;
        blobs = blobTable;
    }

    public final int size() throws CodedException {
        return 0;
    }

    public final String getName(int i) throws CodedException {
        // Out-of-range string indexes give null instead of an error, unlike getData.
        if (i >= 0 && i < strings.length)
            return strings[i];
        else
            return null;
    }

    public final byte[] getData(int i) throws CodedException {
        try {
            // Unknown blob IDs, including negative ones, surface as coded error 0x4b0 through the
            // caught array bounds exception.
            return blobs[i];
        }
        catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
            throw new CodedException(0x4b0, (new StringBuffer()).append("bad blob ID: ").append(i).toString());
        }
    }

    public final boolean accept(int i, InstructionRecord record) throws CodedException {
        // An index outside the instruction table returns false and leaves the record untouched.
        if (i < 0 || i >= codeOps.length)
            return false;
        record.offset = i;
        record.flags = codes[i];
        record.operand = codeOps[i];
        record.argument = codeArgs[i];
        return true;
    }

    /**
     * Parallel arrays: entry i of codes, codeOps and codeArgs together make up instruction i.
     */
    private final byte codes[];
    private final int codeOps[];
    private final int codeArgs[];
    private final String strings[];
    private final byte blobs[][];
}
