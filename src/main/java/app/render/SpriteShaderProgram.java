package app.render;

/**
 * The sprite shader program that a StarCatalog holds.
 */
public final class SpriteShaderProgram {
}
