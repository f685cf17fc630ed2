/*
 * Checks the greeting-card publishing path against StandInServer. call is a bare HttpURLConnection
 * helper, and firstPost reads the feed through it, so the test sees the server's result without
 * going through the app. In the first test, a saved user and a JPEG on disk feed PostcardEditor.
 * The share dialog's third item then publishes, and the test polls until the feed's first post has
 * subType 11. The second test hands NewsPublisher's upload callback an HTML page and checks that
 * both the publisher and the listener hear the outcome.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.galvinex.terminal.TerminalActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import galvinex.com.news.entity.v2.NewsItem;

import stubs.server.StandInServer;
import unnamed.NewsPublisher;
import unnamed.PostcardEditor;
import unnamed.UserInfo;
import unnamed.UserManager;

/** A greeting card posted from the editor is uploaded and published; the feed's first post shows it. */
@RunWith(RobolectricTestRunner.class)
public class ImagePostTest {

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * Relative paths resolve against the server's base URL, while absolute ones, such as media
     * URLs from a post, are used as given. A non-null body is written as UTF-8, which makes
     * HttpURLConnection send a POST. The whole response body is returned, and an error status
     * makes getInputStream throw.
     */
    static byte[] call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : StandInServer.baseUrl() + path).openConnection();
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    static JsonObject firstPost() throws Exception {
        // Posting {"firstReq":true} asks for the feed's opening page. Posts are read from
        // data.posts and post 0 is returned, so an empty feed throws.
        String feed = new String(call("content/post/", "{\"firstReq\":true}"), StandardCharsets.UTF_8);
        JsonArray posts = JsonParser.parseString(feed).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("posts");
        return posts.get(0).getAsJsonObject();
    }

    @Test
    public void postedGreetingCardIsUploadedAndFirstInTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo("u2", "sara@example.com", "Sara", "");
        user.nickName = "Sara";
        // The user is saved before the editor opens; the published post's ugc field is expected to
        // carry the nickname set here.
        new UserManager(app).saveUser(user);
        File photo = new File(app.getFilesDir(), "photo.jpg");
        // A 64x48 solid-blue JPEG written to internal storage is the photo the editor is opened
        // with by path.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // The editor is started from the application context. Its intent is then read back from
        // the application's shadow and built into a TerminalActivity.
        PostcardEditor.Companion.open(app, photo.getPath(), 0, 0, true, false);
        Intent editor = shadowOf(app).getNextStartedActivity();
        TerminalActivity host = Robolectric.buildActivity(TerminalActivity.class, editor).setup().get();
        // Item 2 of the share dialog publishes. The post shows up in the feed only later, hence
        // the polling below.
        shadowOf(host).clickMenuItem(R.id.menu_share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);

        waitFor(() -> {
            try {
                // Any failure, such as an empty feed or a missing field, counts as not ready, so
                // waitFor keeps polling.
                return firstPost().get("subType").getAsInt() == 11;
            } catch (Exception e) {
                return false;
            }
        });
        JsonObject post = firstPost();
        assertEquals("Sara", post.get("ugc").getAsString());
        // The media entry is an absolute URL, which call uses unchanged. More than 100 bytes shows
        // a real image body came back.
        byte[] image = call(post.getAsJsonArray("media").get(0).getAsString(), null);
        assertTrue(image.length > 100);
    }

    /** An upload answered with a page that is not the server's JSON (a proxy's, say) ends as a failed upload. */
    @Test
    public void anUploadAnsweredWithAPageEndsAsFailed() {
        // Both callbacks append to one string, so the final assertion checks the order as well as
        // what was heard.
        AtomicReference<String> heard = new AtomicReference<>("");
        NewsPublisher publisher = new NewsPublisher(RuntimeEnvironment.getApplication(), new NewsItem(),
                cancel -> Unit.INSTANCE, item -> {
                    heard.set(heard.get() + " finished:" + item);
                    return Unit.INSTANCE;
                });
        // The callback reports through a main-looper Handler, which is why the looper is idled
        // before the check.
        NewsPublisher.UploadCallback callback = new NewsPublisher.UploadCallback(new Handler(Looper.getMainLooper()), new NewsPublisher.UploadListener() {
            @Override
            public void onUploaded(List<String> imageUrls) {
                heard.set(heard.get() + " uploaded");
            }

            @Override
            public void onUploadFailed() {
                heard.set(heard.get() + " failed");
            }
        }, publisher);
        Request request = new Request.Builder().url(StandInServer.baseUrl() + "upload").build();
        // A 200 OK whose body is an HTML page, not JSON, is handed straight to onResponse. The
        // Call built here is never executed.
        callback.onResponse(new OkHttpClient().newCall(request), new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create("<html>Please wait</html>", MediaType.get("text/html"))).build());
        shadowOf(Looper.getMainLooper()).idle();
        // Expected: the publisher's finish callback with a null item, then onUploadFailed. Any
        // "uploaded" would break the match.
        assertEquals(" finished:null failed", heard.get());
    }
}
