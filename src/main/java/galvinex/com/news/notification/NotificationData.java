package galvinex.com.news.notification;

import galvinex.com.news.detail.comments.Operator;

import java.util.List;

/** A page of notifications; the operator's end is the cursor of the next page. */
public class NotificationData {
    private List<NotificationItem> list;
    private Operator operator;

    public List<NotificationItem> getList() {
        return list;
    }

    public Operator getOperator() {
        return operator;
    }
}
