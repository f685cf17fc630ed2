/*
 * Serializable price and limit pair; the no-argument constructor goes through the mask
 * constructor, so a default Fees gets fixed values instead of zeros.
 */
package galvinex.com.news.entity.v2;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Fees implements Serializable {
    private int price;
    private int limit;

    public final int getPrice() {
        return this.price;
    }

    public final void setPrice(int price) {
        this.price = price;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public Fees(int price,
                int limit) {
        this.price = price;
        this.limit = limit;
    }

    // Bit 0 of the mask defaults price to 1, bit 1 defaults limit to 60
    public Fees(int price, int limit, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 1 : price,
                (defaultsMask & 2) != 0 ? 60 : limit);
    }

    public Fees() {
        // Mask 3 sets both bits, so the passed zeros are ignored: price becomes 1 and limit
        // becomes 60.
        this(0, 0, 3, null);
    }
}
