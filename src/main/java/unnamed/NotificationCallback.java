/*
 * Receives a notification fetch's items, or its error message.
 */
package unnamed;

import galvinex.com.news.notification.NotificationItem;

import java.util.List;

public interface NotificationCallback {
    void onSuccess(List<NotificationItem> list);

    void onError(String msg);
}
