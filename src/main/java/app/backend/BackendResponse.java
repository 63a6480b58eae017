/*
 * Immutable result of a backend call: an int-coded status plus how long to wait before the next
 * request. A status of 0 is treated as missing and rejected at construction. equals, hashCode and
 * toString delegate status handling to BitFlags and TextFormat.
 */
package app.backend;

import app.ui.TextFormat;

import app.util.BitFlags;

public final class BackendResponse {

    public final int status;

    public final long nextRequestWaitMillis;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // 0 is the only value rejected here, and the error type matches a null-argument check.
        if (status == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendResponse)) {
            return false;
        }
        BackendResponse other = (BackendResponse) obj;
        return BitFlags.has(this.status, other.status) && this.nextRequestWaitMillis == other.nextRequestWaitMillis;
    }

    public final int hashCode() {
        long waitMillis = this.nextRequestWaitMillis;
        // The long wait time is folded by XORing its high 32 bits into its low ones; for a wait of
        // 0 the right term is 0, leaving (ordinal ^ 1000003) * 1000003.
        return ((BitFlags.ordinal(this.status) ^ 1000003) * 1000003) ^ ((int) (waitMillis ^ (waitMillis >>> 32)));
    }

    public final String toString() {
        return "BackendResponse{status=" + TextFormat.statusName(this.status) + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
