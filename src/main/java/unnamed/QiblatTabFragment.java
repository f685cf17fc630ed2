package unnamed;

import com.galvinex.solat.qibla.QiblaFragment;

/**
 * The qibla tab: QiblaFragment, which sets no title outside the fragment host.
 */
public class QiblatTabFragment extends QiblaFragment {
}
