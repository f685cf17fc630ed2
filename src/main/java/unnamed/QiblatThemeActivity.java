/*
 * Builds, in code, a vertical scroll of 160dp pictures, one for each theme. It shows the stored
 * themes at once, then fetches the server's list from qiblat/themes, saves each entry and redraws.
 * Tapping a picture clears the selected flag on every row, marks the tapped theme if it has a row,
 * and closes the screen. QiblaUtils.getTheme then reads the selected row, or falls back to the
 * built-in theme when none is selected.
 */
package unnamed;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.galvinex.solat.R;
import com.galvinex.solat.common.BaseActivity;
import com.galvinex.solat.qibla.QiblatTheme;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The compass themes: the built-in one and those the server offers (kept in the QiblatTheme
 * table), each shown by its base picture. The one tapped becomes the selected theme.
 */
public class QiblatThemeActivity extends BaseActivity {

    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.qiblat_theme);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setId(R.id.qiblat_theme_list);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // Stored themes show right away, before the network answers.
        showThemes();
        BaseProvider server = new BaseProvider();
        server.send("qiblat/themes", server.getParams(), response -> {
            JSONObject data = BaseProvider.data(response);
            JSONArray themes = data == null ? null : data.optJSONArray("themes");
            // If there is no data object or no themes array, themes stays null, the loop is
            // skipped, and the redraw just repeats the stored list.
            for (int i = 0; themes != null && i < themes.length(); i++) {
                QiblatTheme theme = new QiblatTheme();
                theme.baseUrl = themes.optJSONObject(i).optString("baseUrl");
                theme.pointerUrl = themes.optJSONObject(i).optString("pointerUrl");
                theme.save(); // a theme already kept fails the unique baseUrl and stays as it is
            }
            showThemes();
        }, error -> Logger.log("QiblatTheme", String.valueOf(error)));
    }

    private void showThemes() {
        List<QiblatTheme> themes = new ArrayList<>();
        // The built-in theme always comes first, ahead of the table's rows.
        themes.add(QiblatTheme.createDefault());
        themes.addAll(new Select().from(QiblatTheme.class).execute());
        int size = (int) DpUtil.dpToPx(this, 160f);
        // Clearing first lets the second call after the fetch rebuild the list without duplicating
        // pictures.
        list.removeAllViews();
        for (QiblatTheme theme : themes) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            ImageLoader.getInstance().displayImage(theme.baseUrl, view);
            view.setOnClickListener(v -> select(theme));
            list.addView(view);
        }
    }

    private void select(QiblatTheme theme) {
        // Clearing every row first keeps at most one theme selected.
        new Update(QiblatTheme.class).set("selected = ?", false).execute();
        // Only a theme with a row id is marked. Choosing one without a row leaves no row selected,
        // which getTheme turns into the built-in theme.
        if (theme.getAAId() != null) {
            theme.selected = true;
            theme.save();
        }
        finish();
    }
}
