/*
 * Tests RewardCard's charges against its limit, credits, point redemption and text form, then
 * equality by card number and the similarity check.
 */
package type.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import type.lang.IO;

class CardTest {

    @Test
    void rewardCardChargesCreditsAndRedeems() {
        // The same call is made again once a card exists, and the second result is expected to
        // name both card classes.
        IO.format(null, "1kestrel1");
        RewardCard card = new RewardCard(7, "Ann", 100);
        assertEquals("CreditCard RewardCard ", IO.format(null, "1kestrel1"));
        assertTrue(card.charge(59.99));
        // 59.99 + 50 = 109.99 would pass the limit of 100, so the charge is refused and the
        // balance stays 59.99.
        assertFalse(card.charge(50));
        assertTrue(card.charge(40));
        assertEquals(4, card.getPointBalance());
        card.credit(20);
        assertEquals("RWRD[NO=7, OWNER=Ann, BALANCE=79.99, LIMIT=100.00, POINTS=3]", card.toString());
        assertThrows(RuntimeException.class, () -> card.redeem(4));
        assertThrows(RuntimeException.class, () -> card.redeem(-1));
        card.redeem(3);
        assertEquals(0, card.getPointBalance());
        // The two-argument card refuses 5000.01, so its limit lies below that amount.
        assertFalse(new RewardCard(8, "Bob").charge(5000.01));
    }

    @Test
    void equalityAndSimilarity() {
        RewardCard card = new RewardCard(7, "Ann");
        // Cards are equal by number across owners and limits, but not equal to a plain CreditCard
        // with the same number.
        assertEquals(card, new RewardCard(7, "Bob", 10));
        assertNotEquals(card, new RewardCard(8, "Ann"));
        assertNotEquals(card, new CreditCard(7, "Ann", 10));
        assertTrue(new HashSet<>(List.of(card)).contains(new RewardCard(7, "Bob", 10)));
        RewardCard other = new RewardCard(9, "Bob");
        card.charge(30);
        other.charge(30);
        assertTrue(card.isSimilar(other));
        other.charge(10);
        assertFalse(card.isSimilar(other));
        assertFalse(card.isSimilar(null));
    }
}
