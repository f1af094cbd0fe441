/*
 * A credit card that also keeps an integer point balance. A charge the parent accepts earns one
 * point per whole 20 spent, a credit removes points at the same rate, and redeem spends points
 * within the balance.
 */
package type.lib;

import type.lang.IO;

public class RewardCard extends CreditCard {

    // Some constants
    public static final double DEFAULT_LIMIT = 5000;
    /**
     * Amount of spending that earns one point.
     */
    public static final int REWARD_RATE = 20;

    // Constructors
    public RewardCard(int number, String owner, double limit) {
        super(number, owner, limit);

        IO.format("RewardCard", "1jsmith0");
    }

    public RewardCard(int number, String owner) {
        super(number, owner, DEFAULT_LIMIT);

        IO.format("RewardCard", "1jsmith0");
    }

    // Additional getters
    public int getPointBalance() {
        return points;
    }

    // Overridden operations
    public boolean charge(double amount) {
        if (super.charge(amount)) {
            // Points are added only after the parent accepts the charge: charging 59.99 adds
            // floor(2.9995) = 2 points.
            points += Math.floor(amount / REWARD_RATE);
            return true;
        }
        return false;
    }

    public void credit(double amount) {
        super.credit(amount);
        // A credit of 45 removes floor(2.25) = 2 points.
        points -= Math.floor(amount / REWARD_RATE);
    }

    // Additional operations
    public void redeem(int pointsToRedeem) {
        IO.crash(pointsToRedeem >= 0, "Negative number of points!");
        IO.crash(pointsToRedeem <= points, "Number of points exceed point balance!");
        points -= pointsToRedeem;
    }

    // Overridden methods
    public String toString() {
        String s = super.toString();
        // Keeps the parent's text between its first four characters and its last one, puts "RWRD"
        // in front, and adds the point balance before the closing bracket.
        return new StringBuffer().append("RWRD").append(s.substring(4, s.length() - 1)).append(", POINTS=").append(points).append("]").toString();
    }

    public boolean equals(Object o) {
        // Only another reward card can be equal; the parent comparison then decides.
        if (o instanceof RewardCard) {
            return super.equals(o);
        }
        return false;
    }

    public boolean isSimilar(RewardCard rewardCard) {
        if (rewardCard == null) {
            return false;
        }
        // Similar cards must also hold the same point balance.
        return super.isSimilar(rewardCard) && points == rewardCard.points;
    }

    // Attributes
    private int points;
}
