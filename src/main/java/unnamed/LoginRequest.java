package unnamed;

/** The request code a screen asks the login screen for a result with. */
public class LoginRequest {
    public static int getRequestCode() {
        return 9001;
    }
}
