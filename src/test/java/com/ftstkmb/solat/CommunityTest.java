package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.news.entity.v2.NewsItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.CommunityDetailFragment;
import unnamed.MyRequestsFragment;
import unnamed.UserInfo;
import unnamed.UserManager;

/** N7: a doa request typed in the topic's sheet becomes a post of the topic, listed under the user's requests. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    static MyRequestsFragment myRequests(Fragment topic) {
        for (Fragment f : topic.getChildFragmentManager().getFragments()) {
            if (f instanceof MyRequestsFragment && f.getView() != null) return (MyRequestsFragment) f;
        }
        return null;
    }

    static boolean lists(MyRequestsFragment list, String brief) {
        for (NewsItem item : list.getMAdapter().getData()) if (brief.equals(item.brief)) return true;
        return false;
    }

    @Test
    public void doaRequestSentAppearsInItsTopic() throws Exception {
        UserInfo user = new UserInfo("u1", "amin@example.com", "Amin", "");
        user.nickName = "Amin";
        new UserManager(RuntimeEnvironment.getApplication()).saveUser(user);
        NewsItem topic = new NewsItem();
        topic.id = "t2";
        topic.type = 1;
        topic.subType = 3;
        topic.title = "Doa requests";
        topic.authorId = "a3";
        topic.author = "Doa Corner";
        Bundle args = new Bundle();
        args.putSerializable("news_item", topic);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(CommunityDetailFragment.class, args, 0)).setup().get();
        Fragment page = host.getFragment();
        waitFor(() -> myRequests(page) != null);
        MyRequestsFragment mine = myRequests(page);

        host.findViewById(R.id.comment_label).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("Please pray for my exams");
        sheet.findViewById(R.id.comment_post_round_btn).performClick();
        waitFor(() -> lists(mine, "Please pray for my exams"));

        // the page's own menu, which the fragment host shows: Share opens the share sheet
        shadowOf(host).clickMenuItem(R.id.menu_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());
    }
}
