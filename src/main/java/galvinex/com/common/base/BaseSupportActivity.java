/*
 * Base activity that posts a StartupEvent on the default EventBus each time an instance is created
 * and logs every lifecycle step. It reports start, resume, pause and stop to Analytics after the
 * framework callback has run.
 */
package galvinex.com.common.base;

import android.os.Bundle;
import android.view.View;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import unnamed.StartupEvent;
import unnamed.Analytics;

public abstract class BaseSupportActivity extends SupportActivity {
    /**
     * Only delegates to the superclass.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posted after super.onCreate, once for every instance created, recreations included.
        EventBus.getDefault().post(new StartupEvent());
        log("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log("onPause");
        Analytics.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        log("onResume");
        Analytics.trackResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        log("onStart");
        Analytics.trackStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        log("onStop");
        Analytics.trackStop(this);
    }
}
