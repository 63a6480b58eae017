/*
 * Factory whose kind, fixed at construction, selects what each get() builds from its three
 * providers. Kind 0 combines a context and two clocks into a BackendEnvironment. Any other kind
 * combines a context, a name and a version into a DatabaseHelper. The providers are queried again
 * on every call, and each call constructs a new object with new.
 */
package app.backend;

import android.content.Context;

import app.inject.Factory;
import app.instance.InstanceProvider;
import app.provider.Provider;
import app.storage.DatabaseHelper;
import app.time.Clock;

public final class ServiceProvider implements Factory {

    public final Provider firstProvider;

    public final Provider secondProvider;

    public final Provider thirdProvider;

    public final int kind;

    public ServiceProvider(Provider firstProvider, InstanceProvider secondProvider, InstanceProvider thirdProvider, int kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        Provider third = this.thirdProvider;
        Provider second = this.secondProvider;
        Provider first = this.firstProvider;
        switch (kind) {
            case 0: {
                Context context = (Context) first.get();
                Clock primaryClock = (Clock) second.get();
                Clock secondaryClock = (Clock) third.get();
                return new BackendEnvironment(context, primaryClock, secondaryClock);
            }
            // Reached for every kind except 0, so an unexpected kind still builds a DatabaseHelper
            // rather than failing.
            default: {
                Context context = (Context) first.get();
                String name = (String) second.get();
                // Unboxing throws NullPointerException if the third provider returns null.
                int version = (Integer) third.get();
                return new DatabaseHelper(version, context, name);
            }
        }
    }
}
