package galvinex.com.mplus.terminal;

import android.view.View;

import com.galvinex.solat.common.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap keeps the views in the order they were added.
 */
public final class TestTerminalActivity extends BaseActivity {
    public Map<Integer, View> viewMap;

    public TestTerminalActivity() {
        viewMap = new LinkedHashMap<Integer, View>();
    }
}
