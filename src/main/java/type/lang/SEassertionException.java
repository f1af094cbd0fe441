package type.lang;

/**
 * Thrown by SE.check when a condition does not hold.
 **/
public class SEassertionException extends RuntimeException {
}
