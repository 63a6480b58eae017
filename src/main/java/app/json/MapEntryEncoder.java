/*
 * Object encoder whose behaviour is picked by kind. Kind 1 writes a Map.Entry as two fields, the
 * key under f_2.g and the value under f_2.h. Every other kind throws b_2 naming the type it cannot
 * encode, which fits its place as JsonObjectWriter's fallback.
 */
package app.json;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import app.descriptor.b_2;
import app.descriptor.d_2;
import app.descriptor.e_2;
import app.protobuf.f_2;

public final class MapEntryEncoder implements d_2 {
    public final int kind;

    public MapEntryEncoder(int i) {
        kind = i;
    }

    @Override
    public final void a(Object obj, Object ctx) throws IOException {
        Object object;
        switch (kind) {
            default:
                throw new b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 0:
                throw new b_2("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                e_2 dataEncoder = (e_2) ctx;
                Charset charset = f_2.f;
                Object key = entry.getKey();
                // Through d, the context's null rules apply to key and value alike.
                dataEncoder.d(f_2.g, key);
                object = entry.getValue();
                dataEncoder.d(f_2.h, object);
                return;
        }
    }
}
