/*
 * Projects angle pairs onto a sphere of radius 27 and builds a fixed set of model-view-projection
 * matrices for screen positions, packed into one shared 240-float array. computeSkyPoints returns
 * one xyz triple per map entry and, as it goes, writes names into labels and angle pairs into
 * angles, using per-layer offsets into those caller-allocated arrays. buildSkyMatrices and
 * updateMatrices both rebuild rotationMatrix and write into combinedMatrices in place. Both write
 * slots 1 to 4, only buildSkyMatrices writes slots 0 and 8, and only updateMatrices writes slots 5
 * to 7 and 9 to 14, so each slot holds the last value written by whichever method set it.
 * projectionMatrix and the layout fields must be set before either matrix method runs.
 */
package sky.view;

import android.opengl.Matrix;

import app.hud.TileMesh;

import app.settings.SkyLayer;

import java.util.Map;

/**
 * Being abstract with only static members, it is used without instances, and every caller shares
 * one set of matrices and one set of label and angle arrays.
 */
public abstract class SkyMatrices {

    /**
     * Fifteen 4x4 matrices back to back, 16 floats each, with slot n starting at float 16*n: 0
     * lead, 1 to 4 left, far left, right, far right, 5 top left, 6 bottom left, 7 bottom center, 8
     * center, then 9 bottom near, 10 bottom far, 11 top near, 12 top mid, 13 top far and 14 top
     * most (floats 224 to 239).
     */
    public static final float[] combinedMatrices = new float[240];

    //matrices
    public static final float[] projectionMatrix = new float[16];

    /**
     * Rotation about the z axis, rebuilt at the start of each matrix method; every view except
     * lead and center is translation times this rotation.
     */
    public static final float[] rotationMatrix = new float[16];

    //translation matrices
    public static final float[] leadTranslation = new float[16];

    /**
     * Each translation holds only an x and y offset with z at 0, and is reset to identity before
     * translateM so that repeated calls do not pile offsets on top of each other.
     */
    public static final float[] leftTranslation = new float[16];
    public static final float[] farLeftTranslation = new float[16];
    public static final float[] rightTranslation = new float[16];
    public static final float[] farRightTranslation = new float[16];
    public static final float[] topLeftTranslation = new float[16];
    public static final float[] bottomLeftTranslation = new float[16];
    public static final float[] bottomCenterTranslation = new float[16];
    public static final float[] centerTranslation = new float[16];
    public static final float[] bottomNearTranslation = new float[16];
    public static final float[] bottomFarTranslation = new float[16];
    public static final float[] topNearTranslation = new float[16];
    public static final float[] topMidTranslation = new float[16];
    public static final float[] topFarTranslation = new float[16];
    public static final float[] topMostTranslation = new float[16];

    //view matrices (translation + rotation)
    public static final float[] leftView = new float[16];
    /**
     * Each view is its translation multiplied by rotationMatrix and serves only as the input to
     * the matching Mvp field.
     */
    public static final float[] farLeftView = new float[16];
    public static final float[] rightView = new float[16];
    public static final float[] farRightView = new float[16];
    public static final float[] topLeftView = new float[16];
    public static final float[] bottomLeftView = new float[16];
    public static final float[] bottomCenterView = new float[16];
    /**
     * Unlike the other views, centerView is written by buildSkyMatrices as projection times
     * centerTranslation with no rotation, so it is already a full projection matrix.
     */
    public static final float[] centerView = new float[16];
    public static final float[] bottomNearView = new float[16];
    public static final float[] bottomFarView = new float[16];
    public static final float[] topNearView = new float[16];
    public static final float[] topMidView = new float[16];
    public static final float[] topFarView = new float[16];
    public static final float[] topMostView = new float[16];

    //model view projection matrices (mvp)
    public static final float[] topLeftMvp = new float[16];

    /**
     * Each Mvp is projectionMatrix times its view and is copied into its slot of combinedMatrices;
     * leadMvp alone skips the rotation.
     */
    public static final float[] bottomLeftMvp = new float[16];
    public static final float[] bottomCenterMvp = new float[16];
    public static final float[] leadMvp = new float[16];
    public static final float[] leftMvp = new float[16];
    public static final float[] farLeftMvp = new float[16];
    public static final float[] rightMvp = new float[16];
    public static final float[] farRightMvp = new float[16];
    public static final float[] bottomNearMvp = new float[16];
    public static final float[] bottomFarMvp = new float[16];
    public static final float[] topNearMvp = new float[16];
    public static final float[] topMidMvp = new float[16];
    public static final float[] topFarMvp = new float[16];
    public static final float[] topMostMvp = new float[16];


    public static final float[] pointBuffer = new float[48];

    public static final float[] scratchA = new float[16];
    public static final float[] scratchB = new float[16];
    public static final float[] scratchC = new float[16];
    public static final float[] scratchD = new float[16];
    public static final float[] scratchE = new float[16];
    public static final float[] scratchF = new float[16];
    public static final float[] scratchG = new float[16];
    public static final float[] scratchH = new float[16];

    // grid opts
    public static String[] labels;
    /**
     * The angle pair for label index n sits at 2n and 2n+1: planets start at label 0 and angle 0,
     * too-close MYSKY entries at label 10 and angle 20, other layers a further fTreeRings labels
     * and 2*fTreeRings angles on; both arrays start null and must be allocated large enough before
     * computeSkyPoints runs.
     */
    public static Double[] angles;
    /**
     * Neighbouring grid centres end up cellSize + spacing apart, e.g. bottomLeftY 0.85 and
     * bottomNear 0.6 for cellSize 0.2 and spacing 0.05.
     */
    public static float spacing;
    public static float cellSize;
    /**
     * Divides 2.0 in updateMatrices, so a zero value gives an infinite offset for the side rows
     * when updateLead is true.
     */
    public static float flippedScreenAspect;
    /**
     * Horizontal base for updateMatrices: the left-hand column sits at originX - cellSize/2 -
     * spacing and the right-hand column at the negative of that.
     */
    public static float originX;

    /**
     * Returns the unit vector opposite to (x, y, z), e.g. (3, 0, 4) has norm 5 and gives (-0.6,
     * 0.0, -0.8); squares are summed in float before widening, and an all-zero input yields NaN in
     * every component from 0/0.
     */
    public static float[] normalize(float x, float y, float z) {
        double norm = Math.sqrt((double) (x * x + y * y + z * z));
        float[] normalized = new float[]{(float) ((double) (-x + 0.0F) / norm), (float) ((double) (-y + 0.0F) / norm),
                (float) ((double) (-z + 0.0F) / norm)};
        return normalized;
    }

    // Radians
    public static float[] sphericalToCartesian(Double[] sphereVals) {
        // Reads sphereVals[0] as theta and sphereVals[1] as phi, in radians, and returns a point
        // on a radius-27 sphere centred at the origin: x = 27 cos(phi) sin(theta), y = 27
        // sin(phi), z = -27 cos(phi) cos(theta). Theta 0 and phi 0 give about (0, 0, -27); phi
        // pi/2 gives about (0, 27, 0).
        float x, y, z;
        double theta = sphereVals[0], phi = sphereVals[1];
        double offsetX = 0f, offsetY = 0f, offsetZ = 0f, radius = 27f;

        // The quarter-turn shifts swap sine and cosine, since cos(pi/2 - theta) = sin(theta) and
        // sin(phi + pi/2) = cos(phi), so phi measures upward from the xz plane.
        double fixedTheta = (Math.PI / 2) - theta;
        double fixedPhi = phi + Math.PI / 2;

        //  Reversing the polar direction of y since it's upside-down
        x = (float) (Math.sin(fixedPhi) * (Math.cos(fixedTheta) * radius) + offsetX);
        // The negation turns -cos(phi + pi/2) into sin(phi), so positive phi lands at positive y.
        y = -(float) (Math.cos(fixedPhi) * radius + offsetY);
        z = -(float) (Math.sin(fixedPhi) * (Math.sin(fixedTheta) * radius) + offsetZ);

        return new float[]{x, y, z};
    }

    /**
     * objectNames fixes the order and must hold at least map.size() names, and for MYSKY tooClose
     * must be as long; a name missing from the map makes get return null and the indexing throw
     * NullPointerException.
     */
    public static float[] computeSkyPoints(Map<String, Double[]> map, String[] objectNames, SkyLayer skyLayer, int fTreeRings,
                                           boolean[] tooClose) {
        // Sized from the map, so the loop runs map.size() times whatever the length of
        // objectNames.
        float[] skyPoints = new float[map.size() * 3];
        // j counts too-close MYSKY entries for labels, k indexes angles in steps of two and m
        // indexes skyPoints in steps of three.
        int j = 0;
        int k = 0;
        int m = 0;
        boolean flagManual = false;

        double oldRA, oldDec;
        for (int i = 0; i < map.size(); i++) {
            // PLANETS writes entry i's label at i and its angle pair at 2i and 2i+1.
            if (skyLayer == SkyLayer.PLANETS) {
                labels[i] = objectNames[i];
                oldRA = (map.get(objectNames[i])[0]);
                oldDec = (map.get(objectNames[i])[1]);
            } else if (skyLayer == SkyLayer.MYSKY) {
                // A too-close name keeps its full form in labels, but any suffix from its last
                // underscore on is dropped for the lookup, so Name_2 and Name_3 both read the
                // values stored under Name; a name without an underscore is used as is.
                if (tooClose[i]) {
                    labels[j + 10] = objectNames[i];
                    String stripLabel = objectNames[i];
                    if (objectNames[i].contains("_")) {
                        stripLabel = objectNames[i].substring(0, objectNames[i].lastIndexOf("_"));
                    }
                    oldRA = (map.get(stripLabel)[0]);
                    stripLabel = objectNames[i];
                    if (objectNames[i].contains("_")) {
                        stripLabel = objectNames[i].substring(0, objectNames[i].lastIndexOf("_"));
                    }
                    oldDec = (map.get(stripLabel)[1]);
                    // flagManual is reset in the else branch, so it always describes only the
                    // current entry.
                    j++;
                    flagManual = true;
                } else {
                    // Entries that are not too close use their own name as key and write no label.
                    oldRA = (map.get(objectNames[i])[0]);
                    oldDec = (map.get(objectNames[i])[1]);
                    flagManual = false;
                }
            } else {
                // Other layers skip 10 label slots plus fTreeRings more, e.g. fTreeRings 3 and i 2
                // write labels[15].
                labels[i + 10 + fTreeRings] = objectNames[i];
                oldRA = (map.get(objectNames[i])[0]);
                oldDec = (map.get(objectNames[i])[1]);
            }

            // Angle offsets are the label offsets doubled: 0 for PLANETS, 20 for too-close MYSKY,
            // 20 + 2*fTreeRings otherwise.
            if (skyLayer == SkyLayer.PLANETS) {
                angles[k] = oldRA;
                angles[k + 1] = oldDec;
            } else if (skyLayer == SkyLayer.MYSKY && flagManual == true) {
                // k equals 2*j here, so this pair lines up with the label written at j + 10.
                angles[k + 20] = oldRA;
                angles[k + 21] = oldDec;
            } else {
                // With fTreeRings 3 and i 2 in another layer, k is 4 and the pair lands at
                // angles[30] and [31], matching labels[15]; MYSKY entries that are not too close
                // also reach this branch with the current k.
                angles[k + 20 + (fTreeRings * 2)] = oldRA;
                angles[k + 21 + (fTreeRings * 2)] = oldDec;
            }

            // Same projection as sphericalToCartesian with theta = oldRA and phi = oldDec, written
            // straight into skyPoints.
            double offsetX = 0f, offsetY = 0f, offsetZ = 0f, radius = 27f;

            double fixedTheta = (Math.PI / 2) - oldRA;
            double fixedPhi = oldDec + Math.PI / 2;

            //  Reversing the polar direction of y since it's upside-down
            skyPoints[m] = (float) (Math.sin(fixedPhi) * (Math.cos(fixedTheta) * radius) + offsetX);
            skyPoints[m + 1] = -(float) (Math.cos(fixedPhi) * radius + offsetY);
            skyPoints[m + 2] = -(float) (Math.sin(fixedPhi) * (Math.sin(fixedTheta) * radius) + offsetZ);
            // m advances on every pass, so the result always holds one triple per map entry.
            m += 3;

            // angle slots only advance outside MYSKY or for too-close entries
            if (skyLayer != SkyLayer.MYSKY || tooClose[i]) {
                // k advances on every entry for PLANETS and other layers, but in MYSKY only on
                // too-close entries, so consecutive non-close MYSKY entries write the same angle
                // pair.
                k += 2;
            }

        }

        return skyPoints;
    }

    /**
     * Rotates by fOpacity + fRotation degrees, recomputes slots 1 to 4 only when updateLead is
     * true, and always recomputes slots 5 to 7 and 9 to 14; slots 0 and 8 keep what
     * buildSkyMatrices last wrote.
     */
    public static void updateMatrices(int fOpacity, int fRotation, boolean updateLead) {

        // Used only by the side rows when updateLead is true; aspect 0.5 and slotB 0.1 give 2 /
        // 0.5 * 0.1 = 0.4.
        float xOffset = 2.0f / (flippedScreenAspect * 1.0f) * TileMesh.slotB;
        float leftX;
        float leftY;
        float farLeftX;
        float farLeftY;
        float rightX;
        float rightY;
        float farRightX;
        float farRightY;

        float topLeftY;
        float bottomLeftY;

        // rotateM multiplies into the existing matrix, so without the identity reset rotations
        // would compound across calls.
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.rotateM(rotationMatrix, 0, fOpacity + fRotation, 0f, 0f, 1f);

        if (updateLead == true) {
            // With cellSize 0.2 and spacing 0.05, left sits at x 0.15, right at -0.15, far left at
            // -0.45 and far right at 0.45, all sharing one y.
            leftX = spacing + cellSize / 2;
            leftY = -1f - cellSize / 2 + xOffset;
            farLeftX = -(spacing * 3f + cellSize * 3f / 2);
            farLeftY = -1f - cellSize / 2 + xOffset;
            rightX = -(spacing + cellSize / 2);
            rightY = -1f - cellSize / 2 + xOffset;
            farRightX = (spacing * 3f + cellSize * 3f / 2);
            farRightY = -1f - cellSize / 2 + xOffset;

            Matrix.setIdentityM(leftTranslation, 0);
            Matrix.setIdentityM(farLeftTranslation, 0);
            Matrix.setIdentityM(rightTranslation, 0);
            Matrix.setIdentityM(farRightTranslation, 0);
            Matrix.translateM(leftTranslation, 0, leftX, leftY, 0);
            Matrix.translateM(farLeftTranslation, 0, farLeftX, farLeftY, 0);
            Matrix.translateM(rightTranslation, 0, rightX, rightY, 0);
            Matrix.translateM(farRightTranslation, 0, farRightX, farRightY, 0);
            // Translation on the left means a vertex is rotated about its own origin and then
            // moved; swapping the operands would swing it around the screen origin instead.
            Matrix.multiplyMM(leftView, 0, leftTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(farLeftView, 0, farLeftTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(rightView, 0, rightTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(farRightView, 0, farRightTranslation, 0, rotationMatrix, 0);
            // Projection goes on the left so it acts last, after rotation and placement.
            Matrix.multiplyMM(leftMvp, 0, projectionMatrix, 0, leftView, 0);
            Matrix.multiplyMM(farLeftMvp, 0, projectionMatrix, 0, farLeftView, 0);
            Matrix.multiplyMM(rightMvp, 0, projectionMatrix, 0, rightView, 0);
            Matrix.multiplyMM(farRightMvp, 0, projectionMatrix, 0, farRightView, 0);
            // Fills slots 1 to 4 (floats 16 to 79) and leaves slot 0 untouched.
            for (int i = 16; i < 80; i++) {
                if (i < 32 && i >= 16) {
                    //left stars
                    combinedMatrices[i] = leftMvp[i - 16];
                } else if (i < 48 && i >= 32) {
                    //far left stars
                    combinedMatrices[i] = farLeftMvp[i - 32];
                } else if (i < 64 && i >= 48) {
                    //right stars
                    combinedMatrices[i] = rightMvp[i - 48];
                } else {
                    //far right stars
                    combinedMatrices[i] = farRightMvp[i - 64];
                }
            }
        }


        // With cellSize 0.2 and spacing 0.05, topLeftY is -0.85 and bottomLeftY 0.85, each half a
        // cell plus one gap inside the -1 to 1 range.
        topLeftY = -1f + cellSize / 2 + spacing;

        bottomLeftY = 1.0f - cellSize / 2 - spacing;

        Matrix.setIdentityM(topLeftTranslation, 0);
        Matrix.setIdentityM(bottomLeftTranslation, 0);
        Matrix.setIdentityM(bottomCenterTranslation, 0);
        Matrix.setIdentityM(bottomNearTranslation, 0);
        Matrix.setIdentityM(bottomFarTranslation, 0);
        Matrix.setIdentityM(topNearTranslation, 0);
        Matrix.setIdentityM(topMidTranslation, 0);
        Matrix.setIdentityM(topFarTranslation, 0);
        Matrix.setIdentityM(topMostTranslation, 0);
        // The left-hand column is at x = originX - cellSize/2 - spacing, 0.35 for originX 0.5;
        // bottomCenter is at y 0, and bottomNear and bottomFar at y 0.6 and -0.6, one step of
        // cellSize + spacing inside bottomLeftY and topLeftY.
        Matrix.translateM(topLeftTranslation, 0, originX - cellSize / 2 - spacing, topLeftY, 0);
        Matrix.translateM(bottomLeftTranslation, 0, originX - cellSize / 2 - spacing, bottomLeftY, 0);
        Matrix.translateM(bottomCenterTranslation, 0, originX - cellSize / 2 - spacing, 0f, 0);
        Matrix.translateM(bottomNearTranslation, 0, originX - cellSize / 2 - spacing, 1.0f - cellSize * 3 / 2 - spacing * 2, 0);
        Matrix.translateM(bottomFarTranslation, 0, originX - cellSize / 2 - spacing, -1.0f + cellSize * 3 / 2 + spacing * 2, 0);
        // The right-hand column mirrors x to -0.35; topMid and topMost sit a further 2*(cellSize/2
        // + spacing) along, at -0.05, on the bottomLeftY and topLeftY rows respectively.
        Matrix.translateM(topNearTranslation, 0, -originX + cellSize / 2 + spacing, topLeftY, 0);
        Matrix.translateM(topMidTranslation, 0, -originX + (cellSize / 2 + spacing) * 3, bottomLeftY, 0);
        Matrix.translateM(topFarTranslation, 0, -originX + cellSize / 2 + spacing, bottomLeftY, 0);
        Matrix.translateM(topMostTranslation, 0, -originX + (cellSize / 2 + spacing) * 3, topLeftY, 0);

        // Same translation-times-rotation order as the side rows, so each position rotates in
        // place.
        Matrix.multiplyMM(topLeftView, 0, topLeftTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(bottomLeftView, 0, bottomLeftTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(bottomCenterView, 0, bottomCenterTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(bottomNearView, 0, bottomNearTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(bottomFarView, 0, bottomFarTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(topNearView, 0, topNearTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(topMidView, 0, topMidTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(topFarView, 0, topFarTranslation, 0, rotationMatrix, 0);
        Matrix.multiplyMM(topMostView, 0, topMostTranslation, 0, rotationMatrix, 0);


        Matrix.multiplyMM(topLeftMvp, 0, projectionMatrix, 0, topLeftView, 0);

        Matrix.multiplyMM(bottomLeftMvp, 0, projectionMatrix, 0, bottomLeftView, 0);
        Matrix.multiplyMM(bottomCenterMvp, 0, projectionMatrix, 0, bottomCenterView, 0);
        Matrix.multiplyMM(bottomNearMvp, 0, projectionMatrix, 0, bottomNearView, 0);
        Matrix.multiplyMM(bottomFarMvp, 0, projectionMatrix, 0, bottomFarView, 0);
        Matrix.multiplyMM(topNearMvp, 0, projectionMatrix, 0, topNearView, 0);
        Matrix.multiplyMM(topMidMvp, 0, projectionMatrix, 0, topMidView, 0);
        Matrix.multiplyMM(topFarMvp, 0, projectionMatrix, 0, topFarView, 0);
        Matrix.multiplyMM(topMostMvp, 0, projectionMatrix, 0, topMostView, 0);


        // Slots 5 to 7 (floats 80 to 127) take top left, bottom left and bottom center; slot 8 is
        // skipped because only buildSkyMatrices writes it.
        for (int i = 80; i < 128; i++) {
            if (i < 96 && i >= 80) {
                //top-left stars
                combinedMatrices[i] = topLeftMvp[i - 80];
            } else if (i < 112 && i >= 96) {
                //bottom-left stars
                combinedMatrices[i] = bottomLeftMvp[i - 96];
            } else {
                //bottom-center stars
                combinedMatrices[i] = bottomCenterMvp[i - 112];
            }
        }
        // Slots 9 to 14 are filled element by element in the order bottom near, bottom far, top
        // near, top mid, top far, top most; each block starts at 16 times its slot, e.g. top mid
        // at 192.
        combinedMatrices[144] = bottomNearMvp[0];
        combinedMatrices[145] = bottomNearMvp[1];
        combinedMatrices[146] = bottomNearMvp[2];
        combinedMatrices[147] = bottomNearMvp[3];
        combinedMatrices[148] = bottomNearMvp[4];
        combinedMatrices[149] = bottomNearMvp[5];
        combinedMatrices[150] = bottomNearMvp[6];
        combinedMatrices[151] = bottomNearMvp[7];
        combinedMatrices[152] = bottomNearMvp[8];
        combinedMatrices[153] = bottomNearMvp[9];
        combinedMatrices[154] = bottomNearMvp[10];
        combinedMatrices[155] = bottomNearMvp[11];
        combinedMatrices[156] = bottomNearMvp[12];
        combinedMatrices[157] = bottomNearMvp[13];
        combinedMatrices[158] = bottomNearMvp[14];
        combinedMatrices[159] = bottomNearMvp[15];
        combinedMatrices[160] = bottomFarMvp[0];
        combinedMatrices[161] = bottomFarMvp[1];
        combinedMatrices[162] = bottomFarMvp[2];
        combinedMatrices[163] = bottomFarMvp[3];
        combinedMatrices[164] = bottomFarMvp[4];
        combinedMatrices[165] = bottomFarMvp[5];
        combinedMatrices[166] = bottomFarMvp[6];
        combinedMatrices[167] = bottomFarMvp[7];
        combinedMatrices[168] = bottomFarMvp[8];
        combinedMatrices[169] = bottomFarMvp[9];
        combinedMatrices[170] = bottomFarMvp[10];
        combinedMatrices[171] = bottomFarMvp[11];
        combinedMatrices[172] = bottomFarMvp[12];
        combinedMatrices[173] = bottomFarMvp[13];
        combinedMatrices[174] = bottomFarMvp[14];
        combinedMatrices[175] = bottomFarMvp[15];
        combinedMatrices[176] = topNearMvp[0];
        combinedMatrices[177] = topNearMvp[1];
        combinedMatrices[178] = topNearMvp[2];
        combinedMatrices[179] = topNearMvp[3];
        combinedMatrices[180] = topNearMvp[4];
        combinedMatrices[181] = topNearMvp[5];
        combinedMatrices[182] = topNearMvp[6];
        combinedMatrices[183] = topNearMvp[7];
        combinedMatrices[184] = topNearMvp[8];
        combinedMatrices[185] = topNearMvp[9];
        combinedMatrices[186] = topNearMvp[10];
        combinedMatrices[187] = topNearMvp[11];
        combinedMatrices[188] = topNearMvp[12];
        combinedMatrices[189] = topNearMvp[13];
        combinedMatrices[190] = topNearMvp[14];
        combinedMatrices[191] = topNearMvp[15];
        combinedMatrices[192] = topMidMvp[0];
        combinedMatrices[193] = topMidMvp[1];
        combinedMatrices[194] = topMidMvp[2];
        combinedMatrices[195] = topMidMvp[3];
        combinedMatrices[196] = topMidMvp[4];
        combinedMatrices[197] = topMidMvp[5];
        combinedMatrices[198] = topMidMvp[6];
        combinedMatrices[199] = topMidMvp[7];
        combinedMatrices[200] = topMidMvp[8];
        combinedMatrices[201] = topMidMvp[9];
        combinedMatrices[202] = topMidMvp[10];
        combinedMatrices[203] = topMidMvp[11];
        combinedMatrices[204] = topMidMvp[12];
        combinedMatrices[205] = topMidMvp[13];
        combinedMatrices[206] = topMidMvp[14];
        combinedMatrices[207] = topMidMvp[15];
        combinedMatrices[208] = topFarMvp[0];
        combinedMatrices[209] = topFarMvp[1];
        combinedMatrices[210] = topFarMvp[2];
        combinedMatrices[211] = topFarMvp[3];
        combinedMatrices[212] = topFarMvp[4];
        combinedMatrices[213] = topFarMvp[5];
        combinedMatrices[214] = topFarMvp[6];
        combinedMatrices[215] = topFarMvp[7];
        combinedMatrices[216] = topFarMvp[8];
        combinedMatrices[217] = topFarMvp[9];
        combinedMatrices[218] = topFarMvp[10];
        combinedMatrices[219] = topFarMvp[11];
        combinedMatrices[220] = topFarMvp[12];
        combinedMatrices[221] = topFarMvp[13];
        combinedMatrices[222] = topFarMvp[14];
        combinedMatrices[223] = topFarMvp[15];
        // topMostMvp fills slot 14, ending at float 239, the last element of combinedMatrices.
        combinedMatrices[224] = topMostMvp[0];
        combinedMatrices[225] = topMostMvp[1];
        combinedMatrices[226] = topMostMvp[2];
        combinedMatrices[227] = topMostMvp[3];
        combinedMatrices[228] = topMostMvp[4];
        combinedMatrices[229] = topMostMvp[5];
        combinedMatrices[230] = topMostMvp[6];
        combinedMatrices[231] = topMostMvp[7];
        combinedMatrices[232] = topMostMvp[8];
        combinedMatrices[233] = topMostMvp[9];
        combinedMatrices[234] = topMostMvp[10];
        combinedMatrices[235] = topMostMvp[11];
        combinedMatrices[236] = topMostMvp[12];
        combinedMatrices[237] = topMostMvp[13];
        combinedMatrices[238] = topMostMvp[14];
        combinedMatrices[239] = topMostMvp[15];


    }


    /**
     * Writes the side rows plus either the lead matrix (fOpacity zero or more) or the center
     * matrix (fOpacity negative), and returns the shared combinedMatrices itself. Every row moves
     * by xOffset = (2/size)*fOpacity, e.g. size 8 and fOpacity 3 give 0.75; unlike updateMatrices,
     * the rotation uses fRotation alone.
     */
    public static float[] buildSkyMatrices(int fOpacity, int size, int fRotation) {
        float gridScale = size * 1f;
        // A size of 0 makes alpha infinite, and with fOpacity 0 the offset becomes NaN from
        // infinity times zero.
        float alpha = ((float) 2.0f) / gridScale;
        float xOffset = alpha * fOpacity;

        float leftX;
        float leftY;
        float farLeftX;
        float farLeftY;
        float rightX;
        float rightY;
        float farRightX;
        float farRightY;

        float centerY;

        // The identity reset again keeps rotateM from compounding the previous call's rotation.
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.rotateM(rotationMatrix, 0, fRotation, 0f, 0f, 1f);

        // The sign of fOpacity picks the layout; the lead and center matrices are never both
        // written in one call.
        if (fOpacity >= 0) {
            // Same x layout as the side rows in updateMatrices; y = -1 - cellSize/2 + xOffset,
            // -0.35 for cellSize 0.2 and xOffset 0.75.
            leftX = cellSize / 2 + spacing;
            leftY = -1f - cellSize / 2 + xOffset;
            farLeftX = -(spacing * 3f + cellSize * 3f / 2);
            farLeftY = -1f - cellSize / 2 + xOffset;
            rightX = -(cellSize / 2 + spacing);
            rightY = -1f - cellSize / 2 + xOffset;
            farRightX = (spacing * 3f + cellSize * 3f / 2);
            farRightY = -1f - cellSize / 2 + xOffset;

            Matrix.setIdentityM(leadTranslation, 0);
            Matrix.setIdentityM(leftTranslation, 0);
            Matrix.setIdentityM(farLeftTranslation, 0);
            Matrix.setIdentityM(rightTranslation, 0);
            Matrix.setIdentityM(farRightTranslation, 0);
            // Lead sits at x 0, one cell above the rows: y = cellSize/2 - 1 + xOffset, -0.15 in
            // the same example.
            Matrix.translateM(leadTranslation, 0, 0, cellSize / 2 + -1.0f + xOffset, 0);
            Matrix.translateM(leftTranslation, 0, leftX, leftY, 0);
            Matrix.translateM(farLeftTranslation, 0, farLeftX, farLeftY, 0);
            Matrix.translateM(rightTranslation, 0, rightX, rightY, 0);
            Matrix.translateM(farRightTranslation, 0, farRightX, farRightY, 0);
            Matrix.multiplyMM(leftView, 0, leftTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(farLeftView, 0, farLeftTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(rightView, 0, rightTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(farRightView, 0, farRightTranslation, 0, rotationMatrix, 0);
            // leadMvp uses the bare translation, so fRotation never rotates the lead.
            Matrix.multiplyMM(leadMvp, 0, projectionMatrix, 0, leadTranslation, 0);
            Matrix.multiplyMM(leftMvp, 0, projectionMatrix, 0, leftView, 0);
            Matrix.multiplyMM(farLeftMvp, 0, projectionMatrix, 0, farLeftView, 0);
            Matrix.multiplyMM(rightMvp, 0, projectionMatrix, 0, rightView, 0);
            Matrix.multiplyMM(farRightMvp, 0, projectionMatrix, 0, farRightView, 0);

            // Fills slots 0 to 4 (floats 0 to 79); slots 5 to 14 keep their earlier values.
            for (int i = 0; i < 80; i++) {
                if (i < 16) {
                    //lead row stars
                    combinedMatrices[i] = leadMvp[i];
                } else if (i < 32 && i >= 16) {
                    //left stars
                    combinedMatrices[i] = leftMvp[i - 16];
                } else if (i < 48 && i >= 32) {
                    //far left stars
                    combinedMatrices[i] = farLeftMvp[i - 32];
                } else if (i < 64 && i >= 48) {
                    //right stars
                    combinedMatrices[i] = rightMvp[i - 48];
                } else {
                    //far right stars
                    combinedMatrices[i] = farRightMvp[i - 64];
                }
            }
            // The returned array is the static field, so later calls change what every caller
            // holds.
            return combinedMatrices;

        } else {
            // This branch leaves leadTranslation, leadMvp and slot 0 as they were.
            Matrix.setIdentityM(leftTranslation, 0);
            Matrix.setIdentityM(farLeftTranslation, 0);
            Matrix.setIdentityM(rightTranslation, 0);
            Matrix.setIdentityM(farRightTranslation, 0);
            Matrix.setIdentityM(centerTranslation, 0);
            leftX = cellSize / 2 + spacing;
            // All four rows share centerY = cellSize/2 - 1 + spacing + xOffset; size 8, fOpacity
            // -2, cellSize 0.2 and spacing 0.05 give xOffset -0.5 and centerY -1.35.
            centerY = cellSize / 2 + -1.0f + spacing + xOffset;
            leftY = centerY;
            farLeftX = -(spacing * 3f + cellSize * 3f / 2);
            farLeftY = centerY;
            rightX = -(cellSize / 2 + spacing);
            rightY = centerY;
            farRightX = (spacing * 3f + cellSize * 3f / 2);
            farRightY = centerY;
            Matrix.translateM(leftTranslation, 0, leftX, leftY, 0);
            Matrix.translateM(farLeftTranslation, 0, farLeftX, farLeftY, 0);
            Matrix.translateM(rightTranslation, 0, rightX, rightY, 0);
            Matrix.translateM(farRightTranslation, 0, farRightX, farRightY, 0);
            // Center sits at x 0 and y = 3*cellSize/2 - 1 + xOffset, -1.2 in that example, which
            // is cellSize - spacing above the rows.
            Matrix.translateM(centerTranslation, 0, 0f, cellSize * 3 / 2 + -1.0f + xOffset, 0);

            Matrix.multiplyMM(leftView, 0, leftTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(farLeftView, 0, farLeftTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(rightView, 0, rightTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(farRightView, 0, farRightTranslation, 0, rotationMatrix, 0);
            Matrix.multiplyMM(leftMvp, 0, projectionMatrix, 0, leftView, 0);
            Matrix.multiplyMM(farLeftMvp, 0, projectionMatrix, 0, farLeftView, 0);
            Matrix.multiplyMM(rightMvp, 0, projectionMatrix, 0, rightView, 0);
            Matrix.multiplyMM(farRightMvp, 0, projectionMatrix, 0, farRightView, 0);
            // Includes projection but no rotation, so it can be copied into slot 8 directly.
            Matrix.multiplyMM(centerView, 0, projectionMatrix, 0, centerTranslation, 0);

            // Same copy into slots 1 to 4 as the other branch, without slot 0.
            for (int i = 16; i < 80; i++) {
                if (i < 32 && i >= 16) {
                    //left stars
                    combinedMatrices[i] = leftMvp[i - 16];
                } else if (i < 48 && i >= 32) {
                    //far left stars
                    combinedMatrices[i] = farLeftMvp[i - 32];
                } else if (i < 64 && i >= 48) {
                    //right stars
                    combinedMatrices[i] = rightMvp[i - 48];
                } else {
                    //far right stars
                    combinedMatrices[i] = farRightMvp[i - 64];
                }
            }
            // Slot 8 (floats 128 to 143) is written only here, so updateMatrices never disturbs
            // the center matrix.
            combinedMatrices[128] = centerView[0];
            combinedMatrices[129] = centerView[1];
            combinedMatrices[130] = centerView[2];
            combinedMatrices[131] = centerView[3];
            combinedMatrices[132] = centerView[4];
            combinedMatrices[133] = centerView[5];
            combinedMatrices[134] = centerView[6];
            combinedMatrices[135] = centerView[7];
            combinedMatrices[136] = centerView[8];
            combinedMatrices[137] = centerView[9];
            combinedMatrices[138] = centerView[10];
            combinedMatrices[139] = centerView[11];
            combinedMatrices[140] = centerView[12];
            combinedMatrices[141] = centerView[13];
            combinedMatrices[142] = centerView[14];
            combinedMatrices[143] = centerView[15];
            return combinedMatrices;
        }
    }


}
