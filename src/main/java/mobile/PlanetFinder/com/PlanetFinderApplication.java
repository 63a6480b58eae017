/*
 * Application subclass whose onCreate only calls the superclass and adds nothing.
 */
package mobile.PlanetFinder.com;

import android.app.Application;

public final class PlanetFinderApplication extends Application 
{
	@Override
	public final void onCreate()
	{
		super.onCreate();
	}
}
