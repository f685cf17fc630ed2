package unnamed;

/**
 * Posted once new prayer times are stored in the prayTime table.
 */
public class PrayTimeEvent {
}
