package unnamed;

/**
 * Reads a stored coordinate; 0 when none is stored or it does not parse.
 */
public class CoordinateParser {

    public static double parse(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
