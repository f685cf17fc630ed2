/*
 * Holds, behind a static Companion, the ActiveAndroid queries and single-column updates on the
 * channel_item table. Both list queries filter by language, and updates match rows on channel_id.
 * The selected list is sorted by ascending orderId, the same numbering the edit screen writes back
 * through updateOrder.
 */
package galvinex.com.news.channel;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelDAO {
  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    public final List<ChannelItem> getAll() {
      List<ChannelItem> channels = (new Select()).from(ChannelItem.class).execute();
      return channels;
    }

    public final List<ChannelItem> getSelected(String language) {
      List<ChannelItem> channels = (new Select()).from(ChannelItem.class).where("selected = 1 and lang = ?", new Object[]{language}).orderBy("orderId ASC").execute();
      return channels;
    }

    public final List<ChannelItem> getUnselected(String language) {
      // No ordering is applied here, so unselected channels come back in whatever order the
      // database returns.
      List<ChannelItem> channels = (new Select()).from(ChannelItem.class).where("selected = 0 and lang = ?", new Object[]{language}).execute();
      return channels;
    }

    public final void updateOrder(ChannelItem item) {
      (new Update(ChannelItem.class)).set("orderId = ?", new Object[]{item.getOrderId()}).where("channel_id = ?", new Object[]{item.getChannelId()}).execute();
    }

    /**
     * Booleans are stored as 1 or 0, the values the selected = 1 and selected = 0 filters above
     * compare against.
     */
    public final void updateSelected(ChannelItem item) {
      (new Update(ChannelItem.class)).set("selected = ?", new Object[]{item.isSelected() ? 1 : 0}).where("channel_id = ?", new Object[]{item.getChannelId()}).execute();
    }

    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
