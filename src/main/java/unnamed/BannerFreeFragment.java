package unnamed;

/**
 * Marks a hosted fragment whose screen shows no banner ad.
 */
public interface BannerFreeFragment {
}
