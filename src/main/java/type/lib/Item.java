/*
 * Tracks one catalogue item by its number: a unit price plus running totals of quantities and
 * money bought and sold. purchase adds to the bought totals, and sell draws on the stock (bought
 * minus sold) and adds to sales. Equality, hashing and ordering all work from the number, so items
 * with the same number match whatever their names or totals.
 */
package type.lib;

import java.io.Serializable;

import type.lang.IO;

public class Item implements Serializable, Comparable {

    // Constructor
    public Item(String number, String name, double uPrice) {
        this.name = name;
        this.number = number;
        this.uPrice = uPrice;
        // The fields are set first; each check then stops the program with its message if its rule
        // fails.
        IO.crash(name != null, "Item's name cannot be null!");
        IO.crash(number != null, "Item's number cannot be null!");
        IO.crash(uPrice >= 0, "Item's price cannot be negative");
    }

    // Relevant getters
    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public int getStock() {
        return purchasedQty - soldQty;
    }

    public double getUnitCost() {
        // Average cost of what was bought: buying 10 for 25.0 gives 2.5. With nothing bought this
        // is 0.0/0, which is NaN.
        return purchases / purchasedQty;
    }

    // Getters and setters
    public boolean setUnitPrice(double uPrice) {
        if (uPrice >= 0) {
            this.uPrice = uPrice;
            return true;
        }
        return false;
    }

    public double getUnitPrice() {
        return uPrice;
    }

    public int getSoldQty() {
        return soldQty;
    }

    public double getSales() {
        return sales;
    }

    public int getPurchasedQty() {
        return purchasedQty;
    }

    public double getPurchases() {
        return purchases;
    }

    // Operations
    public boolean sell(int quantity) {
        // Charges the current unit price for each piece: selling 3 at 4.5 records 13.5 in sales.
        return sell(quantity, quantity * getUnitPrice());
    }

    public boolean sell(int quantity, double amount) {
        // A sale larger than the stock returns false and leaves both totals unchanged.
        if (quantity > purchasedQty - soldQty) {
            return false;
        }
        soldQty += quantity;
        sales += amount;
        return true;
    }

    public void purchase(int quantity, double cost) {
        purchasedQty += quantity;
        purchases += cost;
    }

    // Auxiliary methods
    public String toString() {
        return new StringBuffer().append("Item# ").append(number).append(" ").append(name).toString();
    }

    public boolean equals(Object o) {
        if (o != null && o instanceof Item && ((Item) o).getNumber().equals(number)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return number.hashCode();
    }

    public int compareTo(Object o) {
        // Compares the "Item# number name" text, so items order by number as text: "Item# 10"
        // sorts before "Item# 9" because '1' precedes '9'.
        return toString().compareTo(o.toString());
    }

    // Attributes
    private String number;
    private String name;
    private double uPrice;
    private int soldQty = 0;
    private double sales = 0;
    private int purchasedQty = 0;
    private double purchases = 0;
}
