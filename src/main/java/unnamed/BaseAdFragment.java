package unnamed;

import galvinex.com.common.base.BaseFragment;

/**
 * Base of the ad slots (banner fragments). Their host calls doDestroy when it goes, so the ad is
 * released.
 */
public class BaseAdFragment extends BaseFragment {
}
