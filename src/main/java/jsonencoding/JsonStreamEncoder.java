/*
 * Streams Java values as JSON through an Android JsonWriter. add(value) tries its cases in a fixed
 * order: null and primitives, then collections and maps recursively, then a registered object or
 * value encoder by exact class, and finally the fallback. Encoders call back into add, so nested
 * values recurse through the same dispatch.
 */
package jsonencoding;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

public class JsonStreamEncoder {
    public final JsonWriter jsonWriter;
    private final Map<Class<?>, ValueEncoder> objectEncoders;
    private final Map<Class<?>, ValueEncoder> valueEncoders;
    private final ValueEncoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonStreamEncoder(Writer writer, Map<Class<?>, ValueEncoder> objectEncoders,
                             Map<Class<?>, ValueEncoder> valueEncoders, ValueEncoder fallbackEncoder,
                             boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public JsonStreamEncoder add(Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
        } else if (value instanceof String) {
            jsonWriter.value((String) value);
        } else if (value instanceof Number) {
            jsonWriter.value((Number) value);
        } else if (value instanceof Boolean) {
            jsonWriter.value((Boolean) value);
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object item : (Collection<?>) value) {
                // Elements go through the unnamed add, so a null element is written as null even
                // when ignoreNullValues is set.
                add(item);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys are turned into strings, so {1=a} becomes {"1":"a"}. Values use the named
                // add, so ignoreNullValues applies to them.
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (objectEncoders.containsKey(value.getClass())) {
            // Object encoders add only named fields, and the braces around them are written here.
            jsonWriter.beginObject();
            objectEncoders.get(value.getClass()).encode(value, this);
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            valueEncoders.get(value.getClass()).encode(value, this);
        } else {
            fallbackEncoder.encode(value, this);
        }
        return this;
    }

    public JsonStreamEncoder add(String name, Object value) throws IOException {
        // The null check comes before the name is written, so a skipped field leaves no dangling
        // name in the writer.
        if (value == null && ignoreNullValues) {
            return this;
        }
        jsonWriter.name(name);
        return add(value);
    }

    /**
     * Ends the document and flushes what was written.
     */
    public void finish() throws IOException {
        jsonWriter.flush();
    }
}
