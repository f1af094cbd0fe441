/*
 * Reads typed values, words and lines from an InputStream. Each next method passes straight to the
 * matching read method of one UniReader, which is built in the constructor.
 */
package type.util;

import java.io.InputStream;

import type.lang.UniReader;

/**
 * An instance of this class is used to scan tokens.
 */
public class Scanner {

    /**
     * Made once for each Scanner, so every next method reads through the same reader.
     */
    private UniReader reader;

    public Scanner(InputStream is) {
        reader = new UniReader(is);
    }

    public byte nextByte() {
        return reader.readByte();
    }

    public short nextShort() {
        return reader.readShort();
    }

    public char nextChar() {
        return reader.readChar();
    }

    public int nextInt() {
        return reader.readInt();
    }

    public long nextLong() {
        return reader.readLong();
    }

    public float nextFloat() {
        return reader.readFloat();
    }

    public double nextDouble() {
        return reader.readDouble();
    }

    public boolean nextBoolean() {
        return reader.readBoolean();
    }

    public String nextLine() {
        return reader.readLine();
    }

    public String next() {
        return reader.readWord();
    }

    /**
     * Gives fixed text that does not depend on the input or its position.
     */
    public String toString() {
        return "A scanner connected to an input source.";
    }
}
