/*
 * Both public methods go through report, which posts msgId, event, id and the displayed flag to
 * push/received. The response is ignored, and any failure, whether in the request or in building
 * the parameters, is only printed and never reaches the caller.
 */
package unnamed;

/** Tells the server a push came in, and whether it was shown. */
public class PushReporter extends BaseProvider {

    public void reportPushReceivedAndDisplay(String msgId, String event, String id) {
        report(msgId, event, id, true);
    }

    public void reportPushReceived(String msgId, String event, String id) {
        report(msgId, event, id, false);
    }

    private void report(String msgId, String event, String id, boolean displayed) {
        try {
            send("push/received", getParams().put("msgId", msgId).put("event", event).put("id", id).put("displayed", displayed),
                    response -> { }, error -> error.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
