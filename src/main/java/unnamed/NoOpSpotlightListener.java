package unnamed;

/**
 * Listener whose callbacks do nothing, for places where one is required.
 */
public final class NoOpSpotlightListener implements com.takusemba.spotlight.c<com.takusemba.spotlight.b> {
    NoOpSpotlightListener() {
    }

    @Override
    public void a(com.takusemba.spotlight.b b0) {
    }

    @Override
    public void b(com.takusemba.spotlight.b b0) {
    }
}
