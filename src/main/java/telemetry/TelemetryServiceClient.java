/*
 * Binds to the client telemetry service. Each override hands the base class one piece of the
 * binding: the start action, the interface descriptor, the supported features, a fixed numeric
 * value, a flag and an extra bundle. i turns the bound IBinder into a TelemetryServiceProxy. The
 * LoggingOptions given at construction only affect the bundle.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.celestial.ClientSettings;
import app.celestial.LoggingOptions;
import app.dispatch.ConnectionCallbacks;
import app.dispatch.ConnectionFailedListener;
import app.ipc2.ApiFeatures;

import com.google.android.gms.common.Feature;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2
{
    public final LoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings, LoggingOptions options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener)
    {
        super(context, looper, 270, settings, callbacks, failedListener);
        this.options = options;
    }

    @Override
    public final String n()
    {
        // Action string of the service this client binds to.
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final Feature[] j()
    {
        return ApiFeatures.allFeatures;
    }

    @Override
    public final boolean o()
    {
        return true;
    }

    @Override
    public final IInterface i(IBinder binder)
    {
        TelemetryServiceProxy service;
        // A null binder yields null rather than a proxy.
        if (binder == null)
        {
            service = null;
        }
        else
        {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // A same-process binder returns its own interface object, which is used directly.
            // Otherwise the binder is wrapped in a new proxy with the same descriptor.
            if (local instanceof TelemetryServiceProxy)
            {
                service = (TelemetryServiceProxy)local;
            }
            else
            {
                service = new TelemetryServiceProxy(binder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
            }
        }

        return service;
    }

    @Override
    public final String m()
    {
        // Must match the descriptor used in i, since queryLocalInterface looks up by this string.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final int h()
    {
        return 203400000;
    }

    @Override
    public final Bundle k()
    {
        LoggingOptions loggingOptions = options;
        Bundle bundle = new Bundle();
        String apiName = loggingOptions.apiName;

        // Without an API name the bundle stays empty instead of carrying a null "api" entry.
        if (apiName != null)
        {
            bundle.putString("api", apiName);
        }

        return bundle;
    }
}
