/*
 * Caches backends by name and creates each one on its first request. The u_2 loader finds a
 * factory for the name, and the factory receives a context built from the shared environment's
 * context and two clocks plus that name.
 */
package app.backend;

import android.content.Context;

import androidx.appcompat.widget.u_2;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    public final u_2 factoryLoader;

    /**
     * Maps backend name to Backend and is only touched inside the synchronized getBackend, which
     * guards it.
     */
    public final HashMap backends = new HashMap();

    public final BackendEnvironment environment;

    public BackendRegistry(Context context, BackendEnvironment environment) {
        this.factoryLoader = new u_2(context, 20);
        this.environment = environment;
    }

    /**
     * Synchronized so that two threads asking for the same new name cannot both create and store a
     * backend.
     */
    public final synchronized Backend getBackend(String name) {
        Backend backend;
        if (this.backends.containsKey(name)) {
            backend = (Backend) this.backends.get(name);
        } else {
            CctBackendFactory factory = this.factoryLoader.q(name);
            // An unknown name yields null and nothing is cached, so each later call for that name
            // repeats the factory lookup.
            if (factory == null) {
                backend = null;
            } else {
                BackendEnvironment environment = this.environment;
                backend = factory.create(new BackendContext(environment.context, environment.primaryClock, environment.secondaryClock, name));
                this.backends.put(name, backend);
            }
        }
        return backend;
    }
}
