package galvinex.com.mplus.terminal;

import com.galvinex.solat.common.BaseActivity;

/**
 * An empty debug screen.
 */
public final class TestTerminalActivity extends BaseActivity {
}
