/*
 * Adds printf to PrintStream so that one int or double can be written from a short conversion such
 * as "%,10.2f" or "%05d". printf calls the matching format overload. That calls convertMe, which
 * checks the '%' prefix, takes an optional ',' or '0' flag and removes the final 'd' or 'f'.
 * extractAttributes then fills the separator, zeros, width and decimals fields. The format
 * overload builds the digits from those fields, and size pads them before printing.
 */
package type.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import type.lang.IO;

/**
 * The PrintStream2 class is an extended version of the PrintStream
 * class. It includes the printf method.
 */

public class PrintStream2 extends PrintStream {

    /**
     * Settings of the current conversion: extractAttributes writes them and format and size read
     * them during the same printf call.
     */
    private boolean separator, zeros;
    private int width, decimals;

    public PrintStream2(File file)
            throws FileNotFoundException {
        super(new FileOutputStream(file));
    }

    public PrintStream2(File file, String csn)
            throws FileNotFoundException, UnsupportedEncodingException {
        super(new FileOutputStream(file), false, csn);
    }

    public PrintStream2(OutputStream out) {
        super(out);
    }

    public PrintStream2(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public PrintStream2(OutputStream out, boolean autoFlush, String enc)
            throws UnsupportedEncodingException {
        super(out, autoFlush, enc);
    }

    public PrintStream2(String fileName) throws FileNotFoundException {
        super(new FileOutputStream(fileName));
    }

    public PrintStream2(String fileName, String csn)
            throws FileNotFoundException, UnsupportedEncodingException {
        super(new FileOutputStream(fileName), false, csn);
    }

    /**
     * Returns this stream so that calls can be chained. The letter 'd' or 'f' is only checked for;
     * the argument type picks the int or double formatting.
     */
    public PrintStream printf(String conversion, int number) {
        super.print(format(conversion, number));
        return this;
    }

    public PrintStream printf(String conversion, double number) {
        super.print(format(conversion, number));
        return this;
    }

    private String format(String conversion, int number) {
        convertMe(conversion);
        // With the separator flag, 1234567 becomes "1,234,567". A precision is parsed from the
        // conversion but not used here.
        String s = separator ? new DecimalFormat("#,###").format(number) : number + "";
        return size(s);
    }

    private String format(String conversion, double number) {
        convertMe(conversion);
        // With no precision given, six decimals are used, as in "%f".
        if (decimals == -1) {
            decimals = 6;
        }
        // Notes before rounding whether the value has a fraction. With "%.0f", 2.5 rounds half up
        // to 3.0, "0.#" prints "3", and the appended dot gives "3.".
        boolean isReal = (number - Math.rint(number) != 0);
        double num = new BigDecimal(number).setScale(decimals,
                BigDecimal.ROUND_HALF_UP).doubleValue();
        String dp = decimals == 0 ? ".#" : "." + IO.repeat(decimals, '0');
        String df = separator ? "#,##0" + dp : "0" + dp;
        String s = new DecimalFormat(df).format(num);
        if (isReal && decimals == 0) {
            s += ".";
        }
        return size(s);
    }

    private void convertMe(String conversion) {
        String flag = "";
        String c = "";
        if (conversion.length() == 0) {
            throw new RuntimeException("Zero-length Format!");
        }
        if (conversion.charAt(0) == '%') {
            c = conversion.substring(1);
        } else {
            throw new RuntimeException("% prefix missing!");
        }
        if (c.charAt(0) == ',') {
            c = c.substring(1);
            flag = ",";
        } else if (c.charAt(0) == '0') {
            c = c.substring(1);
            flag = "Z";
        }
        int len = c.length();
        if ("df".indexOf(c.charAt(len - 1)) == -1) {
            throw new RuntimeException("Invalid conversion!");
        }
        // The flag goes back in front as "," or "Z", so "%,10.2f" arrives as ",10.2" and "%010.3f"
        // as "Z10.3".
        c = flag + c.substring(0, len - 1);
        extractAttributes(c);
    }

    /**
     * All four fields are reset first, so no setting survives from the previous call.
     */
    private void extractAttributes(String conversion) {
        separator = false;
        zeros = conversion.startsWith("Z");
        width = -1;
        decimals = -1;
		// extract zero padding
        if (zeros) {
            conversion = conversion.substring(1);
        }
		// extract separator
        int p = -1;
        if ((p = conversion.indexOf(',', 0)) > -1) {
            separator = true;
            conversion = conversion.substring(0, p) +
                    conversion.substring(p + 1);
        }
		// extract precision
        if ((p = conversion.indexOf('.', 0)) > -1) {
            // Integer.parseInt throws NumberFormatException on any other characters. "Z10.3" ends
            // with zeros true, width 10 and decimals 3.
            decimals = Integer.parseInt(conversion.substring(p + 1));
            conversion = conversion.substring(0, p);
        }
		// extract width
        if (conversion.length() > 0) {
            width = Integer.parseInt(conversion);
        }
    }

    private String size(String data) {
        // Pads on the left up to width: '0' when the zeros flag is set, spaces otherwise.
        int diff = width - data.length();
        String s = IO.repeat(diff, zeros ? '0' : ' ');
        // Zeros go after a minus sign, e.g. "-7" with "%04d" gives "-007".
        return zeros && data.startsWith("-") ? "-" + s + data.substring(1) : s + data;
    }

    private String pattern = "";
}
