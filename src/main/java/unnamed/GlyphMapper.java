package unnamed;

/**
 * Returns the Glyph to use for a single code point.
 */
public interface GlyphMapper {
    Glyph mapGlyph(int codePoint);
}
