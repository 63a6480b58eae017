/*
 * Builds the moon's OrbitVertices on whichever thread runs it and sends the result to the owning
 * PlanetThread's replyTo handler. PlanetThread.postMoonOrbit creates this task and posts it to
 * that thread's looper handler.
 */
package app.planet2;

import android.os.Bundle;
import android.os.Message;

import java.util.Calendar;

import astro.OrbitVertices;
import ephemeris.Planet;

/**
 * Builds the moon orbit and sends it to the thread's reply handler
 */
public final class MoonOrbitTask implements Runnable {
    public final PlanetThread thread;
    public final float altitude;
    public final Calendar time;
    public final boolean flag;

    public MoonOrbitTask(final PlanetThread thread, final Calendar time, final float altitude, final boolean flag) {
        this.thread = thread;
        this.time = time;
        this.altitude = altitude;
        this.flag = flag;
    }

    @Override
    public final void run() {
        OrbitVertices orbit = new OrbitVertices(Planet.FALSE, time, altitude, 3f, true, false, flag);
        Bundle bundle = new Bundle();
        bundle.putSerializable("MOONORBIT", orbit);
        // The receiver can tell this message apart by what 0, sendingUid 1 and the MOONORBIT
        // bundle key.
        Message msg = new Message();
        msg.what = 0;
        msg.sendingUid = 1;
        msg.setData(bundle);
        thread.replyTo.sendMessage(msg);
    }
}
