package type.lang;

/**
 * Software engineering checks.
 **/
public class SE {

    /**
     * Throws an SEassertionException when the condition does not hold.
     **/
    public static void check(boolean condition) {
        if (!condition) {
            // The exception carries no message.
            throw new SEassertionException();
        }
    }
}
