package com.android.billingclient.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the billing service (not rebuilt): the client's broadcast receivers, a the context
 * that d and e are registered with, b(context) unregisters one. The stand-in registers none, so
 * a_2.d stays null.
 */
public final class x_2 {
    public Context a;
    public Receiver d;
    public Receiver e;

    public static final class Receiver extends BroadcastReceiver {
        public void b(Context context) {
            context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
