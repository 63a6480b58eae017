package chartapi;

import android.location.Location;

/**
 * Receives location updates and reports whether a manual location is forced (then any fix is
 * taken).
 */
public interface LocationCallback 
{
	public void updateLocation(Location  location);
	public boolean hasForcedManualLocation();
}
