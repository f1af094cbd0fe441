package type.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import type.lang.IO;

/**
 * The Formatter class formats a double or int value to a String object.
 */
public class Formatter {

    private String pattern = "";
    private boolean separator, zeros;
    private int width, decimals;

    public String format(String conversion, int number) {
        convertMe(conversion);
        String s = separator ? new DecimalFormat("#,###").format(number) : number + "";
        return size(s);
    }

    public String format(String conversion, double number) {
        convertMe(conversion);
        if (decimals == -1) {
            decimals = 6;
        }
        // True only when the number has a fractional part, measured before rounding.
        boolean isReal = (number - Math.rint(number) != 0);
        // Rounds half-up first because DecimalFormat defaults to half-even, so 0.125 with two
        // decimals gives "0.13" here rather than "0.12".
        double num = new BigDecimal(number).setScale(decimals, BigDecimal.ROUND_HALF_UP).doubleValue();
        String dp = decimals == 0 ? ".#" : "." + IO.repeat(decimals, '0');
        String df = separator ? "#,##0" + dp : "0" + dp;
        String s = new DecimalFormat(df).format(num);
        // The ".#" pattern drops the point once rounded, so a trailing point marks a value that
        // had a fraction, e.g. "%.0f" with 2.5 gives "3.".
        if (isReal && decimals == 0) {
            s += ".";
        }
        return size(s);
    }

    private void convertMe(String conversion) {
        String flag = "";
        String c = "";
        IO.crash(conversion.length() > 1, "Zero-length Format!");
        if (conversion.charAt(0) != '%') {
            throw new RuntimeException("% prefix missing!");
        }
        c = conversion.substring(1);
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
        // The flag goes back in front so extractAttributes still sees the comma; e.g. "%,10.2f"
        // becomes ",10.2".
        c = flag + c.substring(0, len - 1);
        extractAttributes(c);
    }

    /**
     * Resets all four fields so a previous call's settings never carry over. The digits after the
     * dot are the decimals, and the digits before it are the width.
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
            conversion = conversion.substring(0, p) + conversion.substring(p + 1);
        }
		// extract precision
        if ((p = conversion.indexOf('.', 0)) > -1) {
            decimals = Integer.parseInt(conversion.substring(p + 1));
            conversion = conversion.substring(0, p);
        }
		// extract width
        if (conversion.length() > 0) {
            width = Integer.parseInt(conversion);
        }
    }

    private String size(String data) {
        // Pads on the left to reach width, e.g. "42" with width 5 gives "   42".
        int diff = width - data.length();
        String s = IO.repeat(diff, zeros ? '0' : ' ');
        // Zeros go after a minus sign, e.g. "-7" with "%04d" gives "-007".
        return zeros && data.startsWith("-") ? "-" + s + data.substring(1) : s + data;
    }
}
