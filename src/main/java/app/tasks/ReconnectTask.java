/*
 * Looks up BillingManager.instance's accessCallback when the task runs, not when it is scheduled,
 * and asks it to connect; nothing happens when no callback is set.
 */
package app.tasks;

import app.settings.BillingManager;

import chartapi.BillingListener;

/**
 * Runs after BillingManager.scheduleReconnect's delay: the current billing callback connects again.
 */
public final class ReconnectTask implements Runnable {
    public final int index;

    public ReconnectTask(int index) {
        this.index = index;
    }

    @Override
    public final void run() {
        BillingListener callback = BillingManager.instance.accessCallback;
        if (callback != null) {
            callback.connectBilling();
        }
    }
}
