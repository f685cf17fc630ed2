package unnamed;

/**
 * A screen whose options popup offers mute: its state, the icon for the item and the toggle.
 */
public interface MuteMenuProvider {

    boolean isMuted();

    int getIcon();

    void toggleMute();
}
