package unnamed;

import android.content.Context;

import com.galvinex.solat.common.fragment.ResumableFragment;

/**
 * Base of the feature screens: ResumableFragment with the premium store and a menu named for the
 * host (none by default).
 */
public class BaseFragment extends ResumableFragment implements FeedbackCallback {

    protected PremiumStore premiumManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        premiumManager = new PremiumStore(context);
    }

    @Override
    public int getMenuId() {
        return 0;
    }
}
