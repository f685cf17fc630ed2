package unnamed;

/**
 * Base URL of the app's server: the setting "solat.server.url", by default a server on this
 * machine. Paths are appended to it, so it ends with '/'.
 */
public class ApiConfig {

    public static final String BASE_URL = System.getProperty("solat.server.url", "http://127.0.0.1:18080/");

    public static final String baseUrl = BASE_URL;
}
