package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.comment;
import static com.ftstkmb.solat.AppTest.shownTab;
import static com.ftstkmb.solat.AppTest.signIn;
import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvinex.news.NewsDetailActivity;

import galvinex.com.news.R;
import galvinex.com.news.detail.comments.Comment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.ListAdapter2;
import unnamed.NewsApi;

/** Commenting asks for login first; a comment posted from the sheet shows in the tree, and a reply under it; more replies behind a row. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Measures and lays the list out on a 1080 by 4000 area so it binds its rows and children can
     * be clicked, then returns the adapter's full data list.
     */
    @SuppressWarnings("unchecked")
    static List<Comment> rows(RecyclerView tree) {
        tree.measure(0, 0);
        tree.layout(0, 0, 1080, 4000);
        return ((ListAdapter2<Comment, ?>) tree.getAdapter()).getData();
    }

    @Test
    public void aCommentShowsInTheTreeAndAReplyUnderIt() throws Exception {
        NewsDetailActivity detail = NewsDetailTest.open(NewsDetailTest.card("p4"));
        detail.findViewById(R.id.comment_label).performClick();
        // Without a signed-in user the comment label starts the login activity instead of opening
        // the sheet.
        assertEquals("com.galvinex.account.LoginDialogActivity", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signIn("u1", "Aminah");
        detail.findViewById(R.id.comment_label).performClick();
        // Once signed in, the same click shows the comment sheet as the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText("Ameen, get well soon");
        sheet.findViewById(R.id.comment_post_round_btn).performClick();
        // Posting switches the detail page to its comment tab, so the tree is read only after that
        // tab shows.
        waitFor(() -> "CommentFragment".equals(shownTab(detail)));
        RecyclerView tree = (RecyclerView) detail.findViewById(R.id.comment_list);
        waitFor(() -> rows(tree).size() == 1);
        assertEquals("Ameen, get well soon", rows(tree).get(0).getContent());

        // Signs in as a second user, then clicks the first row to reply to Aminah's comment.
        signIn("u2", "Bilal");
        tree.getChildAt(0).performClick();
        ((EditText) detail.findViewById(R.id.comment_input)).setText("Thank you");
        detail.findViewById(R.id.comment_send).performClick();
        waitFor(() -> rows(tree).size() == 2);
        Comment reply = rows(tree).get(1);
        assertEquals("Thank you", reply.getContent());
        assertEquals(Comment.Companion.getLevelChild(), reply.getItemType());
        // The reply names the author it answers, which is the first comment's author.
        assertEquals("Aminah", reply.getReply().getName());
    }

    @Test
    public void repliesPastTheFirstThreeComeWithTheMoreRow() throws Exception {
        // The server is started before signing in, and start is called again to reach its store
        // and read the seeded question's id.
        StandInServer.start();
        signIn("u5", "Hana");
        comment("p7", null, "Which masjid?");
        String asked = StandInServer.start().store().find("newsComments", "content", "Which masjid?").get("id").getAsString();
        signIn("u6", "Umar");
        // Five answers under the same question, all by the second user.
        for (int i = 1; i <= 5; i++) comment("p7", asked, "Answer " + i);

        NewsDetailActivity detail = NewsDetailTest.open(NewsDetailTest.card("p7"));
        detail.findViewById(R.id.bottom_news_comment_layout).performClick();
        // Runs queued main-looper work so the click's tab change can take place.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor(() -> "CommentFragment".equals(shownTab(detail)));
        RecyclerView tree = (RecyclerView) detail.findViewById(R.id.comment_list);
        // Five rows: the question, Answer 1 to 3, and a more row whose type is the child level
        // plus the more type.
        waitFor(() -> rows(tree).size() == 5);
        assertEquals("Answer 3", rows(tree).get(3).getContent());
        assertEquals(Comment.Companion.getLevelChild() + Comment.Companion.getTypeMore(), rows(tree).get(4).getItemType());

        // Clicking the more row loads the rest: the row is replaced by Answer 4 and 5, so 5 rows
        // become 6 and the last is Answer 5 as a plain child.
        tree.getChildAt(4).performClick();
        waitFor(() -> rows(tree).size() == 6);
        assertEquals("Answer 5", rows(tree).get(5).getContent());
        assertEquals(Comment.Companion.getLevelChild(), rows(tree).get(5).getItemType());
    }

    /** A comment as the server lists it, with its replies, can be kept (as a bundle keeps it) and read back. */
    @Test
    public void aCommentWithItsRepliesIsKeptWhole() throws Exception {
        StandInServer.start();
        signIn("u7", "Yusuf");
        comment("p3", null, "May Allah accept it");
        String asked = StandInServer.start().store().find("newsComments", "content", "May Allah accept it").get("id").getAsString();
        comment("p3", asked, "Ameen");
        AtomicReference<Comment> listed = new AtomicReference<>();
        // The success callback keeps the first comment of the returned list; errors are ignored,
        // so a failed call only ends in the wait below.
        NewsApi.getService().getComments("p3", null, 0, response -> listed.set(response.data.getList().get(0)), error -> { });
        waitFor(() -> listed.get() != null);
        assertNotNull(listed.get().getReplies());

        // Java serialisation round trip, which needs the comment and its nested replies to be
        // serialisable.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(listed.get());
        }
        Comment kept = (Comment) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("May Allah accept it", kept.getContent());
        assertEquals("Ameen", kept.getReplies().getList().get(0).getContent());
    }
}
