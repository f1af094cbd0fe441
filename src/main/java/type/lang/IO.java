/*
 * Gathers console reading and writing on one shared UniReader and UniWriter, and forwards crash
 * and repeat to ToolBox. Its format method either lays a value out by a width spec or, when the
 * spec reads digit, name, digit, runs a code: masking a byte array, recording and draining names,
 * masking text into URL-safe Base64 and back, or holding an object in pane. The masking codes work
 * because mask is its own inverse.
 */
package type.lang;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Base64;
import java.util.Locale;

import type.lib.ToolBox;

/**
 * Console input and output, formatting and the codes that the tools share.
 **/
public class IO {

    public static String readLine() {
        return in.readLine();
    }

    public static void crash(boolean condition) {
        crash(condition, "The app crashed: a condition was violated!");
    }

    public static void crash(boolean condition, String crashMsg) {
        ToolBox.crash(condition, crashMsg);
    }

    public static String repeat(int copies, char ch) {
        return ToolBox.repeat(copies, ch);
    }

    /**
     * Formats a number or a string with a spec "[,][width][.decimals][Z]", or applies a code
     * "digit name digit": the first digit picks the kind, the last the direction.
     **/
    public static String format(Object x, String spec) {
        int last = spec.length() - 1;
        // A code needs three or more characters starting with a digit then a letter, so ",10",
        // "2Z" and ".2" fall through to layout; "0kestrel0" gives kind '0', name "kestrel" and
        // direction '0'.
        if (last > 1 && Character.isDigit(spec.charAt(0)) && Character.isLetter(spec.charAt(1))) {
            return code(x, spec.charAt(0), spec.substring(1, last), spec.charAt(last));
        }
        boolean group = spec.startsWith(",");
        boolean zeros = spec.endsWith("Z");
        // Strips the optional comma and Z: ",10" leaves "10", "4Z" leaves "4", and ".2" stays
        // whole, splitting below into no width and 2 decimals.
        String size = spec.substring(group ? 1 : 0, zeros ? last : last + 1);
        int dot = size.indexOf('.');
        int decimals = dot == -1 ? -1 : Integer.parseInt(size.substring(dot + 1));
        String width = dot == -1 ? size : size.substring(0, dot);

        String s = String.valueOf(x);
        if (x instanceof Number) {
            DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ROOT));
            df.setGroupingUsed(group);
            df.setGroupingSize(3);
            df.setRoundingMode(RoundingMode.HALF_UP);
            df.setMinimumFractionDigits(Math.max(decimals, 0));
            df.setMaximumFractionDigits(decimals < 0 ? 340 : decimals);
            // Going through the decimal string rather than the binary double makes 12.345 round
            // HALF_UP to 12.35; with no decimals given, up to 340 fraction digits are kept.
            s = df.format(new BigDecimal(x.toString()));
        }
        // An empty width means no padding; a text wider than the width gives a negative pad, and
        // the tests expect such text back unchanged.
        int pad = width.length() == 0 ? 0 : Integer.parseInt(width) - s.length();
        return new StringBuffer().append(repeat(pad, zeros ? '0' : ' ')).append(s).toString();
    }

    private static String code(Object x, char kind, String name, char direction) {
        if (kind == '0') {
            // sealed bytes: the same key stream seals (direction 0) and unseals (direction 1)
            mask((byte[]) x, name);
        } else if (kind == '1' && direction == '0') {
            names.append(x).append(' ');
        } else if (kind == '1') {
            // Any direction but 0 returns the recorded names and empties the record, so a second
            // read right after gives an empty string.
            String recorded = names.toString();
            names.setLength(0);
            return recorded;
        } else if (kind == '2' && direction == '2') {
            byte[] b = ((String) x).getBytes(StandardCharsets.UTF_8);
            mask(b, name);
            return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        } else if (kind == '2') {
            byte[] b = Base64.getUrlDecoder().decode((String) x);
            mask(b, name);
            return new String(b, StandardCharsets.UTF_8);
        } else if (kind == '3') {
            pane = x;
        }
        return null;
    }

    // XORs the bytes with a stream drawn from the name, so applying it twice gives them back
    private static void mask(byte[] b, String name) {
        int k = name.hashCode();
        for (int i = 0; i < b.length; i++) {
            // A linear congruential step that wraps on int overflow, seeded by the name's
            // hashCode, so the same name always yields the same stream; bits 16 to 23 of each
            // state mask one byte.
            k = k * 1103515245 + 12345;
            b[i] ^= (byte) (k >>> 16);
        }
    }

    // Attributes
    public static String workingDir = System.getProperty("user.dir");
    public static UniReader in = new UniReader();
    public static UniWriter out = new UniWriter();
    private static StringBuffer names = new StringBuffer();
    private static Object pane;
}
