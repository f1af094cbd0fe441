/*
 * Tests Portfolio as a list of investments with a fixed capacity, a cursor walked by getFirst and
 * getNext, and indexed get and remove, plus a randomly filled portfolio.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PortfolioTest {

    @Test
    void addRemoveAndWalk() {
        Portfolio portfolio = new Portfolio("Mine", 2);
        assertNull(portfolio.getFirst());
        Investment a = Investment.getRandom();
        Investment b = Investment.getRandom();
        assertTrue(portfolio.add(a));
        assertTrue(portfolio.add(b));
        // Refused: the portfolio already holds a and is at its capacity of 2.
        assertFalse(portfolio.add(a));
        assertEquals("Mine: 2", portfolio.toString());
        assertSame(a, portfolio.getFirst());
        assertSame(b, portfolio.getNext());
        assertNull(portfolio.getNext());
        // remove returns the item taken out and moves b from index 1 to 0.
        assertSame(a, portfolio.remove(0));
        assertSame(b, portfolio.get(0));
        assertThrows(RuntimeException.class, () -> portfolio.get(1));
        assertThrows(RuntimeException.class, () -> portfolio.remove(-1));
        assertThrows(RuntimeException.class, () -> new Portfolio("None", 0));
    }

    // A remove that leaves the cursor past the count ends the walk.
    @Test
    void walkEndsAfterRemove() {
        Portfolio portfolio = new Portfolio("Mine", 3);
        for (int i = 0; i < 3; i++) {
            portfolio.add(Investment.getRandom());
        }
        // The cursor is at 0 after getFirst and at 1 after getNext, and the two removes bring the
        // count from 3 to 1.
        portfolio.getFirst();
        portfolio.getNext();
        portfolio.remove(0);
        portfolio.remove(0);
        assertNull(portfolio.getNext());
    }

    @Test
    void randomPortfolioIsFull() {
        Portfolio portfolio = Portfolio.getRandom();
        assertTrue(portfolio.size() >= 2 && portfolio.size() <= 20);
        assertEquals("The Random Portfolio: " + portfolio.size(), portfolio.toString());
        for (int i = 0; i < portfolio.size(); i++) {
            // Each random investment names an HR. stock with one capital letter, a whole quantity
            // and a book value with two decimals.
            assertTrue(portfolio.get(i).toString().matches("INVESTMENT\\[STOCK=HR\\.[A-Z] .+, QUANTITY=\\d+, BOOK VALUE=\\d+\\.\\d\\d\\]"));
        }
    }
}
