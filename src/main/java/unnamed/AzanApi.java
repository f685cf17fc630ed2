package unnamed;

/**
 * The server's azan sound list.
 */
public class AzanApi extends BaseProvider {

    /**
     * The listener gets the answer {lastModifiedDate, contents:[{name,url,type}]}; contents is
     * empty when the list has not changed since the date sent.
     */
    public void loadAzanSounds(String lastModifiedDate, ResponseListener<String> listener) {
        try {
            send("azan/sounds", getParams().put("lastModifiedDate", lastModifiedDate), listener, error -> error.printStackTrace());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
