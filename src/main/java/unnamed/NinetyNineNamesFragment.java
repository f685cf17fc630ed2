/*
 * Shows the 99 names in a list and plays one recitation track. loadNames returns the stored rows
 * and, when there are none yet, parses the bundled JSON array of string rows and saves each one as
 * a Names record in a single transaction. The view picks the Indonesian or English meaning once,
 * from the stored language. One button toggles playback: player is non-null from play() until
 * stop() or view destruction, and play and stop keep the button label in step with it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.galvinex.solat.R;
import com.galvinex.solat.ntnname.Names;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The 99 names from the ntnNames table (Arabic, transliteration and the meaning in the app's
 * language), filled from the list shipped in res/raw on first use, and the recitation of all of
 * them played from GeneralStorage's URL.
 */
public class NinetyNineNamesFragment extends BaseFragment {
    /**
     * Non-null while a track is preparing or playing; the click handler and isPlaying use it as
     * the playing flag.
     */
    private MediaPlayer player;
    private TextView playView;

    /** The stored names in order; the shipped list is stored first if the table is empty. */
    public static List<Names> loadNames(Context context) {
        // Id ordering returns rows in the order they were saved, which for seeded rows is the
        // order of the raw JSON.
        List<Names> names = new Select().from(Names.class).orderBy("Id").execute();
        if (!names.isEmpty()) {
            return names;
        }
        String[][] rows;
        try (InputStream in = context.getResources().openRawResource(R.raw.ntn_names);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            rows = new Gson().fromJson(reader, String[][].class);
        } catch (IOException e) {
            // A failure to read the resource becomes an unchecked exception, so view setup fails
            // rather than showing an empty list.
            throw new IllegalStateException(e);
        }
        // If any save throws, endTransaction runs without setTransactionSuccessful and rolls back,
        // so the table stays empty and the next call seeds again.
        ActiveAndroid.getDatabase().beginTransaction();
        try {
            for (String[] row : rows) {
                // Each row needs at least four strings, passed to Names in order; a shorter row
                // throws inside the transaction and nothing is committed.
                Names name = new Names(row[0], row[1], row[2], row[3]);
                name.save();
                names.add(name);
            }
            ActiveAndroid.getDatabase().setTransactionSuccessful();
        } finally {
            ActiveAndroid.getDatabase().endTransaction();
        }
        return names;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_99_names, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.home_99name);
        // Language 1 (ms) and 2 (id) read the Indonesian meaning, the others the English one.
        int lang = mGeneralStorage.getLang();
        RecyclerView list = view.findViewById(R.id.names_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The meaning column is fixed for this view; a language change shows only when the view is
        // created again.
        list.setAdapter(new NamesAdapter(loadNames(requireContext()), lang == 1 || lang == 2));
        playView = view.findViewById(R.id.names_play);
        // With no player, a click starts one; otherwise it stops and releases the current player.
        playView.setOnClickListener(v -> {
            if (player == null) {
                play();
            } else {
                stop();
            }
        });
    }

    /**
     * Playback starts in the prepared listener, so the button already shows the stop label while
     * the stream is still loading.
     */
    private void play() {
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> stop());
        // Returning true marks the error as handled, so the completion listener does not also run;
        // stop() releases the player in either case.
        player.setOnErrorListener((mp, what, extra) -> {
            log("play failed: " + what);
            stop();
            return true;
        });
        try {
            player.setDataSource(mGeneralStorage.get99NameMp3Url());
            player.prepareAsync();
            playView.setText(R.string.names_stop);
        } catch (IOException | RuntimeException e) {
            log("play failed: " + e);
            stop();
        }
    }

    /**
     * A second call only resets the label, because player is already null.
     */
    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playView.setText(R.string.names_play);
    }

    /**
     * Also true while the track is still preparing, not only while sound is playing.
     */
    public boolean isPlaying() {
        return player != null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases without calling stop(), so no text is set on a view that is being torn down;
        // the cleared field lets a new view start afresh.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Binds a fixed list; the meaning column is chosen at construction and never changes.
     */
    private static class NamesAdapter extends RecyclerView.Adapter<NameHolder> {
        private final List<Names> names;
        private final boolean indonesian;

        NamesAdapter(List<Names> names, boolean indonesian) {
            this.names = names;
            this.indonesian = indonesian;
        }

        @Override
        public NameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_99_name, parent, false));
        }

        @Override
        public void onBindViewHolder(NameHolder holder, int position) {
            Names name = names.get(position);
            // The number shown is position + 1, not the stored Id.
            holder.index.setText(String.valueOf(position + 1));
            holder.arabic.setText(name.getArabicTitle());
            holder.romaji.setText(name.getRomajiTitle());
            holder.meaning.setText(indonesian ? name.getIndonesianTitle() : name.getEnglishTitle());
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }

    private static class NameHolder extends RecyclerView.ViewHolder {
        final TextView index;
        final TextView arabic;
        final TextView romaji;
        final TextView meaning;

        NameHolder(View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.name_index);
            arabic = itemView.findViewById(R.id.name_arabic);
            romaji = itemView.findViewById(R.id.name_romaji);
            meaning = itemView.findViewById(R.id.name_meaning);
        }
    }
}
