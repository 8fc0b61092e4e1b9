/*
 * One method that writes a value through the stream encoder it is given.
 */
package jsonencoding;

import java.io.IOException;

/**
 * Writes a value: an object encoder adds its fields, a value encoder writes one JSON value.
 */
public interface ValueEncoder {
    void encode(Object value, JsonStreamEncoder out) throws IOException;
}
