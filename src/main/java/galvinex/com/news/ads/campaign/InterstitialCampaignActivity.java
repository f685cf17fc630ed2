/*
 * Shows one promotional campaign full-screen and reports what the user does with it.
 * Launcher.launch packs the campaign and a source tag into the intent under the keys "campaign"
 * and "from". onCreate reads them back, fills the title, content, call-to-action text and banner,
 * logs a show event and records the campaign as shown. The call-to-action logs a click, records
 * it, opens the campaign link and closes the screen. Cancel logs a dismiss and closes the screen.
 * The source tag is stored in fromSource but nothing here reads it afterwards.
 */
package galvinex.com.news.ads.campaign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.galvinex.solat.common.BaseActivity;

import galvinex.com.ads.R;

import unnamed.ActivityHelper;
import unnamed.Analytics;
import unnamed.Campaign;
import unnamed.CampaignConfig;
import unnamed.ImageLoader;
import unnamed.LinkOpener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InterstitialCampaignActivity extends BaseActivity {
    /**
     * The single Launcher instance; callers start this screen through Companion.launch.
     */
    public static final InterstitialCampaignActivity.Launcher Companion = new InterstitialCampaignActivity.Launcher(null);
    private Campaign campaign;
    private String fromSource;

    /**
     * Steps run in order: log the click, record it against the campaign id, open the link, then
     * finish. The click is therefore recorded before the link opens, and the interstitial closes
     * in the same click.
     */
    private static final void onClickCta(InterstitialCampaignActivity activity, CampaignConfig config, Campaign campaign, View view) {
        activity.trackEvent("click");
        config.markClicked(campaign.getId());
        LinkOpener.open(activity, campaign.getLinkUrl());
        activity.finish();
    }

    private static final void onClickCancel(InterstitialCampaignActivity activity, View view) {
        activity.trackEvent("dismiss");
        activity.finish();
    }

    /**
     * Adds a fixed prefix to every event name, so "show" is logged as "CP3_show".
     */
    private final void trackEvent(String event) {
        Analytics.logEvent(this, "CP3_" + event);
    }

    public InterstitialCampaignActivity() {
        // fromSource starts empty, so it is not null even before onCreate sets it.
        this.fromSource = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        Campaign targetCampaign = (Campaign) this.getIntent().getSerializableExtra("campaign");
        // With no campaign in the intent, the screen finishes before any layout is set. No event
        // is logged and nothing is marked as shown.
        if (targetCampaign == null) {
            this.finish();
        } else {
            this.campaign = targetCampaign;
            String from = this.getIntent().getStringExtra("from");
            // A missing "from" extra becomes an empty string, so fromSource stays non-null.
            if (from == null) {
                from = "";
            }

            this.fromSource = from;
            this.setContentView(R.layout.activity_interstitial_campaign);
            this.trackEvent("show");
            // Both the show event above and this mark run on every onCreate. A recreated activity
            // that receives the same intent logs and marks the campaign again.
            final CampaignConfig config = new CampaignConfig(this);
            config.markShown(targetCampaign.getId());
            TextView ctaButton = (TextView) this.findViewById(R.id.campaign_cta);
            TextView titleView = (TextView) this.findViewById(R.id.campaign_title);
            titleView.setText(targetCampaign.getTitle());
            ((TextView) this.findViewById(R.id.campaign_content)).setText(targetCampaign.getContent());
            ctaButton.setText(targetCampaign.getCtaText());
            int bannerId = R.id.campaign_banner;
            ImageView bannerImageView = (ImageView) this.findViewById(bannerId);

            int id;
            if (targetCampaign.getLocalBanner().length() > 0) {
                // a local banner is given as "drawable://<name>" and used as the placeholder
                id = this.getResources().getIdentifier(targetCampaign.getLocalBanner().replace("drawable://", ""), "drawable", this.getPackageName());
                Log.d("ImageLoader", "id[" + targetCampaign.getLocalBanner() + "]->" + id);
                // bannerId points to the same view already held in bannerImageView.
                ImageLoader.getInstance().display(targetCampaign.getBannerUrl(), (ImageView) this.findViewById(bannerId), id);
            } else {
                ImageLoader.getInstance().display(targetCampaign.getBannerUrl(), bannerImageView);
            }

            ctaButton.setText(targetCampaign.getCtaText());
            // Each lambda captures this activity, and the CTA lambda also captures the config and
            // campaign built above, so a click uses the same CampaignConfig instance that marked
            // the show.
            ctaButton.setOnClickListener(it -> onClickCta(this, config, targetCampaign, it));
            this.findViewById(R.id.campaign_cancel).setOnClickListener(it -> onClickCancel(this, it));
        }
    }

    public static final class Launcher {
        /**
         * The extra keys written here must match the ones onCreate reads. A null context, source
         * or campaign throws before any intent is built.
         */
        public final void launch(Context context, String from, Campaign campaign) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(from, "from");
            Intrinsics.checkNotNullParameter(campaign, "campaign");
            Intent intent = new Intent(context, InterstitialCampaignActivity.class);
            intent.putExtra("campaign", campaign);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }

        private Launcher() {
        }

        /**
         * Public constructor taking a DefaultConstructorMarker argument, which is ignored.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
