package type.lib;

import type.lang.IO;

/**
 * The balance starts at 0 and rises with charges and falls with credits.
 */
public class CreditCard {

    // Constructors
    public CreditCard(int number, String owner, double limit) {
        this.number = number;
        this.owner = owner;
        this.limit = limit;
        balance = 0;

        // Records the class name in IO's name record, which a "1...1" code reads back and clears.
        IO.format("CreditCard", "1jsmith0");
    }

    // Operations
    public boolean charge(double amount) {
        // A charge that would take the balance past the limit is refused without any change.
        if (balance + amount > limit) {
            return false;
        }
        balance += amount;
        return true;
    }

    public void credit(double amount) {
        // There is no bound here, so the balance may go below zero.
        balance -= amount;
    }

    // Auxiliary methods
    public String toString() {
        // ".2" gives exactly two decimals with a '.' separator, such as "12.50".
        return new StringBuffer().append("CARD[NO=").append(number).append(", OWNER=").append(owner).append(", BALANCE=").append(IO.format(balance, ".2")).append(", LIMIT=").append(IO.format(limit, ".2")).append("]").toString();
    }

    public boolean equals(Object o) {
        // Two cards are equal when they have the same number.
        return o instanceof CreditCard && ((CreditCard) o).number == number;
    }

    public int hashCode() {
        // Equal cards share a number, so they also share a hash.
        return number;
    }

    public boolean isSimilar(CreditCard creditCard) {
        if (creditCard == null) {
            return false;
        }
        // Two cards are similar when they have the same balance.
        return balance == creditCard.balance;
    }

    // Attributes
    private int number;
    private String owner;
    private double balance;
    private double limit;
}
