/*
 * Shows the prayer guide as a vertical list of titles, where tapping a title opens the swipeable
 * detail page at that position. loadPrayers reads the PrayerItem table ordered by cIndex. When the
 * table is empty, it parses the bundled JSON resource with Gson and saves every item in one
 * database transaction, so later calls read the table instead. onViewCreated loads the list once,
 * and the adapter uses that one list both for the titles and for the launch arguments.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.galvinex.solat.R;
import com.galvinex.solat.common.fragment.SwipeNavigationFragment;
import com.galvinex.solat.prayer.PrayerItem;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import galvinex.com.common.base.BaseTerminalActivity;

/**
 * The prayer guide (home grid): the prayers in order, each opening its page (PrayerDetailActivity).
 */
public class PrayerFragment extends BaseFragment {

    /** The stored prayers in order; the list shipped in res/raw is stored first if there are none. */
    public static List<PrayerItem> loadPrayers(Context context) {
        List<PrayerItem> prayers = new Select().from(PrayerItem.class).orderBy("cIndex").execute();
        if (!prayers.isEmpty()) {
            return prayers;
        }
        // The stream and reader are closed by try-with-resources; a failed read turns into an
        // IllegalStateException instead of an empty list.
        try (InputStream in = context.getResources().openRawResource(R.raw.prayers);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            prayers = new ArrayList<>(Arrays.asList(new Gson().fromJson(reader, PrayerItem[].class)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // All saves share one transaction. If any save throws, endTransaction runs without
        // setTransactionSuccessful and rolls everything back, so the table stays empty and the
        // next call seeds it again.
        ActiveAndroid.getDatabase().beginTransaction();
        try {
            for (PrayerItem prayer : prayers) {
                prayer.save();
            }
            ActiveAndroid.getDatabase().setTransactionSuccessful();
        } finally {
            ActiveAndroid.getDatabase().endTransaction();
        }
        // These are the parsed objects that were just saved, so the first call and later calls
        // return the same items.
        return prayers;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doa_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BaseTerminalActivity) requireActivity()).setTitle(R.string.home_prayer);
        List<PrayerItem> prayers = loadPrayers(requireContext());
        RecyclerView list = view.findViewById(R.id.doa_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new DoaFragment.TitleAdapter(prayers.size()) {
            @Override
            String title(int position) {
                return prayers.get(position).getTitle(0);
            }

            @Override
            void open(int position) {
                // The whole list and the tapped position go to the detail activity, so it can
                // swipe to the neighbouring prayers.
                ActivityLauncher.Companion.start(getContext(), PrayerDetailActivity.class, SwipeNavigationFragment.newArguments(prayers, position));
            }
        });
    }
}
