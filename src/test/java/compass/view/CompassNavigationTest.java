/*
 * Checks SelectionState.buildTransition over a list of three layer names. true steps right and
 * false steps left, and a step past either end returns the layer it started from.
 */
package compass.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.settings.SkyLayer;

/** The compass screen's navigation rule: left and right step through the enabled layers. */
public class CompassNavigationTest {

    @Test
    public void leftAndRightStepThroughTheEnabledLayersAndStopAtTheEnds() {
        SelectionState state = new SelectionState();
        state.items = "MYSKY,PLANETS,BR_GALAXIES".split(",");
        assertEquals(SkyLayer.BR_GALAXIES, state.buildTransition("PLANETS", true));
        assertEquals(SkyLayer.PLANETS, state.buildTransition("BR_GALAXIES", false));
        assertEquals(SkyLayer.MYSKY, state.buildTransition("PLANETS", false));
        // MYSKY is first in the list, so stepping left from it stays put.
        assertEquals(SkyLayer.MYSKY, state.buildTransition("MYSKY", false));
        assertEquals(SkyLayer.BR_GALAXIES, state.buildTransition("BR_GALAXIES", true));
    }
}
