/*
 * A server answer whose data holds one page of notifications.
 */
package galvinex.com.news.notification;

import galvinex.com.news.base.BaseResponse;

public class NotificationResponse extends BaseResponse {
    private NotificationData data;

    public NotificationData getData() {
        return data;
    }
}
