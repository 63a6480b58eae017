/*
 * Holds one shared GameHelper, built once with arguments 24 and 0 when the class loads.
 */
package app.academy;

import app.helpers.GameHelper;

public abstract class ArConstants {
    public static final GameHelper defaultParams;
    static {
        GameHelper params = new GameHelper(24, 0);

        defaultParams = params;
    }
}
