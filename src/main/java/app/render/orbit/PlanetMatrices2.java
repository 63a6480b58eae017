/*
 * Builds per-frame transforms for ten orbit slots and packs their final matrices into one
 * 160-float array. updateOrbits fills scaleMatrix and the ten orbitMatrixN from a scale factor and
 * a mode. updatePackedMatrices then combines them with the projection, view and model matrices
 * held in PlanetMatrices and copies the ten products into packedMatrices. All state is static and
 * shared, and updatePackedMatrices reads whatever the orbit fields hold when it runs, so both
 * calls must run in that order each frame.
 */
package app.render.orbit;

import android.opengl.Matrix;
import app.solar.PlanetInfo;

public abstract class PlanetMatrices2 {
    /**
     * Ten 4x4 matrices stored back to back: planetBlock1 at offsets 0–15 through planetBlock10 at
     * 144–159. Each updatePackedMatrices call rewrites all of it.
     */
    public static final float[] packedMatrices;
    public static final float[] planetBlock1;
    public static final float[] planetBlock10;
    public static final float[] planetBlock2;
    public static final float[] planetBlock3;
    public static final float[] planetBlock4;
    public static final float[] planetBlock5;
    public static final float[] planetBlock6;
    public static final float[] planetBlock7;
    public static final float[] planetBlock8;
    public static final float[] planetBlock9;
    public static final float[] scaledMvp;
    public static final float[] scaledModel;
    public static final float[] scaleMatrix;
    /**
     * The orbitMatrixN fields other than orbitMatrix4 are not final because updateOrbits can
     * replace them with new arrays. Code that keeps a reference to an old array will not see later
     * updates, so read the field each time.
     */
    public static float[] orbitMatrix1;
    public static float[] orbitMatrix10;
    public static float[] orbitMatrix2;
    public static float[] orbitMatrix3;
    /**
     * Final, so updateOrbits always writes this matrix in place instead of replacing it.
     */
    public static final float[] orbitMatrix4;
    public static float[] orbitMatrix5;
    public static float[] orbitMatrix6;
    public static float[] orbitMatrix7;
    public static float[] orbitMatrix8;
    public static float[] orbitMatrix9;
    public static final float[] orbitTransform1;
    public static final float[] orbitTransform10;
    public static final float[] orbitTransform2;
    public static final float[] orbitTransform3;
    public static final float[] orbitTransform4;
    public static final float[] orbitTransform5;
    public static final float[] orbitTransform6;
    public static final float[] orbitTransform7;
    public static final float[] orbitTransform8;
    public static final float[] orbitTransform9;
    /**
     * Angle in degrees, as Matrix.rotateM expects. It is read only when orbitMatrix4 is built
     * outside mode 3.
     */
    public static float rotationAngle;
    public static final float[] rotationMatrix;
    public static final float[] viewProjection;
    /**
     * Z translation given to the orbit matrix that the mode selects in updateOrbits.
     */
    public static final float zOffset;

    static {
        float f = PlanetInfo.scaleOffset;
        zOffset = -12600.0f;
        viewProjection = new float[16];
        scaledModel = new float[16];
        scaledMvp = new float[16];
        // 160 = 10 matrices × 16 floats each.
        packedMatrices = new float[160];
        rotationAngle = 0.0f;
        scaleMatrix = new float[16];
        rotationMatrix = new float[16];
        orbitMatrix1 = new float[16];
        orbitMatrix2 = new float[16];
        orbitMatrix3 = new float[16];
        orbitMatrix4 = new float[16];
        orbitMatrix5 = new float[16];
        orbitMatrix6 = new float[16];
        orbitMatrix7 = new float[16];
        orbitMatrix8 = new float[16];
        orbitMatrix9 = new float[16];
        orbitMatrix10 = new float[16];
        orbitTransform1 = new float[16];
        orbitTransform2 = new float[16];
        orbitTransform3 = new float[16];
        orbitTransform4 = new float[16];
        orbitTransform5 = new float[16];
        orbitTransform6 = new float[16];
        orbitTransform7 = new float[16];
        orbitTransform8 = new float[16];
        orbitTransform9 = new float[16];
        orbitTransform10 = new float[16];
        planetBlock1 = new float[16];
        planetBlock2 = new float[16];
        planetBlock3 = new float[16];
        planetBlock4 = new float[16];
        planetBlock5 = new float[16];
        planetBlock6 = new float[16];
        planetBlock7 = new float[16];
        planetBlock8 = new float[16];
        planetBlock9 = new float[16];
        planetBlock10 = new float[16];
    }

    /**
     * Run after updateOrbits and after PlanetMatrices has set the projection (baseSpinMatrix), view
     * (moonSpinRotation) and model rotation (inclinationMatrix) for the
     * frame. Then orbitTransformN = model × orbitMatrixN and planetBlockN = projection × view ×
     * orbitTransformN.
     */
    public static void updatePackedMatrices() {
        // Computed once and reused for all ten blocks and for scaledMvp. With Android's
        // column-major convention, multiplyMM(r, a, b) gives a × b, so the right operand is
        // applied to a vertex first.
        Matrix.multiplyMM(viewProjection, 0, PlanetMatrices.baseSpinMatrix, 0, PlanetMatrices.moonSpinRotation, 0);
        // scaledModel, and scaledMvp below, are computed here but are not copied into
        // packedMatrices.
        Matrix.multiplyMM(scaledModel, 0, PlanetMatrices.inclinationMatrix, 0, scaleMatrix, 0);
        // All ten orbitTransform products must be finished before the planetBlock lines, which
        // read them.
        Matrix.multiplyMM(orbitTransform1, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix1, 0);
        Matrix.multiplyMM(orbitTransform2, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix2, 0);
        Matrix.multiplyMM(orbitTransform3, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix3, 0);
        Matrix.multiplyMM(orbitTransform4, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix4, 0);
        Matrix.multiplyMM(orbitTransform5, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix5, 0);
        Matrix.multiplyMM(orbitTransform6, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix6, 0);
        Matrix.multiplyMM(orbitTransform7, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix7, 0);
        Matrix.multiplyMM(orbitTransform8, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix8, 0);
        Matrix.multiplyMM(orbitTransform9, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix9, 0);
        Matrix.multiplyMM(orbitTransform10, 0, PlanetMatrices.inclinationMatrix, 0, orbitMatrix10, 0);
        Matrix.multiplyMM(scaledMvp, 0, viewProjection, 0, scaledModel, 0);
        Matrix.multiplyMM(planetBlock1, 0, viewProjection, 0, orbitTransform1, 0);
        Matrix.multiplyMM(planetBlock2, 0, viewProjection, 0, orbitTransform2, 0);
        Matrix.multiplyMM(planetBlock3, 0, viewProjection, 0, orbitTransform3, 0);
        Matrix.multiplyMM(planetBlock4, 0, viewProjection, 0, orbitTransform4, 0);
        Matrix.multiplyMM(planetBlock5, 0, viewProjection, 0, orbitTransform5, 0);
        Matrix.multiplyMM(planetBlock6, 0, viewProjection, 0, orbitTransform6, 0);
        Matrix.multiplyMM(planetBlock7, 0, viewProjection, 0, orbitTransform7, 0);
        Matrix.multiplyMM(planetBlock8, 0, viewProjection, 0, orbitTransform8, 0);
        Matrix.multiplyMM(planetBlock9, 0, viewProjection, 0, orbitTransform9, 0);
        Matrix.multiplyMM(planetBlock10, 0, viewProjection, 0, orbitTransform10, 0);

        // Copy the ten 4x4 matrices one after another into a single array
        for (int i = 0; i < packedMatrices.length; i++) {
            // Worked example: i = 37 fails i < 16 and i < 32 but passes i < 48, so
            // packedMatrices[37] = planetBlock3[37 - 32] = planetBlock3[5].
            if (i < 16) {
                packedMatrices[i] = planetBlock1[i];
            } else if (i < 32 && i >= 16) {
                packedMatrices[i] = planetBlock2[i - 16];
            } else if (i < 48 && i >= 32) {
                packedMatrices[i] = planetBlock3[i - 32];
            } else if (i < 64 && i >= 48) {
                packedMatrices[i] = planetBlock4[i - 48];
            } else if (i < 80 && i >= 64) {
                packedMatrices[i] = planetBlock5[i - 64];
            } else if (i < 96 && i >= 80) {
                packedMatrices[i] = planetBlock6[i - 80];
            } else if (i < 112 && i >= 96) {
                packedMatrices[i] = planetBlock7[i - 96];
            } else if (i < 128 && i >= 112) {
                packedMatrices[i] = planetBlock8[i - 112];
            } else if (i < 144 && i >= 128) {
                packedMatrices[i] = planetBlock9[i - 128];
            } else if (i < 160 && i >= 144) {
                packedMatrices[i] = planetBlock10[i - 144];
            }

        }
    }

    /**
     * Rebuilds the uniform scale matrix and all ten orbit matrices. The slot that mode selects
     * gets a pure translation of zOffset along z with no scaling, and every other slot gets a copy
     * of the scale matrix. Example: scaleFactor 2 and mode 2 give orbitMatrix2 the translation (0,
     * 0, -12600), while the others get diag(2, 2, 2, 1). Mode 0, or any value outside 1–10, leaves
     * every slot scaled.
     */
    public static void updateOrbits(float scaleFactor, int mode) {
        // Starting from identity each call keeps scale factors from piling up across frames.
        Matrix.setIdentityM(scaleMatrix, 0);
        Matrix.scaleM(scaleMatrix, 0, scaleFactor, scaleFactor, scaleFactor);

        Matrix.setIdentityM(orbitMatrix1, 0);
        float zo = zOffset;
        if (mode == 1) {
            Matrix.translateM(orbitMatrix1, 0, 0, 0, zo);
        } else {
            // Replaces the array with a copy of scaleMatrix, so the identity set above only shapes
            // the result when this slot is selected.
            orbitMatrix1 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix2, 0);
        if (mode == 2) {
            Matrix.translateM(orbitMatrix2, 0, 0, 0, zo);
        } else {
            orbitMatrix2 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix3, 0);
        Matrix.setIdentityM(orbitMatrix4, 0);
        // Mode 3 selects both slot 3 and slot 4. No branch tests for 4, so mode 4 leaves every
        // slot scaled, as mode 0 does.
        if (mode == 3) {
            Matrix.translateM(orbitMatrix3, 0, 0, 0, zo);
            Matrix.translateM(orbitMatrix4, 0, 0, 0, zo);
        } else {
            orbitMatrix3 = scaleMatrix.clone();
            // The rotation is rebuilt from identity each call and turns by rotationAngle about the
            // Y axis.
            Matrix.setIdentityM(rotationMatrix, 0);
            Matrix.rotateM(rotationMatrix, 0, rotationAngle, 0, 1, 0);
            // orbitMatrix4 = scale × rotation, written into the existing array. Because the scale
            // is uniform, it commutes with the rotation, so swapping the order would not change
            // the result.
            Matrix.multiplyMM(orbitMatrix4, 0, scaleMatrix.clone(), 0, rotationMatrix, 0);
        }

        Matrix.setIdentityM(orbitMatrix5, 0);
        if (mode == 5) {
            Matrix.translateM(orbitMatrix5, 0, 0, 0, zo);
        } else {
            orbitMatrix5 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix6, 0);
        if (mode == 6) {
            Matrix.translateM(orbitMatrix6, 0, 0, 0, zo);
        } else {
            orbitMatrix6 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix7, 0);
        if (mode == 7) {
            Matrix.translateM(orbitMatrix7, 0, 0, 0, zo);
        } else {
            orbitMatrix7 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix8, 0);
        if (mode == 8) {
            Matrix.translateM(orbitMatrix8, 0, 0, 0, zo);
        } else {
            orbitMatrix8 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix9, 0);
        if (mode == 9) {
            Matrix.translateM(orbitMatrix9, 0, 0, 0, zo);
        } else {
            orbitMatrix9 = scaleMatrix.clone();
        }

        Matrix.setIdentityM(orbitMatrix10, 0);
        if (mode == 10) {
            Matrix.translateM(orbitMatrix10, 0, 0, 0, zo);
        } else {
            orbitMatrix10 = scaleMatrix.clone();
        }
    }
}
