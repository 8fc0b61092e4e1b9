/*
 * Settings handed to a JsonStreamEncoder: encoders by exact class for objects and for single
 * values, a fallback, and whether null fields are dropped.
 */
package jsonencoding;

import encoding.EncodeFailure;

import java.util.HashMap;
import java.util.Map;

/**
 * The encoders by class; a type with none fails through the fallback encoder.
 */
public class EncoderConfig {
    public final Map<Class<?>, ValueEncoder> objectEncoders = new HashMap<>();
    public final Map<Class<?>, ValueEncoder> valueEncoders = new HashMap<>();
    /**
     * The default fallback throws EncodeFailure naming the class, such as "Couldn't find encoder
     * for type java.util.Date".
     */
    public ValueEncoder fallbackEncoder = (value, out) -> {
        throw new EncodeFailure("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
    /**
     * Defaults to false, so null fields are written as JSON null.
     */
    public boolean ignoreNullValues;
}
