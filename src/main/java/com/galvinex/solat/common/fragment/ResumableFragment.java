/*
 * Defers small pieces of fragment work until the fragment is resumed, and logs each lifecycle
 * callback under the concrete class's simple name. Once onPause has set hasPaused, doitWhenResume
 * stores the action in pendingAction instead of running it, and the next onResume runs and clears
 * it. onCreate builds mGeneralStorage from the host activity, so subclasses can use it from
 * onCreate onward. postDelayed drops its runnable if isDestroyed is set when the delay ends.
 */
package com.galvinex.solat.common.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galvinex.solat.storage.GeneralStorage;

import galvinex.com.common.base.BaseFragment;
import unnamed.Logger;

public class ResumableFragment extends BaseFragment {

    protected GeneralStorage mGeneralStorage;

    public interface ResumeAction {
        void execute();
    }

    /**
     * Holds at most one action; a second deferred call before a resume replaces the first.
     */
    private ResumeAction pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
        mGeneralStorage = new GeneralStorage(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        log("onDetach");
    }

    @Override
    public void onStop() {
        super.onStop();
        log("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
        // This class never clears the flag, so after the first pause doitWhenResume defers every
        // action until the next onResume.
        hasPaused = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        log("onHiddenChanged" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        log("onResume");
        if (pendingAction != null) {
            pendingAction.execute();
        }
        // Cleared after running, so a deferred action runs on one resume only.
        pendingAction = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log("onDestroyView");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        log("onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        log("onViewStateRestored");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void doitWhenResume(ResumeAction ra) {
        doitWhenResume(ra, false);
    }

    /**
     * forced defers the action even if the fragment has never paused; otherwise the action runs at
     * once, on the caller's thread.
     */
    protected void doitWhenResume(ResumeAction ra, boolean forced) {
        if (hasPaused || forced) {
            pendingAction = ra;
        } else {
            ra.execute();
        }
    }

    @Override
    public void log(String message) {
        Logger.log(getClass().getSimpleName(), message);
    }

    protected void postDelayed(final Runnable r, int delay) {
        // A Handler created this way is bound to the calling thread's Looper, so call this from a
        // thread that has one, such as the main thread.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed) {
                    r.run();
                }
            }
        }, delay);
    }

}
