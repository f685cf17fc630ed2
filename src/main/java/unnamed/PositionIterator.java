package unnamed;

class PositionIterator extends IndexIterator {
    PositionIterator(int size) {
        super(size);
    }

    @Override
    public boolean hasNext() {
        return position < size;
    }

    /**
     * Yields 0 to size - 1 once each, then throws IllegalStateException.
     */
    @Override
    public Integer next() {
        if (hasNext()) {
            return position++;
        }
        throw new IllegalStateException("position out of bounds reached");
    }
}
