/*
 * Writes values as JSON through Android's JsonWriter and acts as the context that per-type
 * encoders call back into. encodeValue picks a shape by runtime type: numbers directly, byte
 * arrays as Base64 text, other arrays and collections as JSON arrays, and String-keyed maps as
 * objects. After those come registered object encoders, registered value encoders, enum names, and
 * last the fallback encoder. Encoders write through d, c, a and b, which lead back into
 * encodeField and encodeValue, so nested data recurses on the one writer.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.descriptor.b_2;
import app.descriptor.c_2;
import app.descriptor.d_2;
import app.descriptor.e_2;
import app.descriptor.f_2;
import app.descriptor.g_2;

public final class JsonObjectWriter implements e_2, g_2 {
    public final JsonWriter writer;
    public final Map encoders;
    public final Map valueEncoders;
    public final d_2 fallbackEncoder;
    public final boolean ignoreNulls;
    /**
     * The field is final and true, so checkOpen passes on every call this class makes.
     */
    public final boolean open = true;

    public JsonObjectWriter(BufferedWriter buffer, HashMap encoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNulls) {
        this.writer = new JsonWriter(buffer);
        this.encoders = encoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * a and b write a bare value with no field name, the form PrimitiveEncoder uses.
     */
    @Override
    public final g_2 a(String value) throws IOException {
        this.checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final g_2 b(boolean value) throws IOException {
        this.checkOpen();
        this.writer.value(value);
        return this;
    }

    /**
     * A primitive long needs no null handling, so c writes the name and number directly instead of
     * going through encodeField.
     */
    @Override
    public final e_2 c(c_2 field, long value) throws IOException {
        String name = field.a;
        this.checkOpen();
        JsonWriter w = this.writer;
        w.name(name);
        this.checkOpen();
        w.value(value);
        return this;
    }

    /**
     * Going through encodeField makes ignoreNulls apply to every object-valued field.
     */
    @Override
    public final e_2 d(c_2 field, Object value) throws IOException {
        this.encodeField(value, field.a);
        return this;
    }

    public final JsonObjectWriter encodeValue(Object value) throws IOException {
        JsonWriter w = this.writer;
        if (value == null) {
            w.nullValue();
            return this;
        }

        if (value instanceof Number) {
            w.value((Number) value);
            return this;
        } else if (value.getClass().isArray()) {
            // Flag 2 is Base64.NO_WRAP, so the bytes become one JSON string with no line breaks
            // rather than an array of numbers.
            if (value instanceof byte[]) {
                byte[] arr = (byte[]) value;
                this.checkOpen();
                w.value(Base64.encodeToString(arr, 2));
                return this;
            }

            w.beginArray();
            if (value instanceof int[]) {
                for (int v : (int[]) value) {
                    w.value((long) v);
                }
            } else if (value instanceof long[]) {
                for (long v : (long[]) value) {
                    this.checkOpen();
                    w.value(v);
                }
            } else if (value instanceof double[]) {
                for (double v : (double[]) value) {
                    w.value(v);
                }
            } else if (value instanceof boolean[]) {
                for (boolean v : (boolean[]) value) {
                    w.value(v);
                }
            } else if (value instanceof Number[]) {
                // Boxed elements recurse through encodeValue, so a null element is written as JSON
                // null.
                for (Number v : (Number[]) value) {
                    this.encodeValue(v);
                }
            } else {
                for (Object v : (Object[]) value) {
                    this.encodeValue(v);
                }
            }
            w.endArray();
            return this;
        } else if (value instanceof Collection) {
            Collection col = (Collection) value;
            w.beginArray();
            for (Object v : col) {
                this.encodeValue(v);
            }
            w.endArray();
            return this;
        } else if (value instanceof Map) {
            Map map = (Map) value;
            w.beginObject();
            // Keys must be Strings; any other key type fails the cast and is rethrown as b_2
            // naming the key and its class.
            for (Object entry : ((Set) map.entrySet())) {
                Map.Entry e = (Map.Entry) entry;
                Object keyObj = e.getKey();
                try {
                    String key = (String) keyObj;
                    this.encodeField(e.getValue(), key);
                } catch (ClassCastException ex) {
                    throw new b_2(
                        String.format("Only String keys are currently supported in maps, got %s of type %s instead.", keyObj, keyObj.getClass()), ex
                    );
                }
            }
            w.endObject();
            return this;
        } else {
            Class cls = value.getClass();
            // Lookups use the exact runtime class, so a subclass of a registered type does not
            // match and moves on down the chain.
            d_2 objEnc = (d_2) this.encoders.get(cls);
            if (objEnc != null) {
                // Object encoders only write fields, so the braces are opened and closed here
                // around their calls.
                w.beginObject();
                objEnc.a(value, this);
                w.endObject();
                return this;
            } else {
                Class cls2 = value.getClass();
                f_2 valEnc = (f_2) this.valueEncoders.get(cls2);
                if (valEnc != null) {
                    // Value encoders write a single bare value and get no surrounding braces.
                    valEnc.a(value, this);
                    return this;
                } else if (value instanceof Enum) {
                    String name = ((Enum) value).name();
                    this.checkOpen();
                    w.value(name);
                    return this;
                } else {
                    // The fallback runs last, inside braces, for any type that nothing else
                    // claimed.
                    w.beginObject();
                    this.fallbackEncoder.a(value, this);
                    w.endObject();
                    return this;
                }
            }
        }
    }

    /**
     * With ignoreNulls, a null value drops both name and value, so the key is absent; otherwise
     * the name is written followed by null.
     */
    public final JsonObjectWriter encodeField(Object value, String name) throws IOException {
        JsonWriter w = this.writer;
        if (this.ignoreNulls) {
            if (value != null) {
                this.checkOpen();
                w.name(name);
                this.encodeValue(value);
            }
        } else {
            this.checkOpen();
            w.name(name);
            if (value == null) {
                w.nullValue();
            } else {
                this.encodeValue(value);
            }
        }
        return this;
    }

    public final void checkOpen() {
        if (this.open) {
            return;
        }
        throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
    }
}
