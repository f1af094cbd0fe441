/*
 * Stores money as a mixed number over 100, so the proper numerator holds the cents. A double
 * amount is split into sign, dollars and cents through its two-decimal text form before the
 * three-part constructor runs.
 */
package type.lib;

import type.lang.IO;

public class Money extends MixedNumber {

    // Constructors
    public Money() {
        this(1, 1, 0);
    }

    public Money(double amount) {
        this(signOf(amount), dollarOf(amount), centOf(amount));
    }

    public Money(int sign, long dollars, long cents) {
        // Cents of 100 or more roll into dollars: 3 dollars and 250 cents becomes 5 and 50/100.
        super(sign, dollars + cents / 100, cents % 100, 100);
    }

    // Getters
    public long getDollar() {
        return super.getWhole();
    }

    public long getCent() {
        // Rescales the proper fraction to hundredths, so a fraction of 1/2 reads as 50 cents.
        return getProperNumerator() * 100 / super.getProperDenominator();
    }

    // Additional methods
    public String toString() {
        if (super.getProperDenominator() == 0) {
            return "NaM";
        }
        String s = "";
        if (getSign() == -1) {
            s = "(minus) ";
        }
        return new StringBuffer().append(s).append("$").append(IO.format(getDollar(), ",")).append(" dollars and ").append(getCent()).append(" cents.").toString();
    }

    private static int signOf(double amount) {
        return (amount < 0) ? -1 : 1;
    }

    private static long dollarOf(double amount) {
        String s = IO.format(amount, ".2");
        // Takes the text before the dot and drops its sign, since signOf carries the sign
        // separately.
        return Math.abs(Long.parseLong(s.substring(0, s.indexOf("."))));
    }

    private static long centOf(double amount) {
        String s = IO.format(amount, ".2");
        int dotPosition = s.indexOf(".");
        // Reads the two digits that follow the dot.
        return Long.parseLong(s.substring(dotPosition + 1, dotPosition + 3));
    }

    public boolean resembles(Money money) {
        if (money == null) {
            return false;
        }
        // Compares only which quarter the cents fall in (0-24, 25-49, 50-74 or 75-99): 30 and 45
        // cents match, and dollars are ignored.
        return (getCent() / 25 == money.getCent() / 25);
    }

    public static Fraction getRandom() {
        if (rng.nextInt(2) == 0) {
            // The amount is at least 1000 and below 3000.
            return new Money(1000 + 2000 * rng.nextDouble());
        }
        return MixedNumber.getRandom();
    }
}
