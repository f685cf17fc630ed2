package unnamed;

/**
 * A concrete AbstractMediaItem that adds no members.
 */
class MediaItemBase extends AbstractMediaItem {
}
