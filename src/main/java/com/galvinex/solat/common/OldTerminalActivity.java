/*
 * Hosts one root fragment chosen by the intent. "extra_fragment" selects the fragment type,
 * "extra_data" and "extra_index" (plus "extra_chater" for type 2) feed its factory, and an
 * optional "extra_title" sets the title bar. It also lays the window out under the status bar, the
 * same way BaseTitleBarActivity does.
 */
package com.galvinex.solat.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvinex.solat.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import unnamed.EntryListFragment;
import unnamed.ListPagerFragment;
import unnamed.ChapterPagerFragment;
import unnamed.DetailPagerFragment;

public class OldTerminalActivity extends SupportActivity {
    private TextView titleView;

  /**
   * Every root fragment is loaded into this container.
   */
  @Override
  protected int setContainerId() {
    return R.id.terminal_place_holder;
  }

  public void close(View v) {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal);

        // On API 21 and up the content is drawn behind a transparent status bar; below that the
        // status bar is made translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        Intent intent = getIntent();
        titleView = (TextView) findViewById(R.id.title_bar_title);

        String title = intent.getStringExtra("extra_title");
        // Without a title extra the title view keeps its layout text.
        if (title != null)
            titleView.setText(title);
        // The extra is cast unchecked and is null when absent; it is passed to the fragment as is.
        List list = (List) intent.getSerializableExtra("extra_data");
        int index = intent.getIntExtra("extra_index", 0);
        int fragmentType = intent.getIntExtra("extra_fragment", 0);
        // The key is read exactly as spelled, so callers must use "extra_chater".
        int chapter = intent.getIntExtra("extra_chater", 0);
        // pick the root fragment by the requested type
        switch (fragmentType) {
            case 1:
                loadRootFragment(setContainerId(), ListPagerFragment.Companion.newInstance(list, index));
                break;
            case 2:
                loadRootFragment(setContainerId(), ChapterPagerFragment.newInstance(list, index, chapter));
                break;
            case 4:
                loadRootFragment(setContainerId(), DetailPagerFragment.newInstance(list, index));
                break;
            case 5:
                loadRootFragment(setContainerId(), EntryListFragment.newInstance());
                break;
        }
    }
}
