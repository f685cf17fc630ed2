/*
 * Reads the bundled channel list from the channel.json asset into ChannelItem objects with Gson,
 * then groups them by language and saves each one. loadBuildInData returns an empty list when the
 * asset cannot be read. processDefaultChannels persists every item it is given and returns the
 * grouping. The edit screen calls the two in that order when the channel table is empty.
 */
package galvinex.com.news.channel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.nio.charset.StandardCharsets;

public final class ChannelLoader {
	/*
	 * load default data from json
	 */
	public final List<ChannelItem> loadBuildInData(Context context) {
		List<ChannelItem> channels = new ArrayList<>();

		try {
			String fileName = "channel.json";
			InputStream is = context.getResources().getAssets().open(fileName);
			// available() is taken as the asset's full size, and the file is read into one buffer
			// and decoded as UTF-8.
			byte[] buf = new byte[is.available()];
			is.read(buf);
			is.close();
			String json = new String(buf, StandardCharsets.UTF_8);
			Gson gson = new Gson();
			Type type = new TypeToken<List<ChannelItem>>() {
			}.getType();
			Object data = gson.fromJson(json, type);
			channels = (List<ChannelItem>) data;

			for (ChannelItem item : channels) {
				new StringBuilder().append("load default: ").append(item.getName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return channels;
	}

	/**
	 * process map lang to items; the first 14 items of each lang are marked selected
	 * @param items channels to group and save
	 * @return a map from lang to items
	 */
	public final Map<String, List<ChannelItem>> processDefaultChannels(
			List<? extends ChannelItem> items) {
		Map<String, List<ChannelItem>> map = new HashMap<>();

		for (ChannelItem channel : items) {
			List<ChannelItem> list = map.get(channel.getLang());
			if (null == list) {
				list = new ArrayList<>();
				map.put(channel.getLang(), list);
			}

			list.add(channel);
			// The size is checked after the add. For example, a language's 14th channel makes the
			// size 14 and is selected, while its 15th makes the size 15 and is not.
			if (list.size() < 15) {
				channel.setSelected(true);
			}

			// The save comes after the flag is set, so the selection is stored along with the row.
			channel.save();
		}

		return map;
	}
}
