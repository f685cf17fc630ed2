/*
 * Subtype of ArgsFunction with the same type parameter that declares no members.
 */
package unnamed;

public interface ValueSource<V> extends ArgsFunction<V> {
}
