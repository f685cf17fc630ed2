/*
 * ActiveAndroid model for a row of channel_item, also used as the Gson target for the bundled
 * channel JSON, where the field id fills channelId. Identity is the channel id alone: equals,
 * hashCode and the unique column all use it, so two objects with the same id but different names
 * are equal. Sort order comes from orderId through compareTo.
 */
package galvinex.com.news.channel;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.SerializedName;

@Table(name = "channel_item")
public class ChannelItem
		extends Model
		implements Comparable<ChannelItem> {

    /**
     * Channel id.
     */
	@Column(name = "channel_id", unique = true, notNull = true)
    @SerializedName("id")
	private int channelId;

    /**
     * Channel language.
     */
	@Column(name = "lang")
    private String lang;

    /**
     * Name of the channel.
     */
	@Column(name = "name")
	private String name;

    /**
     * Abbreviation.
     */
    @Column(name = "abbr")
	private String abbr;

    /**
     * Order of the channel.
     */
    @Column(name = "orderId")
	private Integer orderId;

    /**
     * Selected channel or not.
     */
    @Column(name = "selected")
	private boolean selected;

	public ChannelItem() {
        channelId = 0;
        lang = "";
        name = "";
        abbr = "";
        // Integer.MAX_VALUE places a channel with no assigned order after every numbered one when
        // sorted ascending.
        orderId = Integer.MAX_VALUE;
        selected = false;
	}

    public ChannelItem(int channelId, String name, int orderId,
                       boolean selected, String lang) {
        this.channelId = channelId;
        this.name = name;
        this.orderId = orderId;
        this.selected = selected;
        this.lang = lang;
    }

    public ChannelItem(int channelId) {
        // Only the id is set. The other fields keep Java defaults: null strings, a null orderId
        // and false.
        this.channelId = channelId;
    }

	@Override
    public boolean equals(Object object) {
        boolean sameId = false;
        // A null argument or an object of another type gives false.
        if (object != null && object instanceof ChannelItem) {
            sameId = this.channelId == ((ChannelItem) object).getChannelId();
        }
        return sameId;
    }

	@Override
	public int hashCode() {
		// Matches equals, so items with equal ids land in the same hash bucket.
		return channelId;
	}

	public String getAbbr() {
		return abbr;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getLang() {
		return lang;
	}

	public String getName() {
		return name;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int compareTo(ChannelItem another) {
		// Negative when this item's order is lower. For example, orders 2 and 5 give -3, so this
		// item sorts first.
		return getOrderId() - another.getOrderId();
	}

}
