package compass.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.settings.SkyLayer;
import app.util.BitFlags;

/** The compass screen's navigation rules: layer stepping and the back key's table. */
public class CompassNavigationTest {

    @Test
    public void leftAndRightStepThroughTheEnabledLayersAndStopAtTheEnds() {
        SelectionState state = new SelectionState();
        state.items = "MYSKY,PLANETS,BR_GALAXIES".split(",");
        assertEquals(SkyLayer.BR_GALAXIES, state.buildTransition("PLANETS", true));
        assertEquals(SkyLayer.PLANETS, state.buildTransition("BR_GALAXIES", false));
        assertEquals(SkyLayer.MYSKY, state.buildTransition("PLANETS", false));
        assertEquals(SkyLayer.MYSKY, state.buildTransition("MYSKY", false));
        assertEquals(SkyLayer.BR_GALAXIES, state.buildTransition("BR_GALAXIES", true));
    }

    @Test
    public void backLeavesTheDialButStepsBackFromListAndDetails() {
        // CompassActivity.onBackPressed: 1 dial, 2 list, 3 details; case 0 finishes, 2 goes from
        // the list to the dial, 1 from the details to the list.
        assertEquals(0, ModeSwitchMap.mapping[BitFlags.resolve(1)]);
        assertEquals(2, ModeSwitchMap.mapping[BitFlags.resolve(2)]);
        assertEquals(1, ModeSwitchMap.mapping[BitFlags.resolve(3)]);
    }
}
