/*
 * AutoValue value holding a wait time in milliseconds. parse reads one JSON object, skips other
 * fields, and returns at the first nextRequestWaitMillis, whether it is a number or a numeric
 * string.
 */
package unnamed;

import android.util.JsonReader;
import android.util.JsonToken;

import com.google.auto.value.AutoValue;

import java.io.IOException;
import java.io.Reader;

@AutoValue
public abstract class RetryWaitTime {
    static RetryWaitTime create(long nextRequestWaitMillis) {
        return new AutoValue_RetryWaitTime(nextRequestWaitMillis);
    }

    public static RetryWaitTime parse(Reader reader) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                if (!jsonReader.nextName().equals("nextRequestWaitMillis")) {
                    jsonReader.skipValue();
                } else if (jsonReader.peek() == JsonToken.STRING) {
                    // A string value such as "1500" gives 1500; a non-numeric string throws
                    // NumberFormatException.
                    return create(Long.parseLong(jsonReader.nextString()));
                } else {
                    return create(jsonReader.nextLong());
                }
            }
            // Reached when the object ends without that field.
            throw new IOException("Response is missing nextRequestWaitMillis field.");
        } finally {
            // Runs on every path, including an early return, and also closes the underlying
            // Reader.
            jsonReader.close();
        }
    }

    public abstract long getNextRequestWaitMillis();
}
