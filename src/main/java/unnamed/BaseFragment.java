package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvinex.solat.common.fragment.ResumableFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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

    // The prayer-time screens: a layout named here is inflated, a tab refreshes on reselect, and
    // sound setting changes arrive while started (unless the screen keeps its own registration).
    private boolean busRegistered;

    public int getLayoutResId() {
        return 0;
    }

    public View getHeaderView() {
        return null;
    }

    public void refresh() {
    }

    public AzanSettings getAzanSettings() {
        return new AzanSettings(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getLayoutResId() != 0 ? inflater.inflate(getLayoutResId(), container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            busRegistered = true;
        }
    }

    @Override
    public void onStop() {
        if (busRegistered) {
            EventBus.getDefault().unregister(this);
            busRegistered = false;
        }
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraySoundEvent(PraySoundEvent event) {
    }
}
