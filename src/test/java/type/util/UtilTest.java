/*
 * Tests Formatter's format strings, PrintStream2.printf, and Scanner reading from standard input
 * or from a given stream.
 */
package type.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void formatterFormats() {
        Formatter f = new Formatter();
        assertEquals("  1,234.50", f.format("%,10.2f", 1234.5));
        assertEquals("0.13", f.format("%.2f", 0.125));
        // The half rounds up, and %.0f keeps the decimal point.
        assertEquals("3.", f.format("%.0f", 2.5));
        assertEquals("   42", f.format("%5d", 42));
        assertEquals("1,234,567", f.format("%,d", 1234567));
        assertEquals("00042", f.format("%05d", 42));
        // The minus sign counts toward the width of 6, and the zeros go after it.
        assertEquals("-03.50", f.format("%06.2f", -3.5));
        // A lone %, a missing % and the unsupported x conversion are each rejected.
        assertThrows(RuntimeException.class, () -> f.format("%", 1));
        assertThrows(RuntimeException.class, () -> f.format("5d", 1));
        assertThrows(RuntimeException.class, () -> f.format("%5x", 1));
    }

    @Test
    void printStream2Printf() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream2 out = new PrintStream2(bytes, true);
        out.printf("%,8d", 12345);
        out.printf("%.3f", 1.0);
        out.printf("%04d", -7);
        out.flush();
        // The three outputs run together with no separator: "  12,345", "1.000" and "-007".
        assertEquals("  12,3451.000-007", bytes.toString());
    }

    @Test
    void scannerReadsGivenInput() {
        InputStream old = System.in;
        System.setIn(new ByteArrayInputStream("7 2.5 word true\nnext line\n".getBytes()));
        try {
            // The Scanner is made after System.setIn, so it reads the test input.
            Scanner s = new Scanner(System.in);
            assertEquals(7, s.nextInt());
            assertEquals(2.5, s.nextDouble());
            assertEquals("word", s.next());
            assertTrue(s.nextBoolean());
            // nextBoolean leaves the newline unread, so the first nextLine returns the empty rest
            // of that line.
            assertEquals("", s.nextLine());
            assertEquals("next line", s.nextLine());
            assertEquals(9, new Scanner(new ByteArrayInputStream("9".getBytes())).nextInt());
        } finally {
            System.setIn(old);
        }
    }
}
