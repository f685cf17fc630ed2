package unnamed;

/**
 * Base of the classes that fetch from the app's server and keep the answers.
 */
public class BaseRepository {
}
