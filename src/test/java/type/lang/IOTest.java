/*
 * Exercises IO.format as a layout spec and as a code, along with the crash and check helpers.
 */
package type.lang;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import type.lib.ToolBox;

class IOTest {

    @Test
    void numberSpecs() {
        assertEquals("1,234", IO.format(1234L, ","));
        assertEquals(" 1,234,567", IO.format(1234567L, ",10"));
        assertEquals("   42", IO.format(42L, "5"));
        // 12.345 passes through its decimal string, so HALF_UP gives 12.35 rather than a
        // binary-rounded 12.34.
        assertEquals("12.35", IO.format(12.345, ".2"));
        assertEquals("-0.50", IO.format(-0.5, ".2"));
        assertEquals("05", IO.format(5, "2Z"));
        // A string is padded but not reformatted, and "Z" pads with zeros.
        assertEquals("0000", IO.format("0", "4Z"));
        assertEquals("toolong", IO.format("toolong", "3"));
    }

    @Test
    void codesRoundTrip() {
        byte[] plain = "class bytes".getBytes();
        byte[] sealed = plain.clone();
        // The array is masked in place; a second pass with the same name restores it, since kind 0
        // ignores the direction.
        IO.format(sealed, "0kestrel0");
        assertFalse(Arrays.equals(plain, sealed));
        IO.format(sealed, "0kestrel1");
        assertArrayEquals(plain, sealed);

        String text = "1050302jdoe p&w=?3A01A é";
        String line = IO.format(text, "2kestrel2");
        // URL-safe unpadded Base64 keeps the line to letters, digits, '-' and '_'; "not*base"
        // holds a character outside that alphabet, so decoding throws.
        assertTrue(line.matches("[A-Za-z0-9_-]+"), line);
        assertEquals(text, IO.format(line, "2kestrel3"));
        assertThrows(RuntimeException.class, () -> IO.format("not*base", "2kestrel3"));
    }

    @Test
    void namesAreRecordedUntilRead() {
        // The first read drains whatever earlier code recorded, such as names from constructors
        // run by other tests.
        IO.format(null, "1kestrel1");
        IO.format("type.or.Check01A", "1varnick0");
        IO.format("Stock", "1jsmith0");
        String names = IO.format(null, "1kestrel1");
        assertTrue(names.contains("Check01A") && names.contains("Stock"), names);
        assertEquals("", IO.format(null, "1kestrel1"));
    }

    @Test
    void crashThrowsWhenTheConditionFails() {
        IO.crash(true, "never");
        ToolBox.crash(1 < 2, "never");
        assertEquals("bad", assertThrows(RuntimeException.class, () -> IO.crash(false, "bad")).getMessage());
        assertThrows(RuntimeException.class, () -> ToolBox.crash(false, "bad"));
        assertThrows(RuntimeException.class, () -> IO.crash(false));
        assertThrows(SEassertionException.class, () -> SE.check(false));
    }
}
