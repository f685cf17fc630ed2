package unnamed;

/**
 * Posted on the event bus when an activity of the app is created.
 */
public class StartupEvent {
}
