/*
 * Generates a latitude–longitude sphere of 36 slices by 30 stacks as interleaved 12-float vertices
 * plus a matching triangle index list. Set spin first, then call buildVertices; buildIndices works
 * independently and needs only the offset at which these vertices will sit in a shared buffer.
 * Zero spin gives latitudes from -90 to 90 degrees, mirrored z, V running from ringOuter down, and
 * U nudged in at the seam. Any other spin gives stack angles from 0 to 180, V running from
 * ringInner up, and normals scaled by spin.
 */
package app.hud;

public final class SphereMesh {

  public final float ringInner;
  public final int slices;
  public final float ringOuter;
  /**
   * Not final; buildVertices reads it on each call, so set it before rebuilding.
   */
  public float spin;
  public final float radius;
  public final float arcStart;
  public final float alpha;
  public short[] indices;
  public final float arcEnd;
  public float[] vertices;
  public final int stacks;

  public SphereMesh(float radius, float arcStart, float arcEnd, float ringInner, float ringOuter, float alpha) {
    super();
    this.radius = radius;
    // 36 slices of 10 degrees span 360, and 30 stacks of 6 degrees span 180.
    this.slices = 36;
    this.stacks = 30;
    this.arcStart = arcStart;
    this.arcEnd = arcEnd;
    this.ringInner = ringInner;
    this.ringOuter = ringOuter;
    this.alpha = alpha;
  }

  /**
   * Emits two triangles per grid cell: for vertex v, (v, v+1, v+37) and (v+1, v+38, v+37), where
   * 37 is a row of slices+1 vertices. vertexOffset is added to every index; with 0 the largest
   * index is 29*37+35+38 = 1146, the last of the 31*37 vertices. Values are cast to short, so
   * vertexOffset+1146 must stay below 32768.
   */
  public final short[] buildIndices(int vertexOffset) {
    this.indices = new short[this.slices * this.stacks * 6];
    int index = 0;

    for(int stack = 0; stack < this.stacks; stack++) {
      int rowStart = (this.slices + 1) * stack;

      for(int slice = vertexOffset; slice < this.slices + vertexOffset; slice++) {
        int vertex = slice + rowStart;
        this.indices[index] = (short)vertex;
        this.indices[index + 1] = (short)(vertex + 1);
        this.indices[index + 2] = (short)(vertex + this.slices + 1);
        this.indices[index + 3] = (short)(vertex + 1);
        this.indices[index + 4] = (short)(vertex + this.slices + 2);
        this.indices[index + 5] = (short)(vertex + this.slices + 1);
        index += 6;
      }
    }

    return this.indices;
  }

  public final float[] buildVertices() {
    int offset = 0;
    // (30+1)*(36+1) = 1147 vertices, each of 12 floats: position, three 1s, U, V, normal and
    // alpha.
    this.vertices = new float[(this.stacks + 1) * (this.slices + 1) * 12];
    float sliceStep = 1.0F / ((float)this.slices * 1.0F);
    float stackStep = 1.0F / ((float)this.stacks * 1.0F);
    float spin = this.spin;
    float alpha = this.alpha;
    float ringInner = this.ringInner;
    float ringOuter = this.ringOuter;
    float arcEnd = this.arcEnd;
    float arcStart = this.arcStart;
    float r = this.radius;
    float[] out = this.vertices;

    // An exact float comparison: only a spin of exactly 0 takes this branch.
    if (spin == 0.0F) {
      for(int stack = 0; stack <= this.stacks; stack++) {
        float stackAngleDeg = (float)(stack * 6 - 90);
        float stackFraction = stackStep * (float)stack;
        int slice = 0;

        while(true) {
          if (slice > this.slices) {
            break;
          }
          float angleDeg = (float)(slice * 10);
          // x and z trace the slice angle around a circle of radius r·cos(latitude), while y is
          // r·sin(latitude).
          out[offset] = (float)(0.0D + (double)r * Math.cos(Math.toRadians((double)angleDeg)) * Math.cos(Math.toRadians((double)stackAngleDeg)));
          int y = offset + 1;
          out[y] = (float)(0.0D + (double)r * Math.sin(Math.toRadians((double)stackAngleDeg)));
          int z = offset + 2;
          out[z] = (float)(0.0D - (double)r * Math.sin(Math.toRadians((double)angleDeg)) * Math.cos(Math.toRadians((double)stackAngleDeg)));
          out[offset + 3] = 1.0F;
          out[offset + 4] = 1.0F;
          out[offset + 5] = 1.0F;

          /* texture U across the arc, nudged inward on the first and last slice */
          if (slice == 0) {
            // At slice 0 and slice 36, U is moved 0.0025 inward, so the first and last columns
            // sample just inside arcStart and arcEnd.
            out[offset + 6] = arcStart + (arcEnd - arcStart) * (sliceStep * (float)slice) + 0.0025F;
          } else if (slice == this.slices) {
            out[offset + 6] = arcStart + (arcEnd - arcStart) * (sliceStep * (float)slice) - 0.0025F;
          } else {
            out[offset + 6] = arcStart + (arcEnd - arcStart) * (sliceStep * (float)slice);
          }
          // V goes from ringOuter at stack 0 down to ringInner at stack 30.
          out[offset + 7] = ringOuter - (ringOuter - ringInner) * stackFraction;
          // Dividing the position by r gives the unit normal of a sphere centred on the origin; r
          // must not be 0.
          out[offset + 8]  = out[offset] / r;
          out[offset + 9]  = out[y]      / r;
          out[offset + 10] = out[z]      / r;
          out[offset + 11] = alpha;
          offset += 12;
          slice++;
        }
      }
    } else {
      for(int stack = 0; stack <= this.stacks; stack++) {
        // The stack angle runs from 0 to 180 here, not from -90 to 90, and z is not negated.
        float stackAngleDeg = (float)(stack * 6);
        float stackFraction = stackStep * (float)stack;

        for(int slice = 0; slice <= this.slices; slice++) {
          float angleDeg = (float)(slice * 10);
          int y = offset + 1;
          int z = offset + 2;
          out[offset] = (float)(0.0D + (double)r * Math.cos(Math.toRadians((double)angleDeg)) * Math.cos(Math.toRadians((double)stackAngleDeg)));
          out[y] = (float)(0.0D + (double)r * Math.sin(Math.toRadians((double)stackAngleDeg)));
          out[z] = (float)(0.0D + (double)r * Math.sin(Math.toRadians((double)angleDeg)) * Math.cos(Math.toRadians((double)stackAngleDeg)));
          out[offset + 3] = 1.0F;
          out[offset + 4] = 1.0F;
          out[offset + 5] = 1.0F;
          out[offset + 6] = arcStart + (arcEnd - arcStart) * (sliceStep * (float)slice);
          out[offset + 7] = ringInner + (ringOuter - ringInner) * stackFraction;
          // Normals are scaled by spin, so their length is |spin| rather than 1.
          out[offset + 8] = out[offset] * spin / r;
          out[offset + 9] = spin * out[y] / r;
          out[offset + 10] = spin * out[z] / r;
          out[offset + 11] = alpha;
          offset += 12;
        }
      }
    }

    return this.vertices;
  }
}
