/*
 * Tests MixedNumber and Money built from parts or from a double, checking their text forms,
 * derived fields and resembles.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NumberTest {

    @Test
    void mixedNumberFromParts() {
        MixedNumber m = new MixedNumber(-1, 2, 1, 4);
        assertEquals("- 2 1/4", m.toString());
        // -(2 × 4 + 1) = -9: the improper numerator carries the sign.
        assertEquals(-9, m.getNumerator());
        assertEquals(2, m.getWhole());
        assertEquals(1, m.getProperNumerator());
        // A zero value prints with "+" whatever sign was given.
        assertEquals("+ 0 0/5", new MixedNumber(-1, 0, 0, 5).toString());
        assertEquals("NaMN", new MixedNumber(1, 2, 1, 0).toString());
        assertTrue(m.resembles(new MixedNumber(1, 2, 3, 5)));
        assertFalse(m.resembles(new MixedNumber(-1, 3, 1, 4)));
        assertFalse(m.resembles(null));
        assertThrows(RuntimeException.class, () -> new MixedNumber(2, 1, 1, 4));
        assertThrows(RuntimeException.class, () -> new MixedNumber(1, -1, 1, 4));
    }

    @Test
    void moneyFromPartsAndDouble() {
        Money m = new Money(-1234.56);
        assertEquals("(minus) $1,234 dollars and 56 cents.", m.toString());
        assertEquals(-1, m.getSign());
        assertEquals(1234, m.getDollar());
        assertEquals(7, new Money(12.07).getCent());
        // 0.999 rounds to 100 cents, which carry into the dollar.
        assertEquals("$1 dollars and 0 cents.", new Money(0.999).toString());
        // 3 dollars plus 250 cents normalise to 5 dollars and 50 cents.
        Money carried = new Money(1, 3, 250);
        assertEquals(5, carried.getDollar());
        assertEquals(50, carried.getCent());
        // 30 and 49 cents resemble despite different dollars, while 24 and 25 cents do not.
        assertTrue(new Money(0.30).resembles(new Money(7.49)));
        assertFalse(new Money(0.24).resembles(new Money(0.25)));
    }
}
