/*
 * Serializable pairing of one Calendar date with the PlanetData array for that moment.
 */
package app.solar;

import java.io.Serializable;
import java.util.Calendar;

public final class SystemSnapshot implements Serializable {
    public Calendar date;
    public PlanetData[] planets;
}
