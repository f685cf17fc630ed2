/*
 * Drives a feed post's contribute flow under Robolectric against the StandInServer, which is
 * started once before the test. With no user signed in, a click on the contribute button starts
 * the login dialog activity. Once a user is signed in, the same click opens a confirmation dialog
 * whose positive button joins the post. The summary text and the contributor list then show one
 * contributor.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.account.LoginDialogActivity;
import com.galvinex.news.NewsDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/** A contributable post opened from the feed shows its contribute button: it asks for login first, then joins the post and adds the user. */
@RunWith(RobolectricTestRunner.class)
public class ContributeTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    @Test
    public void contributeAsksForLoginThenAddsTheUser() throws Exception {
        // Null id and name leave no user signed in, so the first click below is expected to route
        // to the login activity.
        AppTest.signIn(null, null);
        NewsDetailActivity host = AppTest.feedPost("p4");
        View button = host.findViewById(R.id.btn_contribute);
        // The button is clicked only after its layout becomes visible, which happens later than
        // setup, hence the polling.
        waitFor(() -> host.findViewById(R.id.contribute_layout).getVisibility() == View.VISIBLE);
        button.performClick();
        assertEquals(LoginDialogActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        AppTest.signIn("u3", "Hana");
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView summary = (TextView) host.findViewById(R.id.contribute_summary);
        waitFor(() -> summary.getText().toString().startsWith("1 "));
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.contribute_recyclerView)).getAdapter().getItemCount());
    }
}
