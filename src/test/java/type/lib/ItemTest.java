/*
 * Tests Item's stock and sales bookkeeping, and that items are equal by their id.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class ItemTest {

    @Test
    void purchaseAndSell() {
        Item item = new Item("A1", "Pen", 2.5);
        assertFalse(item.sell(1));
        // Buying 12 for 30.0 gives a unit cost of 30.0 / 12 = 2.5.
        item.purchase(12, 30.0);
        assertEquals(2.5, item.getUnitCost());
        assertTrue(item.sell(3));
        assertEquals(7.5, item.getSales());
        assertFalse(item.sell(10));
        assertEquals(9, item.getStock());
        // With an amount given, the sale adds 20 rather than 9 × 2.5, so sales go from 7.5 to
        // 27.5.
        assertTrue(item.sell(9, 20));
        assertEquals(0, item.getStock());
        assertEquals(27.5, item.getSales());
        assertFalse(item.setUnitPrice(-1));
        assertThrows(RuntimeException.class, () -> new Item("A2", null, 1));
    }

    @Test
    void equalItemsInASet() {
        assertTrue(new HashSet<>(List.of(new Item("A1", "Pen", 2.5))).contains(new Item("A1", "Blue pen", 3)));
    }
}
