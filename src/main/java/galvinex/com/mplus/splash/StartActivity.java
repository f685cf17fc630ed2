/*
 * Entry screen that waits 100 ms and then routes. A first run with no stored user goes to
 * SplashActivity with the firstTime flag; any other launch goes straight to HomepageActivity with
 * the launch extras and skips the splash. Both routes turn off the transition animation and finish
 * this activity.
 */
package galvinex.com.mplus.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ftstkmb.solat.R;
import com.galvinex.solat.common.BaseActivity;

import galvinex.com.mplus.HomepageActivity;

import unnamed.UserManager;

public final class StartActivity extends BaseActivity {
    private static void proceedToNext(StartActivity activity) {
        if (activity.storage.isFirstTime() && new UserManager(activity).getUser() == null) {
            SplashActivity.startFirstTime(activity);
            activity.overridePendingTransition(0, 0);
        } else {
            Intent homeIntent = new Intent(activity, HomepageActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Intent startIntent = activity.getIntent();
            Bundle extras;
            // A missing intent or missing extras yields an empty Bundle, so putExtras always gets
            // a non-null value.
            if (startIntent == null || (extras = startIntent.getExtras()) == null) {
                extras = new Bundle();
            }

            homeIntent = homeIntent.putExtras(extras);
            activity.startActivity(homeIntent);
            activity.overridePendingTransition(0, 0);
        }

        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        StartActivity activity = this;
        (new Handler()).postDelayed(new Runnable() {
            public final void run() {
                proceedToNext(activity);
            }
        }, 100L);
    }

}
