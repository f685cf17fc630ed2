package unnamed;

/**
 * Marks a hosted fragment whose screen shows no interstitial ad.
 */
public interface InterstitialFreeFragment {
}
