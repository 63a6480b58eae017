/*
 * Reads an object name and phase from the launching intent's extras and hands both to the 3D
 * screen it creates.
 */
package mobile.PlanetFinder.com.Engine.gl3d;

import android.os.Bundle;

import mobile.PlanetFinder.com.Framework.Screen;
import mobile.PlanetFinder.com.Framework.impl.GLGame;

public class PlanetsMoonsSimulator extends GLGame {
	String objectName;
	float objectPhase ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

    		// getExtras returns null when the intent carries no extras, so the next line would
    		// then throw a NullPointerException.
    		Bundle InExtras = getIntent().getExtras();
    		objectName = InExtras.getString("EXTRA_3D_OBJECTNAME_IN");
    		objectPhase = InExtras.getFloat("EXTRA_3D_OBJECTPHASE_IN");
    }

    @Override
    public final Screen createScreen() {
            return new PlanetsMoonsScreen(this, this, objectName, objectPhase);
    }
}
