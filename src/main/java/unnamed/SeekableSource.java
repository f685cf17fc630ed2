package unnamed;

/**
 * Random-access byte source. Every operation may throw SourceException.
 */
public interface SeekableSource {
    void close() throws SourceException;

    long length() throws SourceException;

    int read(byte[] buffer) throws SourceException;

    void seek(long position) throws SourceException;
}
