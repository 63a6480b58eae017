package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Time steps of the AR time bar's step buttons (forward positive, backward negative, in seconds)
 * and the permission check of the AR camera button.
 */
public final class PlaybackState {

    public static int forwardStep;
    public static int backwardStep;

    private PlaybackState() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
