/*
 * Hosts a single detail page in a container view built in code. The page takes the launching
 * intent's extras as its arguments, and newArguments builds such a bundle through
 * DoaDetailFragment.
 */
package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.galvinex.solat.R;

import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * A doa or a Quran verse of a list, opened at its position, with the player bar
 * (DoaDetailFragment).
 */
public class ItemDetailActivity extends SupportActivity {

    public static Bundle newArguments(List list, int index) {
        // Lists opened this way are not treated as Quran lists.
        return newArguments(list, index, false);
    }

    @SuppressWarnings("unchecked")
    public static Bundle newArguments(List list, int index, boolean isQuran) {
        return DoaDetailFragment.Companion.createArguments(list, index, isQuran);
    }

    @Override
    protected int setContainerId() {
        return R.id.item_detail_container;
    }

    /** The page shown, given the intent's extras. */
    protected SupportFragment newPage() {
        return new DoaDetailFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id must be set before loadRootFragment, which looks the container up by
        // setContainerId.
        container.setId(setContainerId());
        setContentView(container);
        // On recreation the fragment library restores the page itself; loading it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            SupportFragment fragment = newPage();
            fragment.setArguments(getIntent().getExtras());
            loadRootFragment(setContainerId(), fragment);
        }
    }
}
