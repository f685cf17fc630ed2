package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.galvinex.solat.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * A prayer of the guide's list ("extra_data", "index"), as a page that swipes to the next and
 * previous prayer.
 */
public class PrayerDetailActivity extends SupportActivity {

    @Override
    protected int setContainerId() {
        return R.id.item_detail_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(setContainerId());
        setContentView(container);
        if (savedInstanceState == null) {
            DoaFragment fragment = new DoaFragment();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(setContainerId(), fragment);
        }
    }
}
