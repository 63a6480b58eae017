package app.planet2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Calendar;

import app.util.BitFlags;
import astro.OrbitVertices;

/**
 * Thread with its own looper for the calculation of planet
 * and moon orbits
 */
public final class PlanetThread extends Thread {
    public static final int DEFAULT_WHAT = 0;
    /**
     * Handler that receives the results, and the handler of this thread's looper
     */
    public final Handler replyTo;
    public volatile Handler handler;
    /**
     * The task last posted to this thread
     */
    public Runnable pending;
    /**
     * Thread type given at construction
     */
    public final int mode;

    public PlanetThread(final int type, final Handler replyTo) {
        this.mode = type;
        // Both branches store the same handler. type is kept only as mode.
        switch (type) {
            case 1:
                this.replyTo = replyTo;
                break;
            default:
                this.replyTo = replyTo;
                break;
        }
    }

    /**
     * Sends a planet orbit to the reply handler
     */
    public final void sendPlanetOrbit(final OrbitVertices orbit) {
        Bundle bundle = new Bundle();
        Utils.getOrbitName(1);
        bundle.putSerializable("PLANETORBIT", orbit);
        Message message = new Message();
        message.what = BitFlags.ordinal(1);
        // sendingUid 2 separates planet orbits from moon orbits, which use 1.
        message.sendingUid = 2;
        message.setData(bundle);
        replyTo.sendMessage(message);
    }

    /**
     * Posts the moon orbit calculation to this thread,
     * waiting until its looper handler exists
     */
    public final void postMoonOrbit(final float altitude, final Calendar time, final boolean flag) {
        // pending is replaced on every call, so it holds only the latest moon task.
        pending = new MoonOrbitTask(this, time, altitude, flag);
        // Waits in 10 ms steps until run has created the handler. handler is set only in run, so
        // this must follow start().
        while (handler == null) {
            try {
                Thread.sleep(10L);
            } catch (final InterruptedException ignored) {
                // The interrupt flag is restored and the wait continues.
                Thread.currentThread().interrupt();
            }
        }
        // The task runs later on this thread's looper, not on the caller's thread.
        handler.post((MoonOrbitTask) pending);
    }

    /**
     * Runs a looper so work can be posted to the handler
     */
    @Override
    public final void run() {
        // Both modes set up and run the same looper.
        switch (mode) {
            case 0:
                Looper.prepare();
                handler = new Handler(Looper.myLooper());
                Looper.loop();
                break;
            default:
                Looper.prepare();
                handler = new Handler(Looper.myLooper());
                Looper.loop();
                break;
        }
    }
}
