package unnamed;

/**
 * Posted when an item (verse, doa or prayer) is marked or unmarked as a favourite.
 */
public class FavouriteChangedEvent {
}
