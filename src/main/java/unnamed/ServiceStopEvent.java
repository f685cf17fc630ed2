package unnamed;

/**
 * Posted when the playback service is to stop: the player unbinds and stops it.
 */
public class ServiceStopEvent {
}
