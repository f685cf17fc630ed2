package galvinex.com.news.channel;

/** Posted when the channel picker changed the selection or order. */
public class ChannelChangeEvent {
}
