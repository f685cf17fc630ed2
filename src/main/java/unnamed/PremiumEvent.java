package unnamed;

/**
 * Posted on the event bus when the premium state is known or changes.
 */
public class PremiumEvent {

    private final boolean premium;

    public PremiumEvent(boolean premium) {
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }
}
