package unnamed;

/** Where an action that waits for a signed-in user comes back: the request code the login screen answers. */
public class RunTarget {
    private final int requestCode;

    public RunTarget(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public static RunTarget getDefault() {
        return new RunTarget(LoginRequest.getRequestCode());
    }
}
