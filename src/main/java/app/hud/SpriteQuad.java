/*
 * Writes textured, tinted squares into a caller-owned vertex array, four 8-float vertices per
 * square, choosing a 1/16 by 1/8 texture cell from a layer number.
 */
package app.hud;

public final class SpriteQuad {
	/**
	 * Half the side of every square, shared by all instances.
	 */
	public static float size;
	public static float offset;
	public float[] vertices;
	public short[] indices;
	public float red;
	public float green;
	public float blue;

	/**
	 * Writes 32 floats from arrayIndex, so vertices needs at least arrayIndex + 32 elements;
	 * corners go top-left, bottom-left, bottom-right, top-right around (x, y), with the instance
	 * color and alpha 1.
	 */
	public final void writeQuad(int arrayIndex, float x, float y, int layerIndex) {
		float red = this.red;
		float green = this.green;
		float blue = this.blue;
		float offsetArrow = size * 1f;
		float positionU = 0;
		float positionV = 0;
		// positionU is the cell's right edge, since two corners use positionU - 0.0625; layers
		// below 8, negatives included, step along the row starting at v 0.25, so layer 2 gives u
		// 0.125 to 0.1875, while layer 8 gives u 0 to 0.0625 and higher layers 0.0625 to 0.125,
		// both in the row starting at v 0.375.
		if (layerIndex < 8) {
			positionU = 0.0625f * (layerIndex + 1);
			positionV = 0.25f * 1;
		} else if (layerIndex == 8) {
			positionU = 0.0625f;
			positionV = 0.25f * 1.5f;
		} else {
			positionU = 0.125f;
			positionV = 0.25f * 1.5f;
		}
		// each vertex: x, y, u, v, r, g, b, a
		vertices[arrayIndex + (2 + 2 + 4) * 0] = -offsetArrow + x;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 1] = offsetArrow + y;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 2] = positionU;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 3] = positionV;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 2 + 2] = red;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 2 + 2 + 1] = green;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 2 + 2 + 2] = blue;
		vertices[arrayIndex + (2 + 2 + 4) * 0 + 2 + 2 + 3] = 1f;

		// From the top to the bottom edge u drops by 0.0625, and from left to right v rises by
		// 0.125, so screen y follows u and screen x follows v.
		vertices[arrayIndex + (2 + 2 + 4) * 1] = -offsetArrow + x;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 1] = -offsetArrow + y;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 2] = positionU - 0.0625f;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 3] = positionV;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 2 + 2] = red;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 2 + 2 + 1] = green;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 2 + 2 + 2] = blue;
		vertices[arrayIndex + (2 + 2 + 4) * 1 + 2 + 2 + 3] = 1f;

		// Right-hand corners take v at positionV + 0.125, the cell's far edge.
		vertices[arrayIndex + (2 + 2 + 4) * 2] = offsetArrow + x;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 1] = -offsetArrow + y;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 2] = positionU - 0.0625f;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 3] = positionV + 0.125f * 1;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 2 + 2] = red;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 2 + 2 + 1] = green;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 2 + 2 + 2] = blue;
		vertices[arrayIndex + (2 + 2 + 4) * 2 + 2 + 2 + 3] = 1f;

		vertices[arrayIndex + (2 + 2 + 4) * 3] = offsetArrow + x;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 1] = offsetArrow + y;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 2] = positionU;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 3] = positionV + 0.125f * 1;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 2 + 2] = red;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 2 + 2 + 1] = green;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 2 + 2 + 2] = blue;
		vertices[arrayIndex + (2 + 2 + 4) * 3 + 2 + 2 + 3] = 1f;
	}
}
