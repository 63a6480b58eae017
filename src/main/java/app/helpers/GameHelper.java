package app.helpers;

/**
 * A numbered function object, as the compiled code builds them: id picks the function and arity is
 * its parameter count. The static initialisers that build one only construct it.
 */
public final class GameHelper {
    public final int id;
    public final int arity;

    public GameHelper(int id, int arity) {
        this.id = id;
        this.arity = arity;
    }
}
