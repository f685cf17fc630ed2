/*
 * Spotlight target listener whose started and ended hooks do nothing; Spotlights hands it to every
 * target it builds.
 */
package unnamed;

public final class NoOpSpotlightListener implements com.takusemba.spotlight.OnTargetStateChangedListener<com.takusemba.spotlight.CustomTarget> {
    NoOpSpotlightListener() {
    }

    @Override
    public void onStarted(com.takusemba.spotlight.CustomTarget target) {
    }

    @Override
    public void onEnded(com.takusemba.spotlight.CustomTarget target) {
    }
}
