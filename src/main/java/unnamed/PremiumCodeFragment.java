/*
 * Shows the stored premium code and its expiry, with a button to reset it. When the view is made
 * it builds a BillingConfigs from the context; a non-blank stored code goes to PremiumCodeChecker,
 * whose success callback writes the returned code and expiry into the two text views and saves
 * them, while a null or blank code is cleared, another screen is launched and the host activity is
 * finished. On every path the views are also filled from the stored values right after that.
 * Companion.launch opens this fragment through TerminalActivity.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ftstkmb.solat.R;
import com.galvinex.solat.common.fragment.ResumableFragment;
import com.galvinex.terminal.TerminalActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class PremiumCodeFragment extends ResumableFragment {

    /**
     * View fields set in onViewCreated and null before it; the checks that read them throw
     * UninitializedPropertyAccessException while they are unset.
     */
    private TextView premiumCodeValue;
    private TextView premiumCodeExpiredTime;
    private View premiumCodeResetBtn;

    /**
     * Must be set before getBillingConfigs() is called; onViewCreated replaces it with a fresh
     * instance each time the view is made.
     */
    public BillingConfigs billingConfigs;

    public PremiumCodeFragment() {
        // Created here so clearing it in onDestroyView never meets a null map.
        viewCache = new LinkedHashMap<Integer, View>();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_premium_code, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.premium_code_value);
        // Throws at once, naming the id, if the layout lacks that view, so a missing id fails here
        // rather than later at setText.
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.premium_code_value)");
        this.premiumCodeValue = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.premium_code_expired_time);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.premium_code_expired_time)");
        this.premiumCodeExpiredTime = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.premium_code_reset_btn);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.premium_code_reset_btn)");
        this.premiumCodeResetBtn = findViewById3;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // Must come before every getBillingConfigs() call below, which throws while the field is
        // unset.
        setBillingConfigs(new BillingConfigs(context));
        final String code = getBillingConfigs().getPremiumCode();
        // isBlank treats whitespace-only text as blank, so a code of spaces takes the reset branch
        // just like null.
        if (code != null && !StringsKt.isBlank(code)) {
            new PremiumCodeChecker().check(code, new PremiumCodeCallback() {
                // A failed check only validates the message; the views keep the stored values set
                // further down.
                public void onError(String str) {
                    Intrinsics.checkNotNullParameter(str, "msg");
                }

                public void onSuccess(String code, boolean isValid, String expiredOn) {
                    Intrinsics.checkNotNullParameter(code, "premiumCode");
                    Intrinsics.checkNotNullParameter(expiredOn, "premiumExpiredTime");
                    TextView valueView = PremiumCodeFragment.getPremiumCodeValue(PremiumCodeFragment.this);
                    TextView textView = null;
                    if (valueView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("premium_code_value");
                        valueView = null;
                    }
                    valueView.setText(code);
                    TextView expiredView = PremiumCodeFragment.getPremiumCodeExpiredTime(PremiumCodeFragment.this);
                    if (expiredView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("premium_code_expired_time");
                    } else {
                        textView = expiredView;
                    }
                    textView.setText(expiredOn);
                    // Passes code, expiry text and validity, in that order, back into
                    // BillingConfigs.
                    getBillingConfigs().savePremium(code, expiredOn, isValid);
                }
            });
        } else {
            getBillingConfigs().savePremium("", "", true);
            PremiumCodeInputFragment.Companion launcher = PremiumCodeInputFragment.Companion;
            Context launchContext = getContext();
            Intrinsics.checkNotNullExpressionValue(launchContext, "context");
            launcher.launch(launchContext);
            // finish() only asks for the activity to close, so execution continues and the view
            // setup below still runs; it is skipped when getActivity() is null after detaching.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
        TextView tv = premiumCodeValue;
        TextView textView = null;
        if (tv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premium_code_value");
            tv = null;
        }
        tv.setText(getBillingConfigs().getPremiumCode());
        TextView expiredView = premiumCodeExpiredTime;
        if (expiredView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premium_code_expired_time");
        } else {
            textView = expiredView;
        }
        textView.setText(getBillingConfigs().getPremiumExpiredTime());
        View resetBtn = premiumCodeResetBtn;
        if (resetBtn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premium_code_reset_btn");
            resetBtn = null;
        }
        // The lambda hands this fragment explicitly to the static handler.
        resetBtn.setOnClickListener(v -> onResetClick(this, v));
    }

    /**
     * Same steps as the no-code branch: clear the stored code (a bought premium stays), open the
     * entry screen, finish the host activity.
     */
    private static final void onResetClick(PremiumCodeFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getBillingConfigs().savePremium("", "", true);
        PremiumCodeInputFragment.Companion launcher = PremiumCodeInputFragment.Companion;
        // If the fragment is detached, getContext() is null and this check throws, after the
        // stored code was already cleared.
        Context context = fragment.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        launcher.launch(context);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Throws UninitializedPropertyAccessException while the field is unset, so it works only after
     * onViewCreated or setBillingConfigs has stored an instance.
     */
    public final BillingConfigs getBillingConfigs() {
        BillingConfigs configs = this.billingConfigs;
        if (configs != null) {
            return configs;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingConfigs");
        throw null;
    }

    public final void setBillingConfigs(BillingConfigs billingConfigs) {
        Intrinsics.checkNotNullParameter(billingConfigs, "<set-?>");
        this.billingConfigs = billingConfigs;
    }

    public void _$_clearFindViewByIdCache() {
        // Drops cached views so none from a destroyed view hierarchy outlive it.
        this.viewCache.clear();
    }

    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    /**
     * Maps view ids to views; this class only creates and clears it.
     */
    public Map<Integer, View> viewCache;

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Starts TerminalActivity hosting this fragment class with no extras bundle and the value
         * 34; the context must be non-null.
         */
        public final void launch(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            TerminalActivity.LAUNCHER.startWithExtras(context, PremiumCodeFragment.class, (Bundle) null, 34);
        }
    }

    /**
     * Return the raw fields, null before onViewCreated, so callers do their own unset checks as
     * the callback does.
     */
    public static final TextView getPremiumCodeValue(PremiumCodeFragment fragment) {
        return fragment.premiumCodeValue;
    }

    public static final TextView getPremiumCodeExpiredTime(PremiumCodeFragment fragment) {
        return fragment.premiumCodeExpiredTime;
    }

}
