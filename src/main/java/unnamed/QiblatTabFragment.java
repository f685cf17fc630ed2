package unnamed;

/**
 * The qibla tab: QiblaFragment.
 */
public class QiblatTabFragment extends TabHostFragment {

    public QiblatTabFragment() {
        super("com.galvinex.solat.qibla.QiblaFragment");
    }
}
