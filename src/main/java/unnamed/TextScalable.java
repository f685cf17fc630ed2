package unnamed;

/**
 * A screen whose text follows the reader's text scale (0.75 to 1.25).
 */
public interface TextScalable {
    void applyTextScale(float scale);
}
