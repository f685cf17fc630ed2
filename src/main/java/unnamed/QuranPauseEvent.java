package unnamed;

/**
 * The recitation has paused or ended.
 */
public class QuranPauseEvent {
}
