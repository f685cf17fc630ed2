/*
 * Drives the search screen through Robolectric, starting from the home screen's search button.
 * Each screen that gets launched is rebuilt by hand from the intent recorded by the shadow of the
 * activity that started it. results() types a word, presses search, checks that the next intent
 * names SearchResultFragment, and returns that fragment. The tests check trending keywords, the
 * recent list, found posts in order, the empty view, deduplicated history that stays cleared after
 * a rebuild, and hiding an already hidden keyboard.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.next;
import static com.ftstkmb.solat.AppTest.texts;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.search.SearchFragment;
import galvinex.com.mplus.search.SearchResultFragment;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** The search screen, opened from the Home tab, shows trending keywords; a search is kept under recent and lists the posts the server finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        // One server start serves every test in the class.
        StandInServer.start();
    }

    /** The search screen as the Home tab's search button opens it. */
    private static TerminalActivity search() {
        HomepageActivity home = AppTest.home(0);
        home.findViewById(R.id.home_search).performClick();
        // Robolectric does not launch the started activity itself, so the recorded intent is built
        // into a new TerminalActivity.
        return Robolectric.buildActivity(TerminalActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** The results screen for the word typed in the search screen. */
    private static SearchResultFragment results(TerminalActivity search, String word) {
        ((EditText) search.findViewById(R.id.search_input)).setText(word);
        search.findViewById(R.id.btn_search).performClick();
        Intent results = next(search, 1000);
        assertNotNull(results);
        // Checked before the cast, so a wrong route fails as an assertion rather than as a
        // ClassCastException.
        assertEquals(SearchResultFragment.class.getName(), results.getStringExtra("fragment"));
        return (SearchResultFragment) Robolectric.buildActivity(TerminalActivity.class, results).setup().get().getFragment();
    }

    @Test
    public void searchKeepsTheWordAndListsThePostsFoundOrNone() throws Exception {
        TerminalActivity search = search();
        RecyclerView trending = (RecyclerView) search.findViewById(R.id.trending_results_rv);
        // Handed to waitFor rather than asserted once, so the trending list has time to fill.
        waitFor(() -> texts(trending, R.id.search_value).contains("ramadan"));

        SearchResultFragment found = results(search, "verse");
        // The recent list is read on the search screen itself, which still holds the word after
        // the results screen is started.
        assertEquals(List.of("verse"), texts((RecyclerView) search.findViewById(R.id.recent_search_rv), R.id.search_value));
        // The wait ends once two posts are there; the exact comparison below then also catches
        // extra posts or a wrong order.
        waitFor(() -> found.getMAdapter().getData().size() >= 2);
        List<String> ids = new ArrayList<>();
        for (NewsItem item : found.getMAdapter().getData()) ids.add(item.id);
        // The order matters: p3 must come before p12.
        assertEquals(List.of("p3", "p12"), ids);

        // a word no post holds: the results screen shows its empty view
        SearchResultFragment none = results(search, "zakat");
        // The empty view lives in the common module's resources, so its id comes from that
        // module's R.
        waitFor(() -> none.requireView().findViewById(galvinex.com.common.R.id.nothing_container).getVisibility() == View.VISIBLE);
        // The empty view alone is not enough; the adapter must also hold no posts.
        assertEquals(0, none.getMAdapter().getData().size());
    }

    /** A word searched again is kept once; clearing the history empties it for good (the stored rows too). */
    @Test
    public void historyKeepsAWordOnceAndClearsForGood() throws Exception {
        TerminalActivity search = search();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText("doa");
        search.findViewById(R.id.btn_search).performClick();
        input.setText("doa");
        // The same word is searched a second time, so the single-item list below shows that
        // duplicates are merged.
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView recent = (RecyclerView) search.findViewById(R.id.recent_search_rv);
        assertEquals(List.of("doa"), texts(recent, R.id.search_value));

        // Clearing asks for confirmation, so the dialog's positive button is pressed next.
        search.findViewById(R.id.btn_delete_history).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the clearing work runs before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), texts(recent, R.id.search_value));
        // A new screen built from the same intent reads history afresh, so an empty list there
        // shows the stored rows are gone too.
        TerminalActivity again = Robolectric.buildActivity(TerminalActivity.class, search.getIntent()).setup().get();
        assertEquals(List.of(), texts((RecyclerView) again.findViewById(R.id.recent_search_rv), R.id.search_value));
    }

    /** The keyboard closed already stays closed when the search screen hides it. */
    @Test
    public void hidingTheKeyboardKeepsItHidden() {
        TerminalActivity search = search();
        InputMethodManager keyboard = search.getSystemService(InputMethodManager.class);
        View input = search.findViewById(R.id.search_input);
        // The keyboard is closed first, so the assertion covers hideKeyboard being called while it
        // is already hidden.
        keyboard.hideSoftInputFromWindow(input.getWindowToken(), 0);
        ((SearchFragment) search.getFragment()).hideKeyboard();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }
}
