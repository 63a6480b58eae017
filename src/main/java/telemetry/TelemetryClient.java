/*
 * Client for sending TelemetryData through an API dispatcher, built on the FusedLocationClient
 * base. sendTelemetry builds a request that requires the telemetry feature and wraps it with a
 * ResultHolder into an ApiCallTask. It queues that task on the dispatcher's handler as message 4
 * and returns the holder's task at once, so the result arrives asynchronously.
 */
package telemetry;

import android.content.Context;
import android.os.Handler;

import androidx.appcompat.app.m0_2;

import app.api.ApiOptions;
import app.api.ApiSettings;
import app.api.FusedLocationClient;
import app.client.ClientKey;
import app.dispatch.ActionEntry;
import app.dispatch.ApiCallTask;
import app.dispatch.ApiDispatcher;
import app.ipc2.ApiFeatures;
import app.task.ResultHolder;
import app.task.ResultTask;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryClient extends FusedLocationClient
{
    /**
     * Shared API descriptor registered under the name "ClientTelemetry.API", created once in the
     * static initializer from a new ClientKey and builder.
     */
    public static final androidx.appcompat.app.b_2 API;

    static
    {
        ClientKey clientKey = new ClientKey();
        CoordinateSet clientBuilder = new CoordinateSet(0);
        API = new androidx.appcompat.app.b_2("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public TelemetryClient(Context context, androidx.appcompat.app.b_2 api, ApiOptions options, ApiSettings settings)
    {
        super(context, api, options, settings);
    }

    public final ResultTask sendTelemetry(TelemetryData data)
    {
        com.android.billingclient.api.d_2 builder = new com.android.billingclient.api.d_2(0);
        // The call runs only where the telemetry feature is available.
        builder.e = new Feature[]{ApiFeatures.telemetryFeature};
        builder.b = false;
        androidx.appcompat.app.m0_2 call = new androidx.appcompat.app.m0_2(15, data);
        builder.d = call;
        com.android.billingclient.api.d_2 request = new com.android.billingclient.api.d_2(builder, (Feature[])builder.e, false, builder.c);
        ResultHolder holder = new ResultHolder();
        ApiDispatcher dispatcher = this.dispatcher;
        // The holder is linked to the dispatcher before the task is queued.
        dispatcher.prepareTask(holder, request.c, this);
        ApiCallTask task = new ApiCallTask(request, holder, errorMapper);
        // Takes a snapshot of the dispatcher's call counter at the moment the request is queued.
        ActionEntry entry = new ActionEntry(task, dispatcher.callCounter.get(), this);
        Handler handler = dispatcher.handler;
        handler.sendMessage(handler.obtainMessage(4, entry));
        // Returned before the message is handled; callers get the outcome through this task.
        return holder.task;
    }
}
