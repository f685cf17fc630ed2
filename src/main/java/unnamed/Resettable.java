package unnamed;

/**
 * A screen whose options popup offers reset.
 */
public interface Resettable {

    void reset();
}
