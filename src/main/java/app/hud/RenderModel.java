/*
 * Packs several meshes into one vertex buffer and one index array and issues the GLES20 draw calls
 * for them. Mode 0 takes equal-sized PlanetMesh objects, keeps every planet's indices in the
 * static allIndices and draws only those picked by selectIndices. Mode 1 takes PlanetLabel
 * objects, draws their triangles and then each label's last two vertices as line segments. The
 * static arrays are shared by all instances, so each construction overwrites what earlier ones
 * stored there, and setColor and selectIndices read them. Each vertex is 12 floats with the color
 * at offsets 3 to 5.
 */
package app.hud;

import android.opengl.GLES20;

import app.planet.VertexBufferHolder;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public final class RenderModel {
	public static short[] allIndices;
	/**
	 * Indices of the selected planets only; its length is the index count drawn in mode 0.
	 */
	public static short[] selectedIndices;
	public static float[] allVertices;
	public static short[] lineIndices;
	/**
	 * First vertex and vertex count of the segments drawn by glDrawArrays in mode 1.
	 */
	public static int lineStart;
	public static int lineCount;
	public final int mode;
	/**
	 * In mode 0 the float count of one planet; in mode 1 the float count of all labels together.
	 */
	public int floatsPerModel;
	/**
	 * In mode 0 the index count of one planet, used as the stride into allIndices; in mode 1 the
	 * float count of the line vertices, 24 per label.
	 */
	public int tailFloats;
	public VertexBufferHolder vertexData;
	public ShortBuffer indexBuffer;

	/**
	 * Every mesh must match Planets[0] in vertex and index count, since the strides come from it;
	 * mesh i lands at float offset i × its own length.
	 */
	public RenderModel(PlanetMesh Planets[]) {
		final PlanetMesh planetMesh = Planets[0];

		this.mode = 0;
		this.floatsPerModel = planetMesh.vertices.length;
		this.tailFloats = planetMesh.indices.length;

		float[] vertexData;
		vertexData = new float[this.floatsPerModel * Planets.length];
		for (int i = 0; i < Planets.length; i++) {
			float[] vertexTemp = Planets[i].vertices;
			for (int j = 0; j < vertexTemp.length; ++j) {
				vertexData[i * vertexTemp.length + j] = vertexTemp[j];
			}
		}
		allVertices = vertexData;
		this.vertexData = new VertexBufferHolder(vertexData);
		final short[] indices = new short[Planets[0].indices.length * Planets.length];
		// This is the index count of one planet.
		int vertexPerPlanet = indices.length / Planets.length;
		// One plus the second-to-last index of the first mesh is taken as each planet's vertex
		// count; planet i's indices are raised by i × loop, so if that index is 99, planet 2's
		// index 5 becomes 205.
		int loop = 1 + planetMesh.indices[vertexPerPlanet - 2];
		for (int i = 0; i < Planets.length; ++i) {
			final short[] indiceTemp = Planets[i].indices;
			for (int j = 0; j < indiceTemp.length; ++j) {
				indices[j + i * vertexPerPlanet] = (short) (loop * i + indiceTemp[j]);
			}
		}
		allIndices = indices;
		// Starts with planet 0 selected, which also creates indexBuffer.
		selectIndices(new int[]{0});
	}

	/**
	 * Labels may differ in size, but each must end with 24 floats, two 12-float vertices, which
	 * are moved out of the triangle data.
	 */
	public RenderModel(astro.PlanetLabel Planets[]) {
		this.mode = 1;
		this.floatsPerModel = this.tailFloats = 0;
		for (int i = 0; i < Planets.length; i++) {
			floatsPerModel += Planets[i].vertices.length;
			tailFloats += 4 * 6;
		}
		// the last 24 floats of every mesh are gathered at the end of the buffer and drawn as lines
		final float[] body = new float[floatsPerModel];
		final float[] axis = new float[tailFloats];
		int teamp2 = 0;
		int teamp3 = 0;
		for (int i = 0; i < Planets.length; i++) {
			float[] vertexTemp = Planets[i].vertices;
			// Non-tail floats are packed back to back from the start of body.
			for (int j = 0; j < vertexTemp.length - (4 * 6); ++j) {
				body[teamp2 + j] = vertexTemp[j];
			}
			teamp2 += vertexTemp.length - (4 * 6);
			for (int j = vertexTemp.length - (4 * 6); j < vertexTemp.length; ++j) {
				axis[teamp3 + (j - (vertexTemp.length - (4 * 6)))] = vertexTemp[j];
			}
			teamp3 += 4 * 6;
		}
		// All tails land in the last tailFloats floats; three labels of 120 floats each give 288
		// packed floats followed by 72 tail floats.
		for (int j = floatsPerModel - tailFloats, temp3 = 0; j < floatsPerModel; j++, temp3++) {
			body[j] = axis[temp3];
		}
		final float[] vertexData = body;

		this.vertexData = new VertexBufferHolder(vertexData);
		int length = 0;
		for (int i = 0; i < Planets.length; i++) {
			length += Planets[i].indices.length;
		}
		final short[] indices = new short[length];
		int teamp4 = 0;
		int teamp5 = 0;
		for (int i = 0; i < Planets.length; i++) {
			short[] indiceTemp = Planets[i].indices;
			length = Planets[i].indices.length;
			for (int j = 0; j < indiceTemp.length; ++j) {
				indices[j + teamp4] = (short) (indiceTemp[j] + teamp5);
			}
			teamp4 += length;
			// Later labels' indices are shifted by the non-tail vertices before them, 0, 8 and 16
			// in the example above; tail vertices are never indexed.
			teamp5 += (Planets[i].vertices.length - (4 * 6)) / (3 + 3 + 2 + 3 + 1);
		}
		lineIndices = indices;
		// Position is reset to 0 after put so GL reads from the first index; calling it through
		// Buffer binds to Buffer.position(int), present on every Java runtime.
		this.indexBuffer = ShortBuffer.allocate(indices.length).put(indices);
		((Buffer) this.indexBuffer).position(0);
		int temp = this.tailFloats;

		// With three 120-float labels, lineStart = 288 / 12 = 24 and lineCount = 72 / 12 = 6,
		// three separate segments.
		lineStart = (this.floatsPerModel - temp) / (3 + 3 + 2 + 3 + 1);
		lineCount = temp / (3 + 3 + 2 + 3 + 1);
	}

	public final void draw() {
		switch (mode) {
		default:
			// Any mode other than 0 draws the label triangles and then the segments; vertex
			// attributes are not bound in this method.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, lineIndices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
			GLES20.glLineWidth(1);
			GLES20.glDrawArrays(GLES20.GL_LINES, lineStart, lineCount);
			return;
		case 0:
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, selectedIndices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
			return;
		}
	}

	public final void setColor(float r, float g, float b, int startIndex) {

		// Walks planet startIndex's block in 12-float steps and overwrites only colors; for
		// startIndex 1 and 1200 floats per planet it writes 1203 to 1205, 1215 to 1217, and so on
		// up to 2391 to 2393.
		for (int i = startIndex * floatsPerModel, end = (startIndex + 1) * floatsPerModel; i < end; i += 3 + 3 + 2 + 3 + 1) {
			allVertices[3 + i] = r;
			allVertices[3 + i + 1] = g;
			allVertices[3 + i + 2] = b;
		}
		// The static allVertices is the array changed, so this acts on mode 0 data; the new holder
		// carries the new colors.
		vertexData = new VertexBufferHolder(allVertices);
	}

	public final void selectIndices(int[] selected) {
		// Planets are copied in the order given, each as tailFloats consecutive indices; {0, 2}
		// with 300 indices per planet copies allIndices[0..299] then [600..899].
		selectedIndices = new short[selected.length * tailFloats];
		for (int i = 0; i < selected.length; i++) {
			int startIndex = selected[i] * tailFloats;
			for (int j = 0; j < tailFloats; j++) {
				selectedIndices[i * tailFloats + j] = allIndices[startIndex + j];
			}
		}

		this.indexBuffer = ShortBuffer.allocate(selectedIndices.length).put(selectedIndices);
		((Buffer) this.indexBuffer).position(0);
	}
}
