/*
 * Subclass of AdFragment that adds no members, so all behaviour is inherited.
 */
package galvinex.com.mplus.ads;

import unnamed.AdFragment;

public final class MPlusAdFragment extends AdFragment {
}
