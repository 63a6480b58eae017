package app.academy;

import academy.game.AcademyGame;
import academy.game.CelestialState;

/**
 * State helpers of the academy quiz.
 */
public final class GameHelper {

    private GameHelper() {
    }

    /**
     * Sets the state of the target that is being searched for (state.currentCelToFind).
     */
    public static void markState(AcademyGame game, CelestialState state) {
        game.academyCelStateHashMap.put(game.state.currentCelToFind, state);
    }
}
