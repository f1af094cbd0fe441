package type.lib;

import java.util.Random;

import type.lang.IO;

public class Fraction {

    // Constructors
    public Fraction(long numerator, long denominator) {
        // The fraction is kept as given: it is not reduced, and a zero denominator is allowed.
        this.numerator = numerator;
        this.denominator = denominator;

        // Records the class name in IO's name record.
        IO.format("Fraction", "1jsmith0");
    }

    // Getters
    public long getNumerator() {
        return numerator;
    }

    public long getDenominator() {
        return denominator;
    }

    // Auxiliary methods
    public String toString() {
        return new StringBuffer().append(numerator).append("/").append(denominator).toString();
    }

    /**
     * The denominator is at least 1, so a random fraction is never over zero; the numerator may be
     * 0.
     */
    public static Fraction getRandom() {
        // The numerator is from -1000 to 1000 and the denominator from 1 to 1000.
        return new Fraction(rng.nextInt(2001) - 1000, 1 + rng.nextInt(1000));
    }

    // Attributes
    private long numerator;
    private long denominator;
    /**
     * One generator is shared by every caller in the class and the package.
     */
    static Random rng = new Random();
}
