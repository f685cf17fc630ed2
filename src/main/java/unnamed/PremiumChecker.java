package unnamed;

import android.content.Context;

/**
 * The premium store, asked as subscription or purchase: both are the one premium state.
 */
public class PremiumChecker extends PremiumStore {

    public PremiumChecker(Context context) {
        super(context);
    }

    public boolean isSubscribed() {
        return isPremium();
    }

    public boolean isPurchased() {
        return isPremium();
    }
}
