package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.tool;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.solat.storage.GeneralStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.NinetyNineNamesFragment;

/** The 99 names screen lists the names and plays their recitation from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NinetyNineNamesTest {

    @Test
    public void namesListedAndAudioPlayed() throws Exception {
        stubs.server.StandInServer.start();
        String url = new GeneralStorage(RuntimeEnvironment.getApplication()).get99NameMp3Url();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("audio/mpeg", c.getContentType());
        // The shadow media player can only prepare a data source whose media info is registered
        // first. Here the info is a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));

        NinetyNineNamesFragment fragment = tool(NinetyNineNamesFragment.class);

        RecyclerView list = fragment.requireView().findViewById(R.id.names_list);
        assertEquals(99, list.getAdapter().getItemCount());
        // This returns null unless row 0 has been laid out, so the check depends on the fragment's
        // view being laid out once tool returns it.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("Ar-Rahman", ((TextView) first.itemView.findViewById(R.id.name_romaji)).getText().toString());
        assertEquals("The Most Gracious", ((TextView) first.itemView.findViewById(R.id.name_meaning)).getText().toString());

        fragment.requireView().findViewById(R.id.names_play).performClick();
        // Idling the main looper runs the posted prepare and start work before isPlaying and the
        // button label are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.isPlaying());
        assertEquals("Stop", ((TextView) fragment.requireView().findViewById(R.id.names_play)).getText().toString());
    }
}
