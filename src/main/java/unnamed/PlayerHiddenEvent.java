package unnamed;

/**
 * Posted when the player bar has scrolled out of sight (QuranPlayerBehavior).
 */
public class PlayerHiddenEvent {
}
