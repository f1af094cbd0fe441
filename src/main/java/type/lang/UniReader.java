/*
 * Reads from a console stream, a file or a URL through one BufferedReader. It splits input into
 * words and characters by holding the current line, with a '\n' appended, in line and a read
 * position in pos. readChar and readWord pull a new line through fill only when the held one is
 * used up, while readLine first hands back any unread rest of the held line. The numeric readers
 * parse the next word and throw on a null or malformed word.
 */
package type.lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Reads lines, words and values from the console, a file or a URL.
 **/
public class UniReader {

    // Constructors
    public UniReader() {
        this(System.in);
    }

    public UniReader(InputStream in) {
        reader = new BufferedReader(new InputStreamReader(in));
    }

    public UniReader(String name) {
        try {
            // A name holding "://" is opened as a URL; any other name is a file, a relative one
            // taken from IO.workingDir rather than the process directory.
            if (name.indexOf("://") != -1) {
                reader = new BufferedReader(new InputStreamReader(new URL(name).openStream()));
            } else {
                File file = new File(name);
                if (!file.isAbsolute()) {
                    file = new File(IO.workingDir, name);
                }
                reader = new BufferedReader(new FileReader(file));
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot open " + name + "\n" + e, e);
        }
    }

    // Reading
    public String readLine() {
        if (pos < line.length()) {
            // the rest of a line whose start was read as words or characters
            String rest = line.substring(pos, line.length() - 1);
            pos = line.length();
            return rest;
        }
        try {
            String s = reader.readLine();
            // eof is set only here, and fill reaches it through this call, so word reads see end
            // of input too.
            eof = s == null;
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public char readChar() {
        // At the end of input the result is (char) -1, the character 0xFFFF, not a real end
        // marker.
        return fill() ? line.charAt(pos++) : (char) -1;
    }

    public String readWord() {
        // Skipping whitespace also skips the appended '\n', so a word may be found on a later
        // line; when no line is left eof is true and null is returned.
        while (fill() && Character.isWhitespace(line.charAt(pos))) {
            pos++;
        }
        if (eof) {
            return null;
        }
        int start = pos;
        // No bounds check is needed, because the held line ends in '\n', which is whitespace.
        while (!Character.isWhitespace(line.charAt(pos))) {
            pos++;
        }
        return line.substring(start, pos);
    }

    public int readInt() {
        return Integer.parseInt(readWord());
    }

    public long readLong() {
        return Long.parseLong(readWord());
    }

    public short readShort() {
        return Short.parseShort(readWord());
    }

    public byte readByte() {
        return Byte.parseByte(readWord());
    }

    public float readFloat() {
        return Float.parseFloat(readWord());
    }

    public double readDouble() {
        return Double.parseDouble(readWord());
    }

    public boolean readBoolean() {
        return Boolean.parseBoolean(readWord());
    }

    public boolean eof() {
        return eof;
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
        }
    }

    // Makes sure that an unread character is held; false at the end
    private boolean fill() {
        if (pos < line.length()) {
            return true;
        }
        String s = readLine();
        if (s == null) {
            return false;
        }
        line = new StringBuffer().append(s).append('\n').toString();
        pos = 0;
        return true;
    }

    // Attributes
    private BufferedReader reader;
    private String line = "";
    private int pos = 0;
    private boolean eof = false;
}
