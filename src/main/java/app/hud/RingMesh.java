/*
 * Keeps a point set as 7-float vertices (position, RGB color, alpha) in a static array, followed
 * by 1598 spare vertex slots. loadVertices fills both static arrays and must run before
 * updateRange, interleave or setPoints, which index into them. updateRange copies a run of points
 * into the spare slots with a brighter color and sets the static visible flag and count. Each
 * change ends with a new VertexBufferHolder assigned to mesh, and because the arrays are static
 * each load replaces the data for every instance.
 */
package app.hud;

import app.planet.VertexBufferHolder;

public final class RingMesh extends Object {
	/**
	 * Number of points copied into the spare slots by the last updateRange.
	 */
	public static int visibleCount;
	public static boolean visible;
	/**
	 * Float length of vertexBuffer: 7 × (points + 1598).
	 */
	public static int vertexCapacity;
	public static float[] vertexBuffer;
	public static float[] colorBuffer;

	public VertexBufferHolder mesh;
	/**
	 * Guards the replacement of mesh in updateRange and setPoints.
	 */
	public final Object lock;
	public float thickness;
	public boolean highlighted;

	/**
	 * Overwrites the first vertices of vertexBuffer with data's points, colors from the same
	 * offsets in colorBuffer and alpha 1, then returns the shared array itself; colorBuffer needs
	 * at least data.length floats and vertexBuffer 7 per point, and a trailing partial point is
	 * ignored.
	 */
	public static float[] interleave(float[] data) {
		int source = 0;
		int target = 0;
		for (int i = 0; i < data.length / 3; ++i) {
			vertexBuffer[target + 0] = data[source + 0];
			vertexBuffer[target + 1] = data[source + 1];
			vertexBuffer[target + 2] = data[source + 2];
			vertexBuffer[target + 3] = colorBuffer[source + 0];
			vertexBuffer[target + 4] = colorBuffer[source + 1];
			vertexBuffer[target + 5] = colorBuffer[source + 2];
			vertexBuffer[target + 6] = 1f;
			source += 3;
			target += 7;
		}
		return vertexBuffer;
	}

	public RingMesh() {
		super();
		lock = new Object();
		thickness = 6;
		highlighted = false;
	}

	/**
	 * Highlighted points are red (1, 0, 0), others grey 0.7; a length not divisible by 3 drops the
	 * last partial point.
	 */
	public final void loadVertices(final float[] points, final boolean highlighted) {
		RingMesh.colorBuffer = new float[points.length];
		this.highlighted = highlighted;
		int writeTo = 0;
		for (int i = 0; i < points.length / 3; i++) {
			colorBuffer[writeTo + 0] = highlighted ? 1f : 0.7f;
			colorBuffer[writeTo + 1] = highlighted ? 0.0f : 0.7f;
			colorBuffer[writeTo + 2] = highlighted ? 0.0f : 0.7f;

			writeTo += 3;
		}

		// the points are followed by 1598 spare vertices used by updateRange
		RingMesh.vertexBuffer = new float[vertexCapacity = 7 * (1 + 1597 + points.length / 3)];
		int source = 0;
		writeTo = 0;
		for (int i = 0; i < points.length / 3; i++) {
			vertexBuffer[writeTo + 0] = points[source + 0];
			vertexBuffer[writeTo + 1] = points[source + 1];
			vertexBuffer[writeTo + 2] = points[source + 2];
			vertexBuffer[writeTo + 3] = colorBuffer[source + 0];
			vertexBuffer[writeTo + 4] = colorBuffer[source + 1];
			vertexBuffer[writeTo + 5] = colorBuffer[source + 2];
			vertexBuffer[writeTo + 6] = 1f;
			source += 3;
			writeTo += 7;
		}
		// Spare slots start fully zeroed, alpha included.
		for (int i = points.length / 3; i < points.length / 3 + 1598; i++) {
			vertexBuffer[writeTo + 0] = 0.0f;
			vertexBuffer[writeTo + 1] = 0.0f;
			vertexBuffer[writeTo + 2] = 0.0f;
			vertexBuffer[writeTo + 3] = 0.0f;
			vertexBuffer[writeTo + 4] = 0.0f;
			vertexBuffer[writeTo + 5] = 0.0f;
			vertexBuffer[writeTo + 6] = 0.0f;
			writeTo += 7;
		}
		mesh = new VertexBufferHolder(vertexBuffer);
	}

	/**
	 * from and to are offsets into the coordinate array: point from / 3 is the first copied and (1
	 * + to - from) / 3 points follow, so from 30, to 59 copies 10 points starting at float 70; a
	 * sum of 0 or less only clears visible.
	 */
	public final synchronized void updateRange(final int from, final int to) {
		if (to + from > 0) {
			int indexLate = from / 3 * 7;

			visibleCount = (1 + to - from) / 3;
			// Start of the 1598 spare slots at the end of the array.
			int writeTo = vertexBuffer.length - 1598 * 7;
			for (int i = 0; i < 1598; i++) {
				// Copied points get grey 0.95, or red when highlighted.
				if (i < visibleCount) {
					vertexBuffer[writeTo] = vertexBuffer[indexLate];
					vertexBuffer[writeTo + 1] = vertexBuffer[indexLate + 1];
					vertexBuffer[writeTo + 2] = vertexBuffer[indexLate + 2];

					vertexBuffer[writeTo + 3] = (highlighted ? 1f : 0.95f);
					vertexBuffer[writeTo + 4] = (highlighted ? 0 : 0.95f);
					vertexBuffer[writeTo + 5] = (highlighted ? 0 : 0.95f);
					vertexBuffer[writeTo + 6] = 1f;
				} else {
					// Unused slots get zero position and alpha, keeping red 1 when highlighted.
					vertexBuffer[writeTo] = 0f;
					vertexBuffer[writeTo + 1] = 0f;
					vertexBuffer[writeTo + 2] = 0f;
					vertexBuffer[writeTo + 3] = (highlighted ? 1f : 0.0f);
                    vertexBuffer[writeTo + 4] = 0.0f;
                    vertexBuffer[writeTo + 5] = 0.0f;
                    vertexBuffer[writeTo + 6] = 0.0f;
				}
				// The source advances every slot but is read only while i < visibleCount.
				indexLate += 7;
				writeTo += 7;
			}
			// The method also holds the instance monitor, but setPoints takes only lock, so lock
			// is what orders the two swaps.
			synchronized (lock) {
				mesh = new VertexBufferHolder(vertexBuffer);
			}
			visible = true;
		} else {
			visible = false;
		}
	}

	public final void setPoints(final float[] data) {
		// Empty input keeps the current mesh.
		if (data.length == 0) {
			return;
		}
		synchronized (lock) {
			mesh = new VertexBufferHolder(interleave(data));
		}
	}
}
