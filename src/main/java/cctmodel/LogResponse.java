/*
 * Parses an upload reply from JSON and keeps only the wait the server asks for before the next
 * request.
 */
package cctmodel;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

public class LogResponse {
    public final long nextRequestWaitMillis;

    private LogResponse(long nextRequestWaitMillis) {
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    /**
     * Reads nextRequestWaitMillis from the JSON reply; 0 when absent.
     */
    public static LogResponse parse(Reader reader) throws IOException {
        JsonReader json = new JsonReader(reader);
        long waitMillis = 0L;
        // The reply must be a JSON object. Any other top-level value makes beginObject throw.
        json.beginObject();
        while (json.hasNext()) {
            if ("nextRequestWaitMillis".equals(json.nextName())) {
                // A repeated key overwrites the earlier one, so the last value wins.
                waitMillis = json.nextLong();
            } else {
                // Skips unknown fields whole, nested objects and arrays included.
                json.skipValue();
            }
        }
        json.endObject();
        return new LogResponse(waitMillis);
    }
}
