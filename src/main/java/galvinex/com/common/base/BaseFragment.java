package galvinex.com.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;

import me.yokeyword.fragmentation.SupportFragment;

import unnamed.Logger;

/**
 * Base of the hosted screens: a log under the class name, a progress dialog, and flags for a
 * pause seen and the fragment being destroyed.
 */
public class BaseFragment extends SupportFragment {

    protected boolean hasPaused;

    public boolean isDestroyed;

    /** The progress dialog, while one is shown. */
    protected Dialog dialog;

    public void log(String message) {
        Logger.log(getClass().getSimpleName(), message);
    }

    private void showProgress(boolean cancellable) {
        if (getActivity() == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = ProgressDialog.show(getActivity(), "", "Loading...", true, cancellable);
    }

    public void showProgressDialog() {
        showProgress(false);
    }

    protected void showCancellableProgressBar() {
        showProgress(true);
    }

    public void dismissProgressDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
        dismissProgressDialog();
        super.onDestroy();
    }
}
