package chartapi;

import android.location.Location;

/**
 * Receives location updates and reports whether a location can be supplied.
 */
public interface LocationCallback 
{
	public void updateLocation(Location  location);
	public boolean isLocationAvailable();
}
