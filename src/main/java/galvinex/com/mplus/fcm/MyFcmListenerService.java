/*
 * Turns Firebase data messages into system notifications. onMessageReceived reads the event name
 * and message id from the JSON in ie_key, then dispatches to one handler per event; unrecognised
 * events take the general path. Handlers report the push through PushReporter, parse an
 * AlertObject for the text, and build a launch intent through the SplashActivity or
 * DailyVerseIntents helpers. postNotification then wraps that intent and posts the notification.
 * The chosen notification id and request code decide which notifications replace one another.
 */
package galvinex.com.mplus.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ftstkmb.solat.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import galvinex.com.mplus.HomepageActivity;
import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.news.entity.v2.DailyVerse;
import galvinex.com.news.entity.v2.NewsItem;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommentFragment;
import unnamed.CommentStorage;
import unnamed.DailyVerseIntents;
import unnamed.DeepLinks;
import unnamed.GsonProvider;
import unnamed.NewsBundles;
import unnamed.NotificationHelper;
import unnamed.PushReporter;
import androidx.core.app.NotificationCompat;

public class MyFcmListenerService extends FirebaseMessagingService {

    private void logDebug(String msg) {

    }

    /**
     * Builds the intent with SplashActivity.createFragmentIntent for the resolved target class,
     * carrying the item's bundle plus msgId and event. item.id.hashCode() serves as both request
     * code and notification id. A second push for the same post therefore replaces the earlier
     * notification, and FLAG_UPDATE_CURRENT swaps in the new extras.
     */
    private void showNewsNotification(String msgId, String eventName, NewsItem item, String commentId, AlertObject alert) {
        String key = getPushKey(eventName);
        Class target = DeepLinks.INSTANCE.resolveTargetClass(this, item);
        int requestCode = DeepLinks.INSTANCE.resolveRequestCode(item);
        Intent intent = SplashActivity.createFragmentIntent(this, key, target, requestCode);
        Bundle bundle = NewsBundles.toBundle(item);
        bundle.putString("msgId", msgId);
        bundle.putString("event", eventName);
        if (commentId != null) {
            bundle.putString(CommentFragment.Companion.getCommentIdKey(), commentId);
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists from API 23; older versions get only FLAG_UPDATE_CURRENT.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, item.id.hashCode(), intent, flag);
        postNotification(item.id.hashCode(), alert, pendingIntent, null);
    }

    /**
     * Shared by every display path. It builds from the helper's builder, then sets the text, theme
     * colour, small icon and tap intent. The notification is posted under notifyId, replacing any
     * notification already shown with that id.
     */
    private void postNotification(
            int notifyId,
            AlertObject alert,
            PendingIntent pendingIntent,
            Bitmap icon) {
        logDebug("start notification");

        NotificationCompat.Builder builder = NotificationHelper.Companion.createBuilder(this);
        String title = alert.getTitle(this);
        builder.setTicker(title)
                .setContentText(alert.getBody(this))
                .setColor(ContextCompat.getColor(this, R.color.theme))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent);

        // An empty title, which AlertObject returns when nothing resolves, leaves the content
        // title unset. The ticker still gets the empty string.
        if (!title.isEmpty()) {
            builder.setContentTitle(title);
        }

        if (icon != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(icon));
            builder.setLargeIcon(icon);
        }

        Notification notification = builder.build();
        // Tapping the notification dismisses it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Public visibility shows the full content on the lock screen; the field exists from
        // Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notification.visibility = Notification.VISIBILITY_PUBLIC;
        }

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            mNotificationManager.notify(notifyId, notification);
        }
    }

    /**
     * Uses the fixed id 100 for both the request code and the notification. At most one
     * daily-verse notification is shown, and each new one replaces the last.
     */
    private void showDailyVerseNotification(String msgId, String eventName, DailyVerse dailyVerse, AlertObject alert) {
        String key = getPushKey(eventName);
        Intent intent = DailyVerseIntents.createIntent(this, msgId, eventName, key, dailyVerse);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

        final int notifyId = 100;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyId, intent, flag);

        postNotification(notifyId, alert, pendingIntent, null);
    }

    /**
     * Maps an event to the tracking key passed with the intent. COMMENTS and any other event fall
     * through to not_set.
     */
    private String getPushKey(String eventName) {
        final String key;
        switch (eventName) {
            case "POST-PUBLISH": {
                key = "push_notification_followed_post";
                break;
            }
            case "POST-RECOMMEND": {
                key = "push_notification_suggested_post";
                break;
            }
            case "COMMENT": {
                key = "push_notification_comment";
                break;
            }
            default: {
                key = "not_set";
                break;
            }
        }


        return key;
    }

    /**
     * Fallback for unknown events: the intent uses key general and no target class. The id and
     * request code come from msgId.hashCode(), so distinct messages stack rather than replace each
     * other unless their hashes collide.
     */
    private void handleGeneralPush(String msgId, String eventName, Map<String, String> extra) {
        // Reported before anything is built, so the report goes out even if building the
        // notification later fails.
        new PushReporter().reportPushReceivedAndDisplay(msgId, eventName, "");

        String key = "general";
        Intent intent = SplashActivity.createFragmentIntent(this, key, null, 0);
        intent.putExtra("msgId", msgId);
        intent.putExtra("event", eventName);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, msgId.hashCode(), intent, flag);
        String alertJson = extra.get("alert");
        AlertObject alert = GsonProvider.getGson().fromJson(alertJson, AlertObject.class);
        postNotification(msgId.hashCode(), alert, pendingIntent, null);
    }

    /**
     * Builds a minimal NewsItem from the id, type and subType fields. If type or subType is
     * missing or not numeric, parseInt throws and the error is printed. The item then keeps its
     * defaults for whatever was not yet set.
     */
    private void handlePostPublish(String msgId, String eventName, Map<String, String> extra) {
        String alertJson = extra.get("alert");
        AlertObject alert = GsonProvider.getGson().fromJson(alertJson, AlertObject.class);
        String postId = extra.get("id");
        NewsItem item = new NewsItem();
        item.id = postId;
        try {
            item.type = Integer.parseInt(extra.get("type"));
            item.subType = Integer.parseInt(extra.get("subType"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        item.display = 11;

        new PushReporter().reportPushReceivedAndDisplay(msgId, eventName, postId);

        // A dailyVerse field switches to the daily-verse notification in place of the news one;
        // both use the same alert text.
        if (extra.containsKey("dailyVerse")) {
            DailyVerse verse = GsonProvider.getGson().fromJson(extra.get("dailyVerse"), DailyVerse.class);
            showDailyVerseNotification(msgId, eventName, verse, alert);
        } else {
            showNewsNotification(msgId, eventName, item, null, alert);
        }
    }

    /**
     * Shows at most one post. It scans the posts array in order, skips any id CommentStorage marks
     * as seen, notifies for the first unseen one and returns. If every post is seen, the array is
     * empty or the JSON fails, it only reports receipt, without display.
     */
    private void handlePostRecommend(String msgId, String eventName, Map<String, String> extra) {
        try {
            JSONArray posts = new JSONArray(extra.get("posts"));
            CommentStorage commentStorage = new CommentStorage(this);
            JSONObject jsonObject;
            for (int i = 0; i < posts.length(); i++) {
                jsonObject = posts.getJSONObject(i);
                String postId = jsonObject.getString("id");
                if (commentStorage.isSeen(postId)) {
                    continue;
                }

                // Recommended posts carry literal title and brief text, so the alert has no
                // localization keys.
                AlertObject alert = new AlertObject();
                alert.title = jsonObject.getString("title");
                alert.body = jsonObject.getString("brief");

                NewsItem item = new NewsItem();
                item.id = postId;
                item.type = jsonObject.getInt("type");
                item.subType = jsonObject.getInt("subType");

                item.display = 12;

                new PushReporter().reportPushReceivedAndDisplay(msgId, eventName, postId);


                showNewsNotification(msgId, eventName, item, null, alert);

                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new PushReporter().reportPushReceived(msgId, eventName, "");
    }

    /**
     * Acts only when commentId is present; without it nothing is reported or shown. The item holds
     * only the post id, and the comment id travels as an extra.
     */
    private void handleComment(String msgId, String eventName, Map<String, String> extra) {
        String postId = extra.get("postId");
        if (extra.containsKey("commentId")) {
            String commentId = extra.get("commentId");
            String alertJson = extra.get("alert");

            AlertObject alert = GsonProvider.getGson().fromJson(alertJson, AlertObject.class);

            NewsItem item = new NewsItem();
            item.id = postId;

            item.display = 14;

            new PushReporter().reportPushReceivedAndDisplay(msgId, eventName, commentId);


            showNewsNotification(msgId, eventName, item, commentId, alert);
        }
    }

    /**
     * Targets a tab index from getMeTabIndex() rather than a post. getPushKey has no COMMENTS
     * case, so the key here is not_set.
     */
    private void handleComments(String msgId, String eventName, Map<String, String> extra) {
        new PushReporter().reportPushReceivedAndDisplay(msgId, eventName, "");

        String key = getPushKey(eventName);
        Intent intent = SplashActivity.createTabIntent(this, key, HomepageActivity.LAUNCHER.getMeTabIndex());
        intent.putExtra("msgId", msgId);
        intent.putExtra("event", eventName);
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, msgId.hashCode(), intent, flag);
        String alertJson = extra.get("alert");
        AlertObject alert = GsonProvider.getGson().fromJson(alertJson, AlertObject.class);
        postNotification(msgId.hashCode(), alert, pendingIntent, null);
    }


    /**
     * Entry point for data messages. ie_key must hold JSON with event and msgId. Any exception
     * thrown while parsing or in a handler is caught and printed, which ends handling of that
     * message.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final Map<String, String> extra = remoteMessage.getData();
        try {
            String info = extra.get("ie_key");

            JSONObject infoJson = new JSONObject(info);
            String eventName = infoJson.getString("event");
            String msgId = infoJson.getString("msgId");

            // TextUtils.equals compares exactly, so any difference in case or spelling lands in
            // the general handler.
            if (TextUtils.equals(eventName, "POST-PUBLISH")) {
                handlePostPublish(msgId, eventName, extra);
            } else if (TextUtils.equals(eventName, "POST-RECOMMEND")) {
                handlePostRecommend(msgId, eventName, extra);
            } else if (TextUtils.equals(eventName, "COMMENT")) {
                handleComment(msgId, eventName, extra);
            } else if (TextUtils.equals(eventName, "COMMENTS")) {
                handleComments(msgId, eventName, extra);
            } else {
                handleGeneralPush(msgId, eventName, extra);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
