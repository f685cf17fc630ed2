package unnamed;

/**
 * The surahs kept in DB2 as a plain list (no banner, no server call); a tap opens the reader.
 */
public class EntryListFragment extends TitleListFragment {

    public static EntryListFragment newInstance() {
        return new EntryListFragment();
    }

    @Override
    protected void loadData() {
        setData(new QuranDao().getAllTitles());
    }
}
