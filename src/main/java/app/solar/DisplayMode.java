/*
 * Serializable holder for one int mode that starts at 0.
 */
package app.solar;

import java.io.Serializable;

public final class DisplayMode implements Serializable {
	public int mode = 0;
}
