/*
 * Single shared instance holding a key set that starts as Kotlin's empty set and an empty
 * insertion-ordered map.
 */
package app.fragment;

import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class CacheRegistry {

    public final Set keys;
    public final LinkedHashMap cache;
    public static final CacheRegistry instance = new CacheRegistry();

    public CacheRegistry() {
        Set set = SetsKt.emptySet();
        this.keys = set;
        this.cache = new LinkedHashMap();
    }
}
