package galvinex.com.news.list;

import java.io.Serializable;

/** The server's paging state of a list, kept as its raw JSON text and sent back as it is. */
public class UserPref implements Serializable {
    private final String value;

    public UserPref(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
