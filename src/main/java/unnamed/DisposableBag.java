package unnamed;

/**
 * Work tied to an activity, ended when the activity goes. Nothing in the app adds work to it, so
 * there is nothing to end yet.
 */
public class DisposableBag {

    public void dispose() {
    }
}
