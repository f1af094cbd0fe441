package type.lib;

import java.io.Serializable;
import java.util.Random;

import type.lang.IO;

public class Investment implements Serializable {

    // Constructors
    public Investment(Stock stock, int quantity, double bookValue) {
        this.stock = stock;
        this.quantity = quantity;
        this.bookValue = bookValue;

        // Records the class name in IO's name record.
        IO.format("Investment", "1jsmith0");
    }

    // Auxiliary methods
    public String toString() {
        return new StringBuffer().append("INVESTMENT[STOCK=").append(stock).append(", QUANTITY=").append(quantity).append(", BOOK VALUE=").append(IO.format(bookValue, ".2")).append("]").toString();
    }

    public static Investment getRandom() {
        // An "HR." symbol is quoted locally, so no network is needed. The quantity is from 1 to
        // 1000, and the book value is the quantity at a price from half to one and a half times
        // the quote.
        Stock stock = new Stock(new StringBuffer().append("HR.").append((char) ('A' + rng.nextInt(26))).toString());
        int quantity = 1 + rng.nextInt(1000);
        // For quantity 10 at a price of 20.0, the factor runs from 0.5 up to, but not including,
        // 1.5, so the book value runs from 100 up to 300.
        return new Investment(stock, quantity, quantity * stock.getPrice() * (0.5 + rng.nextDouble()));
    }

    // Attributes
    private Stock stock;
    private int quantity;
    private double bookValue;
    private static Random rng = new Random();
}
