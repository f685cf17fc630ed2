package unnamed;

/**
 * Posted when a method and zone were chosen by hand and saved.
 */
public class ZoneSelectEvent {
}
