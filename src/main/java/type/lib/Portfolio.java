/*
 * Holds investments in insertion order in a fixed-capacity array with a fill count. add appends
 * while there is room, and remove closes the gap by shifting later entries left. getFirst and
 * getNext walk the entries with a shared cursor that only getFirst resets, so a walk must start
 * there; add and remove do not move the cursor.
 */
package type.lib;

import java.io.Serializable;
import java.util.Random;

import type.lang.IO;

public class Portfolio implements Serializable {

    // Some constants
    public static final int DEFAULT_SIZE = 100;

    // Constructors
    public Portfolio(String name, int capacity) {
        // Capacity must be positive, and the array is not replaced after construction.
        IO.crash(capacity > 0);
        this.name = name;
        count = 0;
        investment = new Investment[capacity];

        IO.format("Portfolio", "1jsmith0");
    }

    public Portfolio() {
        this("", DEFAULT_SIZE);
    }

    // Getters and setters
    public int size() {
        return count;
    }

    public Investment get(int index) {
        IO.crash(index >= 0 && index < count);
        return investment[index];
    }

    public Investment getFirst() {
        if (count == 0) {
            return null;
        }
        cursor = 0;
        return investment[cursor];
    }

    public Investment getNext() {
        // Returns null once the cursor is on the last filled slot, count - 1, and also for an
        // empty portfolio, where count - 1 is -1.
        if (cursor >= count - 1) {
            return null;
        }
        cursor++;
        return investment[cursor];
    }

    // Operations
    public boolean add(Investment investment) {
        // A full portfolio returns false instead of growing.
        if (count == this.investment.length) {
            return false;
        }
        this.investment[count] = investment;
        count++;
        return true;
    }

    public Investment remove(int index) {
        IO.crash(index >= 0 && index < count);
        Investment investment = this.investment[index];
        // Removing index 1 from [A, B, C] shifts C left and leaves [A, C] with count 2.
        for (int j = index; j < count - 1; j++) {
            this.investment[j] = this.investment[j + 1];
        }
        count--;
        return investment;
    }

    // Additional methods
    public String toString() {
        return new StringBuffer().append(name).append(": ").append(count).toString();
    }

    public static Portfolio getRandom() {
        // Capacity is 2 to 20 and every slot is filled, so the result starts full.
        int capacity = 2 + rng.nextInt(19);
        Portfolio portfolio = new Portfolio("The Random Portfolio", capacity);
        for (int k = 0; k < capacity; k++) {
            portfolio.add(Investment.getRandom());
        }
        return portfolio;
    }

    // Attributes
    private String name;
    private int count;
    private Investment[] investment;
    private int cursor; 
    private static Random rng = new Random();
}
