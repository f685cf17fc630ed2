package unnamed;

/**
 * The answer to a check: the result and a value that goes with it (a date or a message).
 */
public interface CheckCallback extends ResultCallback {
}
