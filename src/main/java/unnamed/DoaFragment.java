/*
 * Serves three screens from one fragment class, chosen by its arguments. With extra_data it is a
 * swipeable page handled by the base class; without it, it is a list. With no doaType, it lists
 * the types, and a tap reopens this fragment with the chosen type's id and title. With a doaType,
 * it lists that type's doas ordered by cIndex, and a tap opens ItemDetailActivity at that
 * position. loadTypes seeds the database from a raw JSON resource when no types are stored.
 */
package unnamed;

import android.content.Context;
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
import com.galvinex.solat.common.doa.IDoaItem;
import com.galvinex.solat.common.fragment.SwipeNavigationFragment;
import com.galvinex.solat.doa.entity.DoaItem;
import com.galvinex.solat.doa.entity.DoaType;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import galvinex.com.common.base.BaseTerminalActivity;

/**
 * The doa screens. Opened with a list ("extra_data", from newInstance) it is one doa's page; from
 * the home grid it lists the doa types, and with a "doaType" the doas of that type, each opening
 * its detail with the player (ItemDetailActivity).
 */
public class DoaFragment extends BaseDoaFragment {

    public static DoaFragment newInstance(List<? extends IDoaItem> doas, int index) {
        DoaFragment fragment = new DoaFragment();
        fragment.setArguments(SwipeNavigationFragment.buildArguments(doas, index, 0));
        return fragment;
    }

    /** The stored doa types; the list shipped in res/raw (types and their doas) is stored first if there are none. */
    public static List<DoaType> loadTypes(Context context) {
        // A non-empty table means seeding has already happened, so the raw file is read only when
        // the table is empty.
        List<DoaType> types = new Select().from(DoaType.class).orderBy("Id").execute();
        if (!types.isEmpty()) {
            return types;
        }
        JsonObject data;
        // try-with-resources closes both the reader and the stream, even when parsing throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.doa);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so the caller never gets a partial list.
            throw new IllegalStateException(e);
        }
        Gson gson = new Gson();
        // All inserts run in one transaction. If any parse or save throws, endTransaction runs
        // without setTransactionSuccessful and rolls everything back. A later call then finds an
        // empty table and seeds again.
        ActiveAndroid.getDatabase().beginTransaction();
        try {
            for (JsonElement t : data.getAsJsonArray("types")) {
                DoaType type = new DoaType();
                type.type = t.getAsJsonObject().get("type").getAsString();
                type.title = t.getAsJsonObject().get("title").getAsString();
                // The type must be saved before its doas so that getAAId returns the row id they
                // reference.
                type.save();
                types.add(type);
                for (JsonElement d : t.getAsJsonObject().getAsJsonArray("doas")) {
                    // Gson fills each doa's fields straight from its JSON object. Only doaTypeId
                    // is set by hand.
                    DoaItem doa = gson.fromJson(d, DoaItem.class);
                    doa.doaTypeId = type.getAAId();
                    doa.save();
                }
            }
            ActiveAndroid.getDatabase().setTransactionSuccessful();
        } finally {
            ActiveAndroid.getDatabase().endTransaction();
        }
        return types;
    }

    private boolean isPage() {
        return requireArguments().containsKey("extra_data");
    }

    @Override
    protected boolean isSwipeEnabled() {
        return isPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return isPage() ? super.onCreateView(inflater, container, savedInstanceState)
                : inflater.inflate(R.layout.fragment_doa_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (isPage()) {
            super.onViewCreated(view, savedInstanceState);
            return;
        }
        RecyclerView list = view.findViewById(R.id.doa_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The default of -1 marks the top-level screen: with no doaType argument, the type list is
        // shown.
        long typeId = requireArguments().getLong("doaType", -1);
        if (typeId < 0) {
            ((BaseTerminalActivity) requireActivity()).setTitle(R.string.home_doa);
            List<DoaType> types = loadTypes(requireContext());
            list.setAdapter(new TitleAdapter(types.size()) {
                @Override
                String title(int position) {
                    return types.get(position).title;
                }

                @Override
                void open(int position) {
                    Bundle args = new Bundle();
                    // The reopened fragment receives the type's row id and title, so it takes the
                    // else branch below.
                    args.putLong("doaType", types.get(position).getAAId());
                    args.putString("doaTypeTitle", types.get(position).title);
                    ActivityLauncher.Companion.start(getContext(), DoaFragment.class, args);
                }
            });
        } else {
            ((BaseTerminalActivity) requireActivity()).setTitleText(requireArguments().getString("doaTypeTitle"));
            // The language is read once, when the list is built. A later change shows only after
            // the screen is rebuilt.
            int lang = mGeneralStorage.getLang();
            // The query filters on the doaType column using the id passed in the arguments.
            List<DoaItem> doas = new Select().from(DoaItem.class).where("doaType = ?", typeId).orderBy("cIndex").execute();
            list.setAdapter(new TitleAdapter(doas.size()) {
                @Override
                String title(int position) {
                    return doas.get(position).getTitle(lang);
                }

                @Override
                void open(int position) {
                    // The whole list is passed along with the tapped position, not just the single
                    // doa.
                    ActivityLauncher.Companion.start(getContext(), ItemDetailActivity.class, ItemDetailActivity.newArguments(doas, position));
                }
            });
        }
    }

    /** Numbered rows (doa_secondary_item) that open their item when tapped. */
    abstract static class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The count is fixed when the adapter is created. The list behind it is not re-read
         * afterwards.
         */
        private final int count;

        TitleAdapter(int count) {
            this.count = count;
        }

        abstract String title(int position);

        abstract void open(int position);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.doa_secondary_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.doa_item_index)).setText((position + 1) + ".");
            ((TextView) holder.itemView.findViewById(R.id.doa_item_title)).setText(title(position));
            // The position is read when the row is tapped, not when it is bound, so it stays right
            // if rows have moved since.
            holder.itemView.setOnClickListener(v -> open(holder.getBindingAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
