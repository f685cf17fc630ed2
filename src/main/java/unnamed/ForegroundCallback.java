/*
 * Declares a start and a stop hook, with no arguments or results.
 */
package unnamed;

public interface ForegroundCallback {

    void onStart();

    void onStop();
}
