/*
 * Looks up a name and price for an upper-cased stock symbol each time the symbol is set, and keeps
 * them in fields that the getters read. refresh clears both, then fills them from a letter-based
 * fixed quote, a clock-driven simulated quote or an online quote page scanned line by line. A null
 * name afterwards marks an unknown symbol. equals is not overridden, so instances compare by
 * identity.
 */
package type.lib;

import java.io.Serializable;
import java.util.Date;

import type.lang.IO;
import type.lang.UniReader;

/**
 *  Definition of a stock object.
 */
public class StockNS implements Serializable {

    // Constructors
    public StockNS() {
        this(null);
    }

    public StockNS(String symbol) {
        IO.format("StockNS", "1jsmith0");
        setSymbol(symbol);
    }

    // Getters
    public String getName() {
        // While the shared titleCaseName flag is set, a letter right after another letter is
        // lowered, so "MIKE-NOVEMBER INC." gives "Mike-November Inc."; the first character stays
        // as stored.
        if (name != null & titleCaseName) {
            String result = "";
            for (int i = name.length() - 1; i > 0; i--) {
                char c = name.charAt(i);
                if (Character.isLetter(c) && Character.isLetter(name.charAt(i - 1))) {
                    c = Character.toLowerCase(c);
                }
                result = new StringBuffer().append(c).append(result).toString();
            }
            return new StringBuffer().append(name.charAt(0)).append(result).toString();
        } else {
            return name;
        }
    }

    public String getSymbol() {
        return ticker;
    }

    public double getPrice() {
        return price;
    }

    public char getDelimiter() {
        return delimiter;
    }

    // Setters
    public boolean setDelimiter(char delimiter) {
        // A letter or digit is rejected with false, and the delimiter is left unchanged.
        if (Character.isLetterOrDigit(delimiter)) {
            return false;
        }
        this.delimiter = delimiter;
        return true;
    }

    public void setSymbol(String ticker) {
        this.ticker = ticker;
        if (this.ticker != null) {
            // Upper-cased so that lower-case input selects the same quote.
            this.ticker = this.ticker.toUpperCase();
        }
        refresh();
    }

    public void refresh() {
        // Reset before any lookup, so an unknown symbol ends with a null name and price 0.
        name = null;
        price = 0;
        if (ticker == null) {
            return;
        }

        // "HR." and "." symbols are generated locally. Every other symbol is looked up online.
        if (ticker.indexOf("HR.") == 0) {
            fake();
            return;
        }

        if (ticker.indexOf(".") == 0) {
            simulate();
            return;
        }

        UniReader reader = new UniReader(new StringBuffer().append(TSE_URL).append(ticker).toString());

        // Scan the quote page for the name and the last traded price
        String line = reader.readLine();
        while (!reader.eof()) {
            // The name sits on the next line between its first '>' and the next '<'; if that pair
            // is not found, the name stays null.
            if (line.indexOf(NAME_KEYWORD) != -1) {
                line = reader.readLine();
                int beginMarker = line.indexOf(">");
                int endMarker = line.indexOf("<", beginMarker + 1);
                if (beginMarker < endMarker) {
                    name = line.substring(beginMarker + 1, endMarker);
                }
            }
            if (line.indexOf(PRICE_KEYWORD) != -1) {
                line = reader.readLine();
                int beginMarker = line.indexOf(">");
                int endMarker = line.indexOf("<", beginMarker + 1);
                if (beginMarker < endMarker) {
                    // The loop ends at the first price it parses.
                    price = Double.parseDouble(line.substring(beginMarker + 1, endMarker));
                    break;
                }
            }
            // A page that lists the symbol as invalid ends the scan with price 0.
            if (line.indexOf(NOT_FOUND_KEYWORD) != -1) {
                price = 0;
                break;
            }
            line = reader.readLine();
        }
        reader.close();
    }

    //  Copy this stock.
    //  @return A full stock clone.
    public StockNS cloneMe() {
        // Built through the null-symbol constructor so no lookup runs; the fields are then copied
        // directly.
        StockNS stock = new StockNS();
        stock.ticker = ticker;
        stock.price = price;
        stock.name = name;
        stock.delimiter = delimiter;
        return stock;
    }

    private void fake() {
        // Only the character after "HR." matters: "HR.D" uses "D".
        String letter = ticker.length() > 3 ? ticker.substring(3, 4) : "";
        // "D" compares as 3 with "A", giving index 4, which is even, so the name is "DTECH INC."
        // and the price 4.04; an empty letter gives index 0.
        int index = letter.compareTo("A") + 1;
        if (index % 2 == 0) {
            name = new StringBuffer().append(letter).append("TECH INC.").toString();
        } else {
            name = new StringBuffer().append(letter).append("COMP CORP").toString();
        }

        price = index + index / 100.0;
        // An index outside 1 to 26 means no such stock.
        if (index < 1 || index > 26) {
            name = null;
            price = 0;
        }
    }

    // Time-dependent pseudo quote for symbols of the form ".XY"
    private void simulate() {
        name = null;
        price = 0;

        if (ticker.length() != 3) {
            return;
        }
        // Letters map to 0..25, and N = 26i + j spans 0 for ".AA" to 675 for ".ZZ".
        int i = ticker.toUpperCase().charAt(1) - 65;
        int j = ticker.toUpperCase().charAt(2) - 65;
        int N = 26 * i + j;
        // Non-letters such as ".1A" give a negative or too-large index and leave no stock.
        if (i < 0 || j < 0 || i >= PA.length || j >= PA.length) {
            return;
        }
        // Seconds counted from a point 34 years of 365 days after the epoch.
        long now = (new Date()).getTime() / 1000 - (2004 - 1970) * YEAR;
        double x = (N - MAX / 2d) / (MAX / 2d);
        // q is 100 at N = 0 and at N = 675 and close to 0 near N = 337; it sets how far each price
        // swings.
        double q = 100 * x * x;
        double f = TPi * N / MAX;
        double yearly = now / (double) YEAR;
        double min = 0.05 * Math.sin(TPi * now / 60);
        // A yearly sine with phase f scales q between 0 and 2q, min adds up to 0.05 either way
        // every 60 seconds, and yearly adds about one unit per year; the price is stored
        // unrounded.
        price = (1 + Math.sin(TPi * now / YEAR + f)) * q + min + yearly;

        // N mod 6 picks one of six name patterns: ".AC" has N = 2 and becomes "ALPHA-Tech and
        // CHARLIE".
        int mod = N % 6;
        if (mod == 0) {
            name = new StringBuffer().append("The ").append(PA[i]).append(" ").append(PA[j]).append(" Corporation").toString();
        } else if (mod == 1) {
            name = new StringBuffer().append(PA[i]).append(" of ").append(PA[j]).append(" Company").toString();
        } else if (mod == 2) {
            name = new StringBuffer().append(PA[i]).append("-Tech and ").append(PA[j]).toString();
        } else if (mod == 3) {
            name = new StringBuffer().append(PA[i]).append(" ").append(PA[j]).append(" Ltd.").toString();
        } else if (mod == 4) {
            name = new StringBuffer().append(PA[i]).append("-").append(PA[j]).append(" Inc.").toString();
        } else {
            name = new StringBuffer().append("Compu-").append(PA[i]).append(" & ").append(PA[j]).append(" Corp.").toString();
        }
    }

    // Attributes
    private String ticker = null;
    private double price = 0;
    private static final double TPi = 2 * Math.PI;
    private static final int MAX = 675;
    /**
     * 365 days of 86400 seconds.
     */
    private static final long YEAR = 86400 * 365L;
    private static final String[] PA = {
        "ALPHA", "BRAVO", "CHARLIE", "DELTA", "ECHO",
        "FOXTROT", "GOLF", "HOTEL", "INDIA", "JULIET",
        "KILO", "LIMA", "MIKE", "NOVEMBER", "OSCAR",
        "PAPA", "QUEBEC", "ROMEO", "SIERRA", "TANGO",
        "UNIFORM", "VICTOR", "WHISKEY", "X-RAY", "YANKEE", "ZULU"
    };

    // Public attributes
    public String name = null;
    public char delimiter = ' ';
    /**
     * Shared by all instances, so setting it changes what every getName returns.
     */
    public static boolean titleCaseName = false;

    // Constants
    private static final String TSE_URL = "http://www.tse.com/HttpController?GetPage=QuotesViewPage&DetailedView=DetailedPrices&Language=en&QuoteSymbol_1=";
    private static final String NAME_KEYWORD = "Instrument<BR>Name:</TD>";
    private static final String PRICE_KEYWORD = ">Last Traded<";
    private static final String NOT_FOUND_KEYWORD = "The following invalid symbols were found:";
}
