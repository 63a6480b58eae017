/*
 * Builds the vertex and index arrays for one planet by handing the sphere to SphereMesh. A name
 * equal to "saturn" in any letter case also gets a flat ring in the 12-float vertex layout that
 * RenderModel strides over. The ring's 720 vertices come first in vertices and the sphere's
 * follow. Its 2160 indices likewise precede the sphere indices, which are built with 720 passed to
 * buildIndices. RenderModel later concatenates several of these meshes.
 */
package app.hud;

import app.solar.PlanetInfo;

public final class PlanetMesh {
	public final float[] vertices;
	public final short[] indices;

	/**
	 * Builds a plain sphere of radius 28.5 with spin set to -1; textureRegion needs at least 4
	 * elements, passed in order as the four region arguments, and buildIndices is called with 0,
	 * its result stored both here and on the SphereMesh.
	 */
	public PlanetMesh(float alfa, float[] textureRegion) {
		SphereMesh sphereMesh = new SphereMesh(28.5f, textureRegion[0], textureRegion[1], textureRegion[2], textureRegion[3], alfa);
		sphereMesh.spin = -1;
		this.vertices = sphereMesh.buildVertices();
		this.indices = sphereMesh.indices = sphereMesh.buildIndices(0);
	}

	/**
	 * Radius and texture region come from PlanetInfo by name; only the "saturn" branch adds
	 * geometry beyond the sphere.
	 */
	public PlanetMesh(String name, float alfa) {

		float[] textureRegion;
		PlanetInfo.radiusOf(name);
		PlanetInfo.textureRegionOf(name);
		float[] region = PlanetInfo.textureRegionOf(name);

		float x = region[0];
		float y = region[1];
		float u = region[2];
		float v = region[3];
		
		SphereMesh sphere = new SphereMesh(PlanetInfo.radiusOf(name), x, y, u, v, alfa);
			if (name.toLowerCase().equals("saturn")) {
				// Saturn gets a ring of 360 quads around the sphere
				float offset = 0;
				float blendFactor;
				float radius = PlanetInfo.radiusOf(name);
				// Both branches assign the same region, so below xStart is 0, yStart 1, xEnd 0.75
				// and yEnd 1.
				if (name.equals("Saturn")) {
					float satu[] = new float[4];

					satu[0] = 0.0f;
					satu[1] = 1.0f;
					satu[2] = 0.75f;
					satu[3] = 1.0f;
					textureRegion = satu;
				} else {
					float satu[] = new float[4];
					satu[0] = 0f;
					satu[1] = 1f;
					satu[2] = 0.75f;
					satu[3] = 1f;
					textureRegion = satu;
				}
				// The ring spans 1.3 to 2.3 planet radii; every angle yields an inner vertex at
				// rad and an outer vertex at far.
				float rad = 1.3f * radius;
				float far = radius * 2.3f;
				float xStart = textureRegion[0];
				float yStart = textureRegion[1];
				float xEnd = textureRegion[2];
				float yEnd = textureRegion[3];

				// 360 angles times 2 vertices times 12 floats gives 8640 floats.
				float vertexData[] = new float[(int) (360 * 4 * 6)];
				offset = (yEnd - xEnd) / 2;
				float maxBlendFactor = 1;
				float angle = 1;
				double tan = Math.tan(Math.toRadians(angle));
				blendFactor = (float) (offset / tan);
				// With the region above, offset starts at (1 - 0.75) / 2 = 0.125 and blendFactor =
				// 0.125 / tan(1°) ≈ 7.16, which exceeds 1, so offset becomes 0.125 - 6.16 ×
				// 0.01746 ≈ 0.01746; whenever this branch runs it leaves offset = maxBlendFactor ×
				// tan(1°).
				if (blendFactor > maxBlendFactor) {
					offset = (float) (offset - (blendFactor - maxBlendFactor) * tan);
				}
				// Tilt ay is 0, so normalv is (0, 1, 0); the vertex writes store it in the order
				// [0], [2], [1], giving (0, 0, 1), while every y coordinate is sin(0) × radius =
				// 0, putting the ring in the x-z plane.
				float[] normalv = new float[3];
				float ay = 0;
				normalv[0] = 0;
				normalv[1] = (float) Math.cos(Math.toRadians(ay));
				normalv[2] = (float) Math.sin(Math.toRadians(ay));

				int pos = 0;
				for (int i = 0; i < 360; i++) {
					// Even and odd angles alternate between two v rows: inner v is 0.75 + offset
					// or 1 - offset, outer v is 0.75 or 1, with u 0 inside and 1 outside.
					boolean isPair = (i % 2 == 0 ? true : false);

					// Vertex 2i is the inner one at i degrees and 2i + 1 the outer; z is negated,
					// so angle 90 lands on -z.
					double degree = Math.toRadians(i);
					double axy = Math.toRadians(ay);
					vertexData[pos + 0] = (float) (Math.cos(degree) * Math.cos(axy) * rad);
					vertexData[pos + 1] = (float) (Math.sin(axy) * rad);
					vertexData[pos + 2] = (float) (-Math.sin(degree) * Math.cos(axy) * rad);
					// color
					vertexData[pos + 3] = 1;
					vertexData[pos + 3 + 1] = 1;
					vertexData[pos + 3 + 2] = 1;
					// texture
					vertexData[pos + 6] = xStart; //u-axis
					vertexData[pos + 6 + 1] = (isPair ? xEnd + offset : yEnd - offset); //v-axis
					// normal
					vertexData[pos + 8] = normalv[0];
					vertexData[pos + 8 + 1] = normalv[2];
					vertexData[pos + 8 + 2] = normalv[1];
					// alpha
					vertexData[pos + 11] = alfa;
					pos += 12;
					// vertex
					vertexData[pos + 0] = (float) (Math.cos(degree) * Math.cos(axy) * far);
					vertexData[pos + 1] = (float) (Math.sin(axy) * far);
					vertexData[pos + 2] = (float) (-Math.sin(degree) * Math.cos(axy) * far);
					// color
					vertexData[pos + 3] = 1;
					vertexData[pos + 3 + 1] = 1;
					vertexData[pos + 3 + 2] = 1;
					// texture
					vertexData[pos + 6] = yStart; //u-axis
					vertexData[pos + 6 + 1] = (isPair ? xEnd : yEnd); //v-axis
					// normal
					vertexData[pos + 8] = normalv[0];
					vertexData[pos + 8 + 1] = normalv[2];
					vertexData[pos + 8 + 2] = normalv[1];
					// alpha
					vertexData[pos + 11] = alfa;
					pos += 12;
				}
				float[] sphereVertexData = sphere.buildVertices();
				// Ring floats come first, so every sphere vertex sits 720 vertices later than in
				// its own array.
				float[] allVertexData = new float[vertexData.length + sphereVertexData.length];

				for (int i = 0; i < vertexData.length; i++) {
					allVertexData[i] = vertexData[i];
				}
				for (int i = 0, shift = vertexData.length; shift < allVertexData.length; i++, shift++) {
					allVertexData[shift] = sphereVertexData[i];
				}
				this.vertices = allVertexData;

				//Indice
				short indice1 = 0;
				short indice2 = 1;
				short indice3 = 1;

				pos = 0;

				short ringIndices[] = new short[(360 * 1 * 6)];
				// Each step emits triangles (a, a+1, a+2) and (a+2, a+1, a+3) with a = 2i; for i =
				// 0 that is (0,1,2) and (2,1,3), joining the vertices at 0° and 1°.
				for (short i = 0; i < 360; i++) {
					ringIndices[pos + 0] = indice1;
					ringIndices[pos + 1] = indice2;
					ringIndices[pos + 4] = indice2;
					indice2++;

					// At i = 359 the triangles become (718, 719, 0) and (0, 719, 1), wrapping the
					// strip back to angle 0.
					if ((i + 1) >= 360) {
						// the last quad closes the ring on the first two vertices
						indice2 = indice1 = 0;
						indice3 = 1;
					} else {
						indice1 = indice2;
						indice3 = ++indice2;
					}					
					ringIndices[pos + 2] = indice1;
					ringIndices[pos + 3] = indice1;
					ringIndices[pos + 5] = indice3;
					pos += 6;
				}

				// 720 is the count of ring vertices placed ahead of the sphere's in this.vertices.
				short[] meshIndices = sphere.buildIndices((int) (360 * 1 * 2));
				sphere.indices = meshIndices;

				// Ring indices first, then sphere indices, matching the vertex order.
				short[] allIndices = new short[meshIndices.length + ringIndices.length];
				for (int i = 0; i < ringIndices.length; i++) {
					allIndices[i] = ringIndices[i];
				}
				for (int i = 0, shift = ringIndices.length; shift < allIndices.length; i++, shift++) {
					allIndices[shift] = meshIndices[i];
				}

				this.indices = allIndices;
			} else {
				// Other planets use the sphere arrays directly, with buildIndices called with 0 as
				// in the first constructor.
				this.vertices = sphere.buildVertices();
				this.indices = sphere.indices = sphere.buildIndices(0);
			}
		
	}
}
