/*
 * Feeds FCM messages straight to MyFcmListenerService, then reads the resulting notification by id
 * from the shadow NotificationManager, along with the intent saved in its content PendingIntent.
 * The first test covers a comment, a post-publish and a general event. It follows the post's tap
 * through the splash and home to the detail screen, then waits for the server to hold three
 * receipts. The second test resets Firebase, seeds an old language topic, launches the splash and
 * runs each RegistrationIntentService start it makes, recording every topic change in order.
 */
package com.ftstkmb.solat;

import static com.ftstkmb.solat.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galvinex.news.NewsDetailActivity;
import com.galvinex.solat.storage.GeneralStorage;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.fcm.MyFcmListenerService;
import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.news.entity.v2.NewsItem;
import galvinex.com.news.fcm.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import unnamed.AdConfig;
import unnamed.CommentFragment;
import unnamed.ContributeFragment;

/** Each push event becomes a notification whose tap opens its target through the splash; the topics change. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Builds a message whose ie_key JSON holds the event and msgId, plus the alert JSON and any
     * extra data, and passes it to a freshly set-up service. The notification is then looked up
     * under notifyId, and the test fails with the event name when it is missing.
     */
    private static Notification push(int notifyId, String event, String msgId, String alert, String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("ie_key", "{\"event\":\"" + event + "\",\"msgId\":\"" + msgId + "\"}")
                .addData("alert", alert);
        // Extra data comes as alternating keys and values; "postId", "p4", "commentId", "c9" adds
        // postId=p4 and commentId=c9. An odd count would index past the end.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(notifyId);
        assertNotNull(event, shown);
        return shown;
    }

    private static Intent opens(Notification shown) {
        // Every tap must go through SplashActivity. getSavedIntent exposes the intent wrapped by
        // the PendingIntent so its extras can be checked.
        Intent intent = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachEventKindBecomesANotificationThatOpensItsTarget() throws Exception {
        StandInServer.start();
        // A comment notification is expected under the hash of its post id, p4.
        Notification comment = push("p4".hashCode(), "COMMENT", "m1",
                "{\"title_loc_key\":\"comment.notify.user\",\"title_loc_args\":[\"Bilal\"],\"body\":\"Thank you\"}",
                "postId", "p4", "commentId", "c9");
        // The title is built from the loc key and its argument, Bilal.
        assertEquals("Bilal replied to your comment", comment.extras.getString(Notification.EXTRA_TITLE));
        Intent open = opens(comment);
        assertEquals("p4", ((NewsItem) open.getSerializableExtra("news_item")).id);
        assertEquals("c9", open.getStringExtra(CommentFragment.Companion.getCommentIdKey()));

        Intent post = opens(push("p1".hashCode(), "POST-PUBLISH", "m2", "{\"title\":\"New post\",\"body\":\"Five habits\"}",
                "id", "p1", "type", "1", "subType", "0"));
        // The post-publish tap names ContributeFragment as the fragment to open and carries post
        // p1.
        assertEquals(ContributeFragment.class.getName(), post.getStringExtra("fragment"));
        assertEquals("p1", ((NewsItem) post.getSerializableExtra("news_item")).id);
        // tapped: the splash hands the post to home, which opens its detail
        AppTest.bindServices();
        Intent home = AppTest.next(Robolectric.buildActivity(SplashActivity.class, post).setup().get(), 10000);
        HomepageActivity homepage = Robolectric.buildActivity(HomepageActivity.class, home).setup().get();
        Intent detail = AppTest.next(homepage, 1000);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", ((NewsItem) detail.getSerializableExtra("news_item")).id);

        // A general event has no post, so its notification is expected under the hash of its
        // msgId, m3.
        Notification general = push("m3".hashCode(), "SALE", "m3", "{\"title\":\"Hello\",\"body\":\"Ramadan offers\"}");
        assertEquals("Ramadan offers", general.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("general", opens(general).getStringExtra("from"));
        // The test polls until the server holds three receipts, one for each push sent in this
        // test, as they arrive asynchronously.
        waitFor(() -> StandInServer.start().store().list("pushReceipts").size() == 3);
    }

    /** The splash subscribes the device to its country, language and version topics, the old language topic dropped. */
    @Test
    public void theSplashChangesTheDevicesTopics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseApp.clearInstancesForTest(); // Firebase keeps the first test's application in this JVM
        FirebaseApp.initializeApp(app);
        // Seeding the old language topic I-post-ms lets the test see it replaced by I-post-en
        // instead of merely added.
        new GeneralStorage(app).setCurrentTopic("language", "I-post-ms");
        StandInServer.start();
        AppTest.bindServices();
        Robolectric.buildActivity(SplashActivity.class).setup();
        List<String> changes = new ArrayList<>();
        waitFor(() -> {
            // Each poll drains the recorded service starts, recording and running only the
            // RegistrationIntentService ones through create and startCommand; other services are
            // skipped.
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                if (RegistrationIntentService.class.getName().equals(started.getComponent().getClassName())) {
                    // Each change is recorded as "pre -> now"; pre is null when the device had no
                    // earlier topic of that kind.
                    changes.add(started.getStringExtra("pre") + " -> " + started.getStringExtra("now"));
                    Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
                }
            }
            return changes.size() >= 5;
        });
        // The order is fixed: country, language, the replaced I-post topic, then the two version
        // topics.
        assertEquals(List.of("null -> C-US", "null -> L-en", "I-post-ms -> I-post-en", "null -> V-Android",
                "null -> V-Android-" + AdConfig.getVersionName()), changes);
        // Firebase took the changes (it keeps them until it reaches its server)
        waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
    }
}
