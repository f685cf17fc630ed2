package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galvinex.news.NewsDetailActivity;
import com.galvinex.terminal.TerminalActivity;

import galvinex.com.news.entity.v2.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.MyRequestsFragment;

/** A doa request's topic, opened from its post's detail, takes a request typed in its sheet and lists it under the user's requests. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Returns the topic's child MyRequestsFragment once its view exists, or null before then, so
     * callers wait on it.
     */
    static MyRequestsFragment myRequests(Fragment topic) {
        for (Fragment f : topic.getChildFragmentManager().getFragments()) {
            if (f instanceof MyRequestsFragment && f.getView() != null) return (MyRequestsFragment) f;
        }
        return null;
    }

    /**
     * True when any item in the list's adapter data has exactly this brief.
     */
    static boolean lists(MyRequestsFragment list, String brief) {
        for (NewsItem item : list.getMAdapter().getData()) if (brief.equals(item.brief)) return true;
        return false;
    }

    @Test
    public void doaRequestSentAppearsInItsTopic() throws Exception {
        AppTest.signIn("u1", "Amin");
        NewsDetailActivity post = AppTest.feedPost("p4");
        post.findViewById(R.id.news_detail_topic).performClick();
        // Builds the activity from the intent the topic click started; setup runs it through its
        // lifecycle so its fragment and menu exist.
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        Fragment page = host.getFragment();
        waitFor(() -> myRequests(page) != null);
        MyRequestsFragment mine = myRequests(page);

        // The comment label on the topic page opens the same comment sheet that is used for news
        // comments.
        host.findViewById(R.id.comment_label).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("Please pray for my exams");
        sheet.findViewById(R.id.comment_post_round_btn).performClick();
        waitFor(() -> lists(mine, "Please pray for my exams"));

        // the page's own menu, which the fragment host shows: Share opens the share sheet
        shadowOf(host).clickMenuItem(R.id.menu_share);
        // Share starts a chooser intent instead of a particular app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());
    }
}
