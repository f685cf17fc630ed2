package cn.jzvd;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AutoPlayVideoPlayer extends JZVideoPlayerStandard {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public AutoPlayVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // action run when the next video should start, and its title
    private /*Nullable*/ Runnable nextAction;
    // set when the user cancels the auto-play countdown
    private boolean countdownCancelled;
    private String nextTitle = "";

    /**
     * Replaces any earlier pending action. The title is shown by updateStartImage() while the countdown runs.
     */
    public final void setNextVideo(String title, Runnable runnable) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        nextTitle = title;
        nextAction = runnable;
    }

    @Override
    public void onCompletion() {
        // The base onCompletion() is skipped only in the completed state with an action pending.
        if (this.currentState == CURRENT_STATE_AUTO_COMPLETE && this.nextAction != null) {
            this.runNextAction();
        } else {
            super.onCompletion();
        }
    }

    private final void runNextAction() {
        Runnable runnable = this.nextAction;
        if (runnable != null) {
            runnable.run();
        }

        // Cleared after one run so the action never fires twice. This also ends the countdown,
        // whose ticks check nextAction.
        this.nextAction = null;
    }

    @Override
    public void updateStartImage() {
        if (this.currentState == CURRENT_STATE_AUTO_COMPLETE && this.nextAction != null) {
            this.startButton.setVisibility(View.VISIBLE);
            this.startButton.setImageResource(R.drawable.jz_click_play_selector);
            this.getPlayNextCancelBtn().setVisibility(View.VISIBLE);
            this.getPlayNextProgress().setVisibility(View.VISIBLE);
            this.getReplayBtn().setVisibility(View.VISIBLE);
            this.getTitleLayout().setVisibility(View.VISIBLE);
            this.titleTextView.setText(this.nextTitle);
            // Each call posts a new tick chain on its own Handler.
            this.startCountdown();
        } else {
            this.getPlayNextCancelBtn().setVisibility(View.GONE);
            this.getPlayNextProgress().setVisibility(View.GONE);
            super.updateStartImage();
        }

    }

    private final void resetCountdown() {
        this.getPlayNextProgress().setProgress(0);
        this.countdownCancelled = false;
    }

    // advances the auto-play progress every 50 ms until it is full or cancelled
    private final void startCountdown() {
        // The no-argument Handler binds to the calling thread's Looper, so startCountdown() must run on a
        // thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (AutoPlayVideoPlayer.this.nextAction != null && !AutoPlayVideoPlayer.this.countdownCancelled && AutoPlayVideoPlayer.this.currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    // With a max of 100, the first tick comes after 100 ms and the rest every 50
                    // ms, so the action runs after about 5 seconds.
                    AutoPlayVideoPlayer.this.getPlayNextProgress().setProgress(AutoPlayVideoPlayer.this.getPlayNextProgress().getProgress() + 1);
                    // setProgress clamps at the max, so this equality is reached rather than
                    // stepped over.
                    if (AutoPlayVideoPlayer.this.getPlayNextProgress().getProgress() == AutoPlayVideoPlayer.this.getPlayNextProgress().getMax()) {
                        AutoPlayVideoPlayer.this.runNextAction();
                    } else {
                        handler.postDelayed(this, 50L);
                    }
                }

            }
        }, 100L);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // These views must be bound here, because updateStartImage() and the click listeners read them through
        // getters that return no view when unset.
        View view = this.findViewById(R.id.title_layout);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.title_layout)");
        this.setTitleLayout(view);
        view = this.findViewById(R.id.replay_btn);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.replay_btn)");
        this.setReplayBtn(view);
        view = this.findViewById(R.id.auto_play_next_cancel_btn);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.auto_play_next_cancel_btn)");
        this.setPlayNextCancelBtn(view);
        view = this.findViewById(R.id.auto_play_next_progress);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.auto_play_next_progress)");
        this.setPlayNextProgress((ProgressBar)view);
        this.getPlayNextCancelBtn().setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                // The next tick sees countdownCancelled and stops re-posting. nextAction is kept, so the action does not
                // run.
                AutoPlayVideoPlayer.this.countdownCancelled = true;
                AutoPlayVideoPlayer.this.getPlayNextCancelBtn().setVisibility(View.GONE);
            }
        });
        this.getReplayBtn().setOnClickListener(new android.view.View.OnClickListener() {
            public final void onClick(View it) {
                // Resets the progress and the cancel flag so a later countdown starts from zero.
                AutoPlayVideoPlayer.this.resetCountdown();
                AutoPlayVideoPlayer.this.getReplayBtn().setVisibility(View.GONE);
                // Leaves the completed state first, so starting again does not run the pending action.
                AutoPlayVideoPlayer.this.onStateNormal();
                AutoPlayVideoPlayer.this.onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
                AutoPlayVideoPlayer.this.startVideo();
            }
        });
    }

    public View playNextCancelBtn;
    public ProgressBar playNextProgress;

    public final View getPlayNextCancelBtn() {
        View view = playNextCancelBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playNextCancelBtn");
        return null;
    }

    public final void setPlayNextCancelBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        playNextCancelBtn = view;
    }

    public final ProgressBar getPlayNextProgress() {
        ProgressBar bar = playNextProgress;
        if (bar != null) {
            return bar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("playNextProgress");
        return null;
    }

    public final void setPlayNextProgress(ProgressBar progressBar) {
        Intrinsics.checkNotNullParameter(progressBar, "<set-?>");
        playNextProgress = progressBar;
    }

    public View replayBtn;
    public View titleLayout;

    /** Hears each state the player moves to (JZ's CURRENT_STATE_* values). */
    public interface OnStateChangeCallback {
        void onStateChanged(int state);
    }

    private OnStateChangeCallback stateChangeCallback;

    public final void setOnStateChangeCallback(OnStateChangeCallback callback) {
        stateChangeCallback = callback;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        if (stateChangeCallback != null) {
            stateChangeCallback.onStateChanged(state);
        }
    }

    /** JZ's standard layout with the next-video views this player binds. */
    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_auto_play;
    }

    public final View getReplayBtn() {
        View view = replayBtn;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("replayBtn");
        return null;
    }

    public final void setReplayBtn(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        replayBtn = view;
    }

    public final View getTitleLayout() {
        View view = titleLayout;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleLayout");
        return null;
    }

    public final void setTitleLayout(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        titleLayout = view;
    }
}
