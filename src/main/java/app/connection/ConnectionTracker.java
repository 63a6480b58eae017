package app.connection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import app.celestial.UnbindExemptConnection;

import compat.BindServiceCompat;

import wrappers.ContextHolder;

/**
 * Tracks service bindings, warns about duplicate bindings with the same connection
 * and refuses to bind to a service in a stopped package.
 */
public final class ConnectionTracker {
    public static volatile ConnectionTracker instance;
    public static final Object lock = new Object();

    /**
     * Key and value are the same connection, so putIfAbsent both records a binding and reports an
     * earlier entry for it.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> bindings = new ConcurrentHashMap<>();

    /**
     * Returns false without binding when the target package is stopped; otherwise returns whatever
     * the platform bind call returns.
     */
    public boolean bind(Context context, String caller, Intent intent, ServiceConnection connection,
                        Executor executor) {
        if (intent.getComponent() != null) {
            String packageName = intent.getComponent().getPackageName();
            "com.google.android.gms".equals(packageName);
            ApplicationInfo applicationInfo = null;
            // An unknown package leaves applicationInfo null, so the stopped check is skipped and
            // binding goes ahead.
            try {
                applicationInfo =
                        ContextHolder.get(context).context.getPackageManager()
                                .getApplicationInfo(
                                        packageName,
                                        0
                                );
            } catch (PackageManager.NameNotFoundException ignored) {

            }

            // Binding into a package in the stopped state is refused and reported only in the log.
            if (applicationInfo != null && (applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                Log.w(
                        "ConnectionTracker",
                        "Attempted to bind to a service in a STOPPED package."
                );
                return false;
            }
        }

        // Exempt connections are never put in the map, so they get no duplicate warning and unbind
        // passes them straight to the platform.
        if (!(connection instanceof UnbindExemptConnection)) {
            ServiceConnection existing = bindings.putIfAbsent(connection, connection);
            // The warning is logged only when the stored value is a different object from the one
            // being bound.
            if (existing != null && connection != existing) {
                Log.w(
                        "ConnectionTracker",
                        String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", connection,
                                caller, intent.getAction()
                        )
                );
            }

            boolean result = false;
            try {
                if (executor == null) {
                    executor = null;
                }

                // The executor overload exists only from API 29; older devices, or calls without
                // an executor, use the flag-based call.
                if (Build.VERSION.SDK_INT < 29 || executor == null) {
                    result =
                            context.bindService(
                                    intent,
                                    connection,
                                    0 | Context.BIND_INCLUDE_CAPABILITIES | Context.BIND_ADJUST_WITH_ACTIVITY
                                            | Context.BIND_AUTO_CREATE
                            );
                } else {
                    result =
                            BindServiceCompat.bindCompat(
                                    context,
                                    intent,
                                    connection,
                                    executor
                            );
                }

                // A failed bind drops the entry so a later unbind does not look up a connection
                // that was never bound.
                if (!result) {
                    bindings.remove(connection, connection);
                }

                return result;
            } catch (Throwable th) {
                // The entry is also dropped when binding throws, then the same throwable is
                // rethrown unchanged.
                bindings.remove(connection, connection);
                throw th;
            }
        }

        if (executor == null) {
            executor = null;
        }

        boolean result = false;
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            result =
                    context.bindService(
                            intent,
                            connection,
                            0 | Context.BIND_INCLUDE_CAPABILITIES | Context.BIND_ADJUST_WITH_ACTIVITY
                                    | Context.BIND_AUTO_CREATE
                    );
        } else {
            result =
                    BindServiceCompat.bindCompat(
                            context,
                            intent,
                            connection,
                            executor
                    );
        }

        return result;
    }

    public void unbind(Context context, ServiceConnection connection) {
        // Tracked connections unbind the stored object, and the finally block removes the entry
        // even if unbinding fails.
        if (!(connection instanceof UnbindExemptConnection) && bindings.containsKey(connection)) {
            ServiceConnection originalConnection = bindings.get(connection);
            try {
                context.unbindService(originalConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {

            } finally {
                bindings.remove(connection);
            }
        } else {
            // Unbinding an exempt or unknown connection swallows the same exceptions, so repeated
            // unbinds never propagate.
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {

            }
        }
    }
}
