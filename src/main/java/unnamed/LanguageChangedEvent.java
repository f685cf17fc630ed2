package unnamed;

/**
 * Posted when the app language changed (index into GeneralStorage.Languages.CODES).
 */
public class LanguageChangedEvent {
    public final int index;

    public LanguageChangedEvent(int index) {
        this.index = index;
    }

    public int getLanguage() {
        return index;
    }
}
