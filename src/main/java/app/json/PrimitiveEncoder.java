/*
 * Writes obj as a bare value through the g_2 context, casting it to String for kind 0 and to
 * Boolean for any other kind; an object of another type fails the cast.
 */
package app.json;

import java.io.IOException;

import app.descriptor.f_2;
import app.descriptor.g_2;

public final class PrimitiveEncoder implements f_2 {
    public final int kind;

    public PrimitiveEncoder(int i) {
        kind = i;
    }

    @Override
    public final void a(Object obj, Object ctx) throws IOException {
        switch (kind) {
            default:
                ((g_2) ctx).b((Boolean) obj);
                return;
            case 0:
                ((g_2) ctx).a((String) obj);
                return;
        }
    }
}
