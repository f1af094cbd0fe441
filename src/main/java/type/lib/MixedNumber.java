/*
 * Presents a signed fraction as a sign, a whole part and a proper fraction. The constructor folds
 * the four parts into one numerator over the denominator for the parent class, and the getters
 * split that numerator back apart with division and remainder.
 */
package type.lib;

import type.lang.IO;

public class MixedNumber extends Fraction {

    // Constructors
    public MixedNumber() {
        this(1, 0, 0, 1);
    }

    public MixedNumber(int sign, long whole, long numerator, long denominator) {
        // Sign -1, whole 2 and 1/3 give -(1 + 2*3) = -7 over 3.
        super(sign * (numerator + whole * denominator), denominator);
        IO.crash(Math.abs(sign) == 1, "Sign must be + or -1");
        IO.crash(whole >= 0, "Whole part must be non-negative!");
        IO.crash(numerator >= 0, "Numerator must be non-negative!");
        IO.crash(denominator >= 0, "Denominator must be non-negative!");

        IO.format("MixedNumber", "1jsmith0");
    }

    // Getters
    public int getSign() {
        // A zero numerator counts as positive.
        return (super.getNumerator() < 0) ? -1 : 1;
    }

    public long getWhole() {
        // With numerator -7 and denominator 3, the whole part is 7/3 = 2 and the proper numerator
        // is 7%3 = 1.
        return Math.abs(super.getNumerator()) / getDenominator();
    }

    public long getProperNumerator() {
        return Math.abs(super.getNumerator()) % getDenominator();
    }

    public long getProperDenominator() {
        return super.getDenominator();
    }

    // Auxiliary methods
    public String toString() {
        // A zero denominator passes the constructor's checks, so it is reported here as "NaMN"
        // before getWhole would divide by it.
        if (getProperDenominator() == 0) {
            return "NaMN";
        }
        String s = "+";
        if (getSign() == -1) {
            s = "-";
        }
        return new StringBuffer().append(s).append(" ").append(getWhole()).append(" ").append(getProperNumerator()).append("/").append(getProperDenominator()).toString();
    }

    public boolean resembles(MixedNumber mixedNumber) {
        if (mixedNumber == null) {
            return false;
        }
        // Only the whole parts are compared; sign and fraction play no part.
        return getWhole() == mixedNumber.getWhole();
    }

    public static Fraction getRandom() {
        if (rng.nextInt(2) == 0) {
            // Half the time this gives a random sign, a whole part and numerator from 0 to 999,
            // and a denominator from 1 to 1000; otherwise it gives the parent's random value.
            return new MixedNumber(1 - 2 * rng.nextInt(2), rng.nextInt(1000), rng.nextInt(1000), 1 + rng.nextInt(1000));
        }
        return Fraction.getRandom();
    }
}
