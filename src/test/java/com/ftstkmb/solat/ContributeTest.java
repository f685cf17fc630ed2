package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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
import unnamed.ContributeFragment;
import unnamed.UserInfo;
import unnamed.UserManager;

/** N7: on a post open to contributions, the button (with a signed-in user) joins it and adds the user. */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void contributeAddsTheUser() throws Exception {
        UserInfo user = new UserInfo("u3", "hana@example.com", "Hana", "");
        user.nickName = "Hana";
        new UserManager(RuntimeEnvironment.getApplication()).saveUser(user);
        NewsItem post = new NewsItem();
        post.id = "p4";
        post.type = 1;
        post.subType = 3;
        Bundle args = new Bundle();
        args.putSerializable("news_item", post);
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class,
                BaseTerminalActivity.createFragmentIntent(ContributeFragment.class, args, 0)).setup().get();
        View button = host.findViewById(R.id.btn_contribute);
        waitFor(() -> host.findViewById(R.id.contribute_layout).getVisibility() == View.VISIBLE);

        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView summary = (TextView) host.findViewById(R.id.contribute_summary);
        waitFor(() -> summary.getText().toString().startsWith("1 "));
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.contribute_recyclerView)).getAdapter().getItemCount());
    }
}
