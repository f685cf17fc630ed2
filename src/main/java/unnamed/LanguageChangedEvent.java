package unnamed;

/** Posted when a language is picked; index is into GeneralStorage.Languages.CODES. */
public class LanguageChangedEvent {
    public final int index;

    public LanguageChangedEvent(int index) {
        this.index = index;
    }

    public int getLanguage() {
        return index;
    }
}
