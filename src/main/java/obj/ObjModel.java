package obj;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An OBJ model as AppUtils.parseObjFile and triangulateObj build it: positions (a), texture
 * coordinates (b), normals (c) and faces (d); the material libraries (i); each face's groups (j)
 * and material (k); the groups (l) and the material (m) that the next face takes.
 */
public final class ObjModel {
    public final ArrayList a = new ArrayList();
    public final ArrayList b = new ArrayList();
    public final ArrayList c = new ArrayList();
    public final ArrayList d = new ArrayList();
    public List i = Collections.emptyList();
    public final Map j = new HashMap();
    public final Map k = new HashMap();
    public Set l;
    public String m;

    /**
     * Adds a face with the current groups and material.
     */
    public final void a(FaceIndices face) {
        d.add(face);
        if (l != null) {
            j.put(face, l);
        }
        if (m != null) {
            k.put(face, m);
        }
    }

    /**
     * Adds a position.
     */
    public final void b(VertexAttribute position) {
        a.add(position);
    }

    /**
     * Sets the groups that the following faces belong to.
     */
    public final void c(Collection groups) {
        l = Collections.unmodifiableSet(new LinkedHashSet(groups));
    }
}
