package galvinex.com.common.base;

import android.os.Bundle;
import android.view.View;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import unnamed.StartupEvent;
import unnamed.Analytics;

public abstract class BaseSupportActivity extends SupportActivity {
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new StartupEvent());
        C("onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        C("onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        C("onPause");
        Analytics.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        C("onResume");
        Analytics.trackResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        C("onStart");
        Analytics.trackStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        C("onStop");
        Analytics.trackStop(this);
    }
}
