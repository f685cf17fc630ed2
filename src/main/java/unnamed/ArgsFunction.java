/*
 * Single-method contract: takes any number of untyped arguments and returns one R.
 */
package unnamed;

public interface ArgsFunction<R> {
    R apply(Object... args);
}
