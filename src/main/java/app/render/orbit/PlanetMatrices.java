/*
 * Builds the per-frame 4×4 transforms for eleven bodies (the sun, Mercury through Pluto, and the
 * Moon) with android.opengl.Matrix on column-major float[16] arrays. Every array is a static field
 * shared by every caller. setRotationMatrices sets the global inclination and inverse-yaw
 * matrices. updatePlanetMatrices turns a SystemSnapshot, or default distances, into positions,
 * scaled stages and spins, and calls computeJointMatrices for the bare translations.
 * buildCombinedMatrices then reads all of these and packs them into the 176-float output arrays.
 * The moon and satellite methods place one extra body in the same frame, so each reader must run
 * after its writers in a frame.
 */
package app.render.orbit;

import android.opengl.Matrix;
import app.common.AppUtils;
import app.solar.PlanetData;
import app.solar.PlanetInfo;
import app.solar.SystemSnapshot;

public abstract class PlanetMatrices {

      /**
       * Eleven column-major 4×4 matrices laid end to end, 16 floats per body, in slot order sun,
       * Mercury, Venus, Earth, Moon, Mars, Jupiter, Saturn, Uranus, Neptune, Pluto. Element i
       * belongs to body i / 16, so index 70 is element 6 of the Moon's matrix.
       */
      public static final float[] combinedMatrices  = new float[176];

      /**
       * Parallel to combinedMatrices and written through setVertexPair. vertexXs holds each
       * element of a body's pose (spin × inclination × rotated transform), and vertexYs holds the
       * same element before the spin is applied.
       */
      public static final float[] vertexXs = new float[176];
      public static final float[] vertexYs = new float[176];

      // Shared scratch buffers, reused across frames.
      public static final float[] baseRotation       = new float[16];
      public static final float[] tiltRotation       = new float[16];
      public static final float[] sunTransform       = new float[16];
      public static final float[] scaleFrame         = new float[16];
      public static final float[] moonTiltRotation   = new float[16];
      public static final float[] mercuryTransform   = new float[16];
      public static final float[] venusScale         = new float[16];
      public static final float[] tiltRotationB      = new float[16];
      public static final float[] venusTransform     = new float[16];
      public static final float[] moonScale          = new float[16];
      public static final float[] earthOrbitTransform= new float[16];
      public static final float[] moonOrbitTransform = new float[16];
      public static final float[] earthTransform     = new float[16];
      public static final float[] earthScale         = new float[16];
      public static final float[] marsRotation       = new float[16];
      public static final float[] moonTransform      = new float[16];
      public static final float[] jupiterScale       = new float[16];
      public static final float[] saturnRotation     = new float[16];
      public static final float[] marsTransform       = new float[16];
      public static final float[] marsScale          = new float[16];
      public static final float[] saturnTransform    = new float[16];
      public static final float[] jupiterTransform   = new float[16];
      public static final float[] jupiterRotationScale = new float[16];
      public static final float[] uranusRotation     = new float[16];
      public static final float[] saturnMatrix       = new float[16];
      public static final float[] neptuneScale       = new float[16];
      public static final float[] uranusTransform    = new float[16];
      public static final float[] uranusMatrix       = new float[16];
      public static final float[] plutoScale         = new float[16];
      public static final float[] neptuneRotation    = new float[16];
      public static final float[] neptuneMatrix      = new float[16];
      public static final float[] sunScale           = new float[16];
      public static final float[] plutoRotation      = new float[16];
      public static final float[] plutoMatrix        = new float[16];
      public static final float[] moonMatrixScale    = new float[16];
      public static final float[] orbitScale         = new float[16];
      public static final float[] planetRenderMatrix = new float[16];

      /**
       * Pose per body, baseRotation × inclinationMatrix × the body's rotated transform
       * (cameraMatrix for the sun), rebuilt on every buildCombinedMatrices call.
       */
      public static final float[] sunPose     = new float[16];
      public static final float[] mercuryPose = new float[16];
      public static final float[] venusPose   = new float[16];
      public static final float[] earthPose   = new float[16];
      public static final float[] moonPose    = new float[16];
      public static final float[] marsPose    = new float[16];
      public static final float[] jupiterPose = new float[16];
      public static final float[] saturnPose  = new float[16];
      public static final float[] uranusPose  = new float[16];
      public static final float[] neptunePose = new float[16];
      public static final float[] plutoPose   = new float[16];

      /**
       * Bare translations to each body's position, reset to identity and rewritten by
       * computeJointMatrices. The six inner entries feed buildCombinedMatrices directly; the outer
       * five reach it only through the placement matrices.
       */
      public static final float[] sunTranslation     = new float[16];
      public static final float[] mercuryTranslation = new float[16];
      public static final float[] venusTranslation   = new float[16];
      public static final float[] earthTranslation   = new float[16];
      public static final float[] moonTranslation    = new float[16];
      public static final float[] marsTranslation    = new float[16];
      public static final float[] jupiterTranslation = new float[16];
      public static final float[] saturnTranslation  = new float[16];
      public static final float[] uranusTranslation  = new float[16];
      public static final float[] neptuneTranslation = new float[16];
      public static final float[] plutoTranslation   = new float[16];
      /**
       * Translation or placement × inverseYawMatrix, the first intermediate step of
       * buildCombinedMatrices.
       */
      public static final float[] sunOffset      = new float[16];
      public static final float[] mercuryOffset  = new float[16];
      public static final float[] venusOffset    = new float[16];
      public static final float[] earthOffset    = new float[16];
      public static final float[] moonOffset     = new float[16];
      public static final float[] marsOffset     = new float[16];
      public static final float[] jupiterOffset  = new float[16];
      public static final float[] saturnOffset   = new float[16];
      public static final float[] neptuneOffset  = new float[16];
      public static final float[] uranusOffset   = new float[16];
      public static final float[] plutoOffset    = new float[16];
      /**
       * inclinationMatrix × offset, the step between offset and final.
       */
      public static final float[] sunFrame      = new float[16];
      public static final float[] mercuryFrame  = new float[16];
      public static final float[] venusFrame    = new float[16];
      public static final float[] earthFrame    = new float[16];
      public static final float[] moonFrame     = new float[16];
      public static final float[] marsFrame     = new float[16];
      public static final float[] jupiterFrame  = new float[16];
      public static final float[] saturnFrame   = new float[16];
      public static final float[] neptuneFrame  = new float[16];
      public static final float[] uranusFrame   = new float[16];
      public static final float[] plutoFrame    = new float[16];
      /**
       * baseRotation × frame; buildCombinedMatrices copies these into combinedMatrices.
       */
      public static final float[] sunFinal      = new float[16];
      public static final float[] mercuryFinal  = new float[16];
      public static final float[] venusFinal    = new float[16];
      public static final float[] earthFinal    = new float[16];
      public static final float[] moonFinal     = new float[16];
      public static final float[] marsFinal     = new float[16];
      public static final float[] jupiterFinal  = new float[16];
      public static final float[] saturnFinal   = new float[16];
      public static final float[] neptuneFinal  = new float[16];
      public static final float[] uranusFinal   = new float[16];
      public static final float[] plutoFinal    = new float[16];
      /**
       * Outer-body placements. These fields are not final because computeJointMatrices replaces
       * them with clones outside layout mode 2. A reference to one of these arrays taken before
       * that call does not follow the field afterwards.
       */
      public static float[] jupiterPlacement = new float[16];
      public static float[] saturnPlacement  = new float[16];
      public static float[] uranusPlacement  = new float[16];
      public static float[] neptunePlacement = new float[16];
      public static float[] plutoPlacement   = new float[16];
      /**
       * Working set of updateMoonPosition and multiplyMoonTransforms. moonOrbitMatrix is the
       * placed Moon, and moonWorldMatrix is the same body in the spun, inclined frame.
       */
      public static final float[] moonWorldMatrix      = new float[16];
      public static final float[] tiltedMoonBase       = new float[16];
      public static final float[] moonInclinationRotation = new float[16];
      public static final float[] moonOffsetTranslation = new float[16];
      public static final float[] moonDistanceTranslation = new float[16];
      public static final float[] moonOrientation      = new float[16];
      public static final float[] moonScaleMatrix      = new float[16];
      public static final float[] moonPlacement        = new float[16];
      public static final float[] moonOrbitMatrix      = new float[16];
      public static final float[] moonSpinBase         = new float[16];
      /**
       * Three-float buffer passed as the last argument of sphericalToCartesian for the Moon's
       * position.
       */
      public static final float[] moonVector           = new float[]{0.0F, 0.0F, 0.0F};
      /**
       * Working set of updateSatelliteMatrix and multiplyRingTransforms. satelliteTransform is the
       * placed body, and ringMatrix is the result in the spun, inclined frame.
       */
      public static final float[] ringMatrix       = new float[16];
      public static final float[] ringInclination  = new float[16];
      public static final float[] satelliteTilt    = new float[16];
      public static final float[] satelliteTranslation = new float[16];
      public static final float[] satelliteScale   = new float[16];
      public static final float[] satelliteOffset  = new float[16];
      public static final float[] satelliteTransform = new float[16];
      public static final float[] ringSpinBase     = new float[16];
      public static final float[] satelliteVector  = new float[]{0.0F, 0.0F, 0.0F};
      /**
       * moonSpinRotation and baseSpinMatrix are read by both multiply methods and by
       * buildCombinedMatrices, but no method in this class writes them. halfScale is the 0.5 scale
       * of layout mode 2.
       */
      public static final float[] moonSpinRotation   = new float[16];
      public static final float[] halfScale          = new float[16];
      /**
       * inclinationMatrix and inverseYawMatrix are written only by setRotationMatrices and read by
       * every combining method.
       */
      public static final float[] inclinationMatrix  = new float[16];
      public static final float[] baseSpinMatrix     = new float[16];
      public static final float[] inverseYawMatrix   = new float[16];

      /**
       * Last orbitTransferID turned into orbitAngle. It starts at 0, so a first request of step 0
       * leaves orbitAngle at its initial 0.0 and the phase does not move.
       */
      public static int lastOrbitStep;
      /**
       * Per-body stage × spin, or a plain clone of the stage, and the input of
       * buildCombinedMatrices. These fields are not final because several paths replace the array
       * with a clone.
       */
      public static float[] mercuryRotated   = new float[16];
      public static float[] venusRotated     = new float[16];
      public static float[] earthRotated     = new float[16];
      public static float[] moonRotated      = new float[16];
      public static float[] marsRotated      = new float[16];
      public static float[] jupiterRotated   = new float[16];
      public static float[] saturnRotated    = new float[16];
      public static float[] uranusRotated    = new float[16];
      public static float[] neptuneRotated   = new float[16];
      public static float[] plutoRotated     = new float[16];
      /**
       * Per-body position × size scale from updatePlanetMatrices. For a sizeTransferID other than
       * 1, 2 or 3 they are not rewritten and keep the previous frame's contents.
       */
      public static float[] mercuryStage  = new float[16];
      public static float[] venusStage    = new float[16];
      public static float[] earthStage    = new float[16];
      public static float[] moonStage     = new float[16];
      public static float[] marsStage     = new float[16];
      public static float[] jupiterStage  = new float[16];
      public static float[] saturnStage   = new float[16];
      public static float[] uranusStage   = new float[16];
      public static float[] neptuneStage  = new float[16];
      public static float[] plutoStage    = new float[16];
      /**
       * The sun's transform: planetRenderMatrix, with the sun spin added only when rotatingID is
       * 0.
       */
      public static float[] cameraMatrix  = new float[16];

      /**
       * inclinationMatrix × rotated transform per body, kept by buildCombinedMatrices as the
       * vertexYs source.
       */
      public static final float[] mercuryWorld  = new float[16];
      public static final float[] venusWorld    = new float[16];
      public static final float[] earthWorld    = new float[16];
      public static final float[] moonWorld     = new float[16];
      public static final float[] marsWorld     = new float[16];
      public static final float[] jupiterWorld  = new float[16];
      public static final float[] saturnWorld   = new float[16];
      public static final float[] uranusWorld   = new float[16];
      public static final float[] neptuneWorld  = new float[16];
      public static final float[] plutoWorld    = new float[16];
      /**
       * Phase step per call in radians, from computeOrbitAngle. It is cached until orbitTransferID
       * changes.
       */
      public static double  orbitAngle;
      /**
       * Accumulated spin phase in radians. It stays in [0, 2π) as long as every step is finite and
       * non-negative.
       */
      public static float   orbitPhase;

      /**
       * Writes one element into both arrays at the same index. The index must be 0 to 175, or an
       * ArrayIndexOutOfBoundsException is thrown.
       */
      public static void setVertexPair(float x, float y, int index) {
              vertexXs[index] = x;
              vertexYs[index] = y;
          }

              /**
               * Needs at least eleven position arrays of three floats, in slot order with the Moon
               * at 4 and Mars at 5. Each translation is identity followed by translateM, so a
               * position (1, 2, 3) ends up in elements 12, 13 and 14. Only layoutMode 2 changes
               * the outer five placements.
               */
              public static void computeJointMatrices(float[][] planetPositions, int layoutMode) {

              Matrix.setIdentityM(sunTranslation, 0);

              Matrix.setIdentityM(mercuryTranslation, 0);

              Matrix.setIdentityM(venusTranslation, 0);

              Matrix.setIdentityM(earthTranslation, 0);

              Matrix.setIdentityM(moonTranslation, 0);

              Matrix.setIdentityM(marsTranslation, 0);

              Matrix.setIdentityM(jupiterTranslation, 0);

              Matrix.setIdentityM(saturnTranslation, 0);

              Matrix.setIdentityM(uranusTranslation, 0);

              Matrix.setIdentityM(neptuneTranslation, 0);

              Matrix.setIdentityM(plutoTranslation, 0);

              float[] sunPos = planetPositions[0];

              Matrix.translateM(sunTranslation, 0, sunPos[0], sunPos[1], sunPos[2]);

              float[] mercuryPos = planetPositions[1];

              Matrix.translateM(mercuryTranslation, 0, mercuryPos[0], mercuryPos[1], mercuryPos[2]);

              float[] venusPos = planetPositions[2];

              Matrix.translateM(venusTranslation, 0, venusPos[0], venusPos[1], venusPos[2]);

              float[] earthPos = planetPositions[3];

              Matrix.translateM(earthTranslation, 0, earthPos[0], earthPos[1], earthPos[2]);

              float[] moonPos = planetPositions[4];

              Matrix.translateM(moonTranslation, 0, moonPos[0], moonPos[1], moonPos[2]);

              float[] marsPos = planetPositions[5];

              Matrix.translateM(marsTranslation, 0, marsPos[0], marsPos[1], marsPos[2]);

              float[] jupiterPos = planetPositions[6];

              Matrix.translateM(jupiterTranslation, 0, jupiterPos[0], jupiterPos[1], jupiterPos[2]);

              float[] saturnPos = planetPositions[7];

              Matrix.translateM(saturnTranslation, 0, saturnPos[0], saturnPos[1], saturnPos[2]);

              float[] uranusPos = planetPositions[8];

              Matrix.translateM(uranusTranslation, 0, uranusPos[0], uranusPos[1], uranusPos[2]);

              float[] neptunePos = planetPositions[9];

              Matrix.translateM(neptuneTranslation, 0, neptunePos[0], neptunePos[1], neptunePos[2]);

              float[] plutoPos = planetPositions[10];

              Matrix.translateM(plutoTranslation, 0, plutoPos[0], plutoPos[1], plutoPos[2]);

              // In layout mode 2 each outer placement is its translation × a 0.5 scale, so the
              // body keeps its position but is drawn at half size. A model vertex at (2, 0, 0)
              // lands 1 unit from the body's centre.
              if ( layoutMode == 2 )
                 
               {

                 Matrix.setIdentityM(halfScale, 0);

                 float scaleOffset = PlanetInfo.scaleOffset;

                 Matrix.scaleM(halfScale, 0, 0.5F, 0.5F, 0.5F);

                 Matrix.multiplyMM(jupiterPlacement, 0, jupiterTranslation, 0, halfScale, 0);

                 Matrix.multiplyMM(saturnPlacement, 0, saturnTranslation, 0, halfScale, 0);

                 Matrix.multiplyMM(uranusPlacement, 0, uranusTranslation, 0, halfScale, 0);

                 Matrix.multiplyMM(neptunePlacement, 0, neptuneTranslation, 0, halfScale, 0);

                 Matrix.multiplyMM(plutoPlacement, 0, plutoTranslation, 0, halfScale, 0);

               }
               else
                 
                {

                 // Any other mode gives full-size placements as copies, so later edits to a
                 // translation matrix do not reach its placement.
                 jupiterPlacement = (float[])jupiterTranslation.clone();

                 saturnPlacement = (float[])saturnTranslation.clone();

                 uranusPlacement = (float[])uranusTranslation.clone();

                 neptunePlacement = (float[])neptuneTranslation.clone();

                 plutoPlacement = (float[])plutoTranslation.clone();

               }
        }

                /**
                 * Returns a full turn divided by ten times the argument, so 36 gives 2π / 360 ≈
                 * 0.01745 radians. The divisor is a float product: 0 gives positive infinity, and
                 * a negative argument gives a negative step.
                 */
                public static double computeOrbitAngle(int earthPeriodScaled) {
                    float scaleOffset = PlanetInfo.scaleOffset;
                    double totalAngle = 2.0 * Math.PI;
                    return totalAngle / (earthPeriodScaled * 10.0F);
            }

                /**
                 * Produces moonWorldMatrix = (baseSpinMatrix × moonSpinRotation) ×
                 * (inclinationMatrix × moonOrbitMatrix). This is the same spin-after-inclination
                 * chain buildCombinedMatrices applies to each planet, so the Moon lands in their
                 * frame. updateMoonPosition and setRotationMatrices must run first, or the
                 * previous values are combined.
                 */
                public static void multiplyMoonTransforms() {

              float[] tiltedBase = tiltedMoonBase;

              // Each product goes to its own buffer because multiplyMM's result must not overlap
              // either input.
              Matrix.multiplyMM(tiltedBase, 0, inclinationMatrix, 0, moonOrbitMatrix, 0);

              float[] spinBase = moonSpinBase;

              Matrix.multiplyMM(spinBase, 0, baseSpinMatrix, 0, moonSpinRotation, 0);

              Matrix.multiplyMM(moonWorldMatrix, 0, spinBase, 0, tiltedBase, 0);
        }

                /**
                 * Applies the same chain as multiplyMoonTransforms to satelliteTransform from
                 * updateSatelliteMatrix. It reuses moonSpinRotation and baseSpinMatrix, so the
                 * ring and the Moon share one spin.
                 */
                public static void multiplyRingTransforms() {

              float[] ringTiltedBase = ringInclination;

              Matrix.multiplyMM(ringTiltedBase, 0, inclinationMatrix, 0, satelliteTransform, 0);

              float[] ringSpinBase2 = ringSpinBase;

              Matrix.multiplyMM(ringSpinBase2, 0, baseSpinMatrix, 0, moonSpinRotation, 0);

              Matrix.multiplyMM(ringMatrix, 0, ringSpinBase2, 0, ringTiltedBase, 0);
      
        }

                /**
                 * With a null moonData, the Moon sits at Earth's logScaleOf distance with zero
                 * angles and no extra rotation. Otherwise the position comes from radius ×
                 * moonScale and the angles from scale and tilt. The y and z rotations, in degrees,
                 * are taken from the longitude and latitude fields.
                 */
                public static void updateMoonPosition(PlanetData moonData, float moonScale, float moonTilt) {

              // Inside this method moonScale is the float parameter, which hides the static
              // moonScale matrix of the same name.
              float moonTiltRad = PlanetInfo.logScaleOf("Earth");

              float moonOrbitAngleRad = 0.0F;

              float moonAxisRad = 0.0F;

              float[] moonPos = moonVector;

              // This default position is always computed and is simply replaced when moonData is
              // present.
              moonPos = AppUtils.sphericalToCartesian(moonTiltRad, 0.0F, 0.0F, moonPos);

              if ( moonData != null )
                
               {

                 moonTiltRad = moonData.radius * moonScale;

                 moonOrbitAngleRad = moonData.scale;

                 moonAxisRad = moonData.tilt;

                 moonPos = AppUtils.sphericalToCartesian(moonTiltRad, moonOrbitAngleRad, moonAxisRad, moonVector);

                 moonOrbitAngleRad = (float)moonData.latitude;

                 moonAxisRad = (float)moonData.longitude;

               }

              Matrix.setIdentityM(moonDistanceTranslation, 0);

              // The distance offset acts on the model first, along its local x axis, before the
              // rotations and the 0.01 scale. With moonTilt 0.5 the offset is 50 units, and the
              // scale brings it back to 0.5 units from moonPos.
              Matrix.translateM(moonDistanceTranslation, 0, moonTilt * 100.0F, 0.0F, 0.0F);

              Matrix.setIdentityM(moonScaleMatrix, 0);

              Matrix.scaleM(moonScaleMatrix, 0, 0.01F, 0.01F, 0.01F);

              Matrix.setIdentityM(moonOffsetTranslation, 0);

              Matrix.translateM(moonOffsetTranslation, 0, moonPos[0], moonPos[1], moonPos[2]);

              float[] moonPlacementMatrix = moonPlacement;

              // Placement is translation × scale, so the model shrinks about its own origin and
              // its centre stays on moonPos.
              Matrix.multiplyMM(moonPlacementMatrix, 0, moonOffsetTranslation, 0, moonScaleMatrix, 0);

              Matrix.setIdentityM(moonInclinationRotation, 0);

              // rotateM post-multiplies, so the matrix is Ry(longitude) × Rz(latitude). A vertex
              // is turned about z first and then about y, with both angles in degrees.
              Matrix.rotateM(moonInclinationRotation, 0, moonAxisRad, 0.0F, 1.0F, 0.0F);

              Matrix.rotateM(moonInclinationRotation, 0, moonOrbitAngleRad, 0.0F, 0.0F, 1.0F);

              float[] moonOrientationTemp = moonOrientation;

              Matrix.multiplyMM(moonOrientationTemp, 0, moonPlacementMatrix, 0, moonInclinationRotation, 0);

              float[] resultOrientationPlanet = moonOrbitMatrix;

              // The final chain is moonOrbitMatrix = T(moonPos) × S(0.01) × Ry × Rz × T(moonTilt ×
              // 100, 0, 0), which multiplyMoonTransforms reads.
              Matrix.multiplyMM(resultOrientationPlanet, 0, moonOrientationTemp, 0, moonDistanceTranslation, 0);
          
        }

                /**
                 * Computes one frame of body transforms: positions, an optional line-up layout
                 * chosen by sizeTransferID, per-group scales from envLOD[0..2], and a spin for the
                 * body picked by rotatingID. A rotatingID of −1 means no spin, 0 spins the sun,
                 * and 1 to 10 pick a body in slot order. The method writes the stage, rotated and
                 * camera matrices, and the translations through computeJointMatrices, but never
                 * inclinationMatrix.
                 */
                public static void updatePlanetMatrices(SystemSnapshot snapshot, int rotatingID, int orbitTransferID, int sizeTransferID, float sizeMu, float[] envLOD) {
        
              // Sun position, stored in slot 0 of allPositions. It is also the last argument of
              // every sphericalToCartesian call except the default Moon's.
              float[] zeroVector = new float[]{ 0.0F, 0.0F, 0.0F } ;

             float earthAxisY;
             float earthOrbitRot;

             float[] mercuryPos;
             float[] venusPos;
             float[] earthPos;
             float[] moonPos;
             float[] marsPos;
             float[] jupiterPos;
             float[] saturnPos;
             float[] uranusPos;
             float[] neptunePos;
             float[] plutoPos;
          
            // Snapshot planets run from Mercury at 0 to Pluto at 8 with no Moon entry, so planets
            // needs at least nine entries. Each distance is radius × sizeMu, so sizeMu 2 with
            // radius 3 gives 6.
            if ( snapshot != null ) {

                     PlanetData mercuryData = snapshot.planets[0];
                     mercuryPos = AppUtils.sphericalToCartesian(mercuryData.radius * sizeMu, mercuryData.scale, mercuryData.tilt, zeroVector);

                     PlanetData venusData = snapshot.planets[1];
                     venusPos = AppUtils.sphericalToCartesian(venusData.radius * sizeMu, venusData.scale, venusData.tilt, zeroVector);

                     PlanetData earthData = snapshot.planets[2];
                     earthPos = AppUtils.sphericalToCartesian(earthData.radius * sizeMu, earthData.scale, earthData.tilt, zeroVector);

         {
             PlanetData earthOrb = snapshot.planets[2];
             // earthAxisY is the negated axial tilt, and it is used twice. First it is converted to
             // radians for the z rotation of the Moon's offset, then passed as degrees for Earth's
             // x tilt. An axial tilt of 23.44 gives a −23.44 degree turn in both places. earthOrbitRot
             // is the y angle in degrees.
             earthAxisY   = -earthOrb.axialTilt;
             earthOrbitRot = (float) earthOrb.rotation;
         }

                     PlanetData marsData = snapshot.planets[3];
                     marsPos = AppUtils.sphericalToCartesian(marsData.radius * sizeMu, marsData.scale, marsData.tilt, zeroVector);
 
                     PlanetData jupiterData = snapshot.planets[4];
                     jupiterPos = AppUtils.sphericalToCartesian(jupiterData.radius * sizeMu, jupiterData.scale, jupiterData.tilt, zeroVector);
 
                     PlanetData saturnData = snapshot.planets[5];
                     saturnPos = AppUtils.sphericalToCartesian(saturnData.radius * sizeMu, saturnData.scale, saturnData.tilt, zeroVector);
 
                     PlanetData uranusData = snapshot.planets[6];
                     uranusPos = AppUtils.sphericalToCartesian(uranusData.radius * sizeMu, uranusData.scale, uranusData.tilt, zeroVector);
 
                     PlanetData neptuneData = snapshot.planets[7];
                     neptunePos = AppUtils.sphericalToCartesian(neptuneData.radius * sizeMu, neptuneData.scale, neptuneData.tilt, zeroVector);
 
                     PlanetData plutoData = snapshot.planets[8];
                     plutoPos = AppUtils.sphericalToCartesian(plutoData.radius * sizeMu, plutoData.scale, plutoData.tilt, zeroVector);

                     // Moon offset around Earth; its distance is stretched 20x unless envLOD[0] is 1
                     float moonDistance;

                     // For a Moon distance (meanAnomaly) of 0.5, the distance is 10.0 when envLOD[0] is not 1 and
                     // 0.5 when it is. envLOD must be non-null whenever a snapshot is given.
                     if ( envLOD[0] != 1.0F ) {

                             float moonAxis = (float) snapshot.planets[2].meanAnomaly;
                             float scaleOffset = PlanetInfo.scaleOffset;
                             moonDistance = moonAxis * 20.0F;
                     }
                     else
                     {
                             moonDistance = (float) snapshot.planets[2].meanAnomaly;
                     } 

                     PlanetData moonData = snapshot.planets[2];
                     // The Moon's angles also come from Earth's entry, planets[2]: its inclination
                     // and argument fields.
                     float[] moonOmega = AppUtils.sphericalToCartesian(moonDistance, (float) moonData.inclination, (float) moonData.argument, zeroVector);

                    float[] rotrel = AppUtils.rotationZMatrix((float) Math.toRadians(earthAxisY));
                    float[] rotatedMoon = AppUtils.multiplyMat3Vec3(rotrel, moonOmega);
                     moonPos = AppUtils.offsetVector(earthPos[0], earthPos[1], earthPos[2], rotatedMoon);

            } 
        else{ // default layout without snapshot

              // Without a snapshot each body sits at its logScaleOf distance with zero angles.
              // Earth's tilt and y turn are also 0, so Earth's orientation below is the identity.
              mercuryPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Mercury"), 0.0F, 0.0F, zeroVector);

              venusPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Venus"), 0.0F, 0.0F, zeroVector);

              earthPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Earth"), 0.0F, 0.0F, zeroVector);

              marsPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Mars"), 0.0F, 0.0F, zeroVector);

              jupiterPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Jupiter"), 0.0F, 0.0F, zeroVector);

              saturnPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Saturn"), 0.0F, 0.0F, zeroVector);

              uranusPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Uranus"), 0.0F, 0.0F, zeroVector);

              neptunePos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Neptune"), 0.0F, 0.0F, zeroVector);

              plutoPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Pluto"), 0.0F, 0.0F, zeroVector);

              // The Moon differs from the other bodies: it gets the π angle and Earth's position
              // array as the last argument.
              moonPos = AppUtils.sphericalToCartesian(PlanetInfo.logScaleOf("Moon"), 0.0F, 3.1415927F, earthPos);

              earthOrbitRot = 0.0F;

              earthAxisY = 0.0F;
    
         }

            // Layout 1 moves the five outer bodies onto the z axis at radiusOf(name) + 180
            // (subtracting −180), so a radius of 10 gives z = 190. The position arrays are
            // overwritten in place after they were computed.
            if ( sizeTransferID == 1 )
               {

                 jupiterPos[0] = 0.0F;

                 jupiterPos[1] = 0.0F;

                 jupiterPos[2] = PlanetInfo.radiusOf("Jupiter") - -180.0F;

                 saturnPos[0] = 0.0F;

                 saturnPos[1] = 0.0F;

                 saturnPos[2] = PlanetInfo.radiusOf("Saturn") - -180.0F;

                 uranusPos[0] = 0.0F;

                 uranusPos[1] = 0.0F;

                 uranusPos[2] = PlanetInfo.radiusOf("Uranus") - -180.0F;

                 neptunePos[0] = 0.0F;

                 neptunePos[1] = 0.0F;

                 neptunePos[2] = PlanetInfo.radiusOf("Neptune") - -180.0F;

                 plutoPos[0] = 0.0F;

                 plutoPos[1] = 0.0F;

                 plutoPos[2] = PlanetInfo.radiusOf("Pluto") - -180.0F;

               }

            // Layout 2 does the same for Mercury through Mars and the Moon, at radiusOf(name) +
            // 630.
            if ( sizeTransferID == 2 )
               {

                 mercuryPos[0] = 0.0F;

                 mercuryPos[1] = 0.0F;

                 mercuryPos[2] = PlanetInfo.radiusOf("Mercury") - -630.0F;

                 venusPos[0] = 0.0F;

                 venusPos[1] = 0.0F;

                 venusPos[2] = PlanetInfo.radiusOf("Venus") - -630.0F;

                 earthPos[0] = 0.0F;

                 earthPos[1] = 0.0F;

                 earthPos[2] = PlanetInfo.radiusOf("Earth") - -630.0F;

                 moonPos[0] = 0.0F;

                 moonPos[1] = 0.0F;

                 moonPos[2] = PlanetInfo.radiusOf("Moon") - -630.0F;

                 marsPos[0] = 0.0F;

                 marsPos[1] = 0.0F;

                 marsPos[2] = PlanetInfo.radiusOf("Mars") - -630.0F;

               }

            // Slot order for computeJointMatrices is fixed: the Moon goes in slot 4 and Mars in
            // slot 5. The order of these assignments does not matter, but the indices do.
            float[][] allPositions = new float[11][] ;

            allPositions[0] = zeroVector;
            allPositions[1] = mercuryPos ;
            allPositions[2] = venusPos;
            allPositions[3] = earthPos;
            allPositions[5] = marsPos;
            allPositions[4] = moonPos;
            allPositions[6] = jupiterPos;
            allPositions[7] = saturnPos;
            allPositions[8] = uranusPos;
            allPositions[9] = neptunePos;
            allPositions[10] = plutoPos;

            // sizeTransferID is passed as layoutMode, so only layout 2 halves the outer
            // placements.
            computeJointMatrices(allPositions, sizeTransferID);

            // The phase advances only while some body spins. orbitAngle is recomputed only when
            // orbitTransferID changes, so repeated calls with the same step reuse the cached
            // value.
            if ( rotatingID != -1 )
               {

                 if ( orbitTransferID != lastOrbitStep )
                   {

                     orbitAngle = computeOrbitAngle(orbitTransferID);

                     lastOrbitStep = orbitTransferID;

                   }

                 double phase = orbitPhase;

                 // The sum is reduced modulo 2π, so orbitPhase advances by one step on every call
                 // while a body rotates and stays within one turn. With a step of 2π/360 it gains
                 // about 0.01745 radians per call.
                 orbitPhase = (float)((phase + orbitAngle) % 6.283185307179586D);

               }

            // These locals hide the static fields of the same names, so the fields are reached
            // through PlanetMatrices.
            float[] sunTransform = PlanetMatrices.sunTransform;

            Matrix.setIdentityM(sunTransform, 0);

            float[] mercuryTransform = PlanetMatrices.mercuryTransform;

            Matrix.setIdentityM(mercuryTransform, 0);

            float[] venusTransform = PlanetMatrices.venusTransform;

            Matrix.setIdentityM(venusTransform, 0);

            float[] earthTransform = PlanetMatrices.earthTransform;

            Matrix.setIdentityM(earthTransform, 0);

            float[] moonTransform = PlanetMatrices.moonTransform;

            Matrix.setIdentityM(moonTransform, 0);

            float[] marsTransform = PlanetMatrices.marsTransform;

            Matrix.setIdentityM(marsTransform, 0);

            float[] jupiterTransform = PlanetMatrices.jupiterTransform;

            Matrix.setIdentityM(jupiterTransform, 0);

            float[] saturnMatrix = PlanetMatrices.saturnMatrix;

            Matrix.setIdentityM(saturnMatrix, 0);

            float[] uranusMatrix = PlanetMatrices.uranusMatrix;

            Matrix.setIdentityM(uranusMatrix, 0);

            float[] neptuneMatrix = PlanetMatrices.neptuneMatrix;

            Matrix.setIdentityM(neptuneMatrix, 0);

            float[] plutoMatrix = PlanetMatrices.plutoMatrix;

            Matrix.setIdentityM(plutoMatrix, 0);

            // Each transform is identity × T(position); the sun's translation is zero, so its
            // transform stays the identity.
            Matrix.translateM(sunTransform, 0, 0.0F, 0.0F, 0.0F);

            Matrix.translateM(mercuryTransform, 0, mercuryPos[0], mercuryPos[1], mercuryPos[2]);

            Matrix.translateM(venusTransform, 0, venusPos[0], venusPos[1], venusPos[2]);

            Matrix.translateM(earthTransform, 0, earthPos[0], earthPos[1], earthPos[2]);

            Matrix.translateM(moonTransform, 0, moonPos[0], moonPos[1], moonPos[2]);

            Matrix.translateM(marsTransform, 0, marsPos[0], marsPos[1], marsPos[2]);

            Matrix.translateM(jupiterTransform, 0, jupiterPos[0], jupiterPos[1], jupiterPos[2]);

            Matrix.translateM(saturnMatrix, 0, saturnPos[0], saturnPos[1], saturnPos[2]);

            Matrix.translateM(uranusMatrix, 0, uranusPos[0], uranusPos[1], uranusPos[2]);

            Matrix.translateM(neptuneMatrix, 0, neptunePos[0], neptunePos[1], neptunePos[2]);

            Matrix.translateM(plutoMatrix, 0, plutoPos[0], plutoPos[1], plutoPos[2]);

            // In layout 2 the inner bodies are unscaled copies, the sun gets envLOD[0], Jupiter to
            // Neptune get envLOD[2], and Pluto gets envLOD[1]. Each stage is transform × scale, so
            // a body grows about its own centre: with envLOD[2] = 3, a model vertex at (1, 0, 0)
            // lands 3 units from Jupiter's position.
            if ( sizeTransferID == 2 )
              {

                mercuryStage = (float[])mercuryTransform.clone();

                venusStage = (float[])venusTransform.clone();

                earthStage = (float[])earthTransform.clone();

                moonStage = (float[])moonTransform.clone();

                marsStage = (float[])marsTransform.clone();

                Matrix.setIdentityM(scaleFrame, 0);

                Matrix.scaleM(scaleFrame, 0, envLOD[0], envLOD[0], envLOD[0]);

                Matrix.multiplyMM(planetRenderMatrix, 0, sunTransform, 0, scaleFrame, 0);

                Matrix.setIdentityM(jupiterRotationScale, 0);

                Matrix.scaleM(jupiterRotationScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                Matrix.multiplyMM(jupiterStage, 0, jupiterTransform, 0, jupiterRotationScale, 0);

                Matrix.setIdentityM(neptuneScale, 0);

                Matrix.scaleM(neptuneScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                Matrix.multiplyMM(saturnStage, 0, saturnMatrix, 0, neptuneScale, 0);

                Matrix.setIdentityM(plutoScale, 0);

                Matrix.scaleM(plutoScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                Matrix.multiplyMM(uranusStage, 0, uranusMatrix, 0, plutoScale, 0);

                Matrix.setIdentityM(sunScale, 0);

                Matrix.scaleM(sunScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                Matrix.multiplyMM(neptuneStage, 0, neptuneMatrix, 0, sunScale, 0);

                Matrix.setIdentityM(moonMatrixScale, 0);

                Matrix.scaleM(moonMatrixScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                Matrix.multiplyMM(plutoStage, 0, plutoMatrix, 0, moonMatrixScale, 0);

              }
              
             else
              {

               // In layout 1 the sun gets envLOD[0], Mercury to Mars and the Moon get envLOD[1],
               // and the outer five are unscaled copies.
               if ( sizeTransferID == 1 )
                   {

                     Matrix.setIdentityM(scaleFrame, 0);

                     Matrix.scaleM(scaleFrame, 0, envLOD[0], envLOD[0], envLOD[0]);

                     Matrix.multiplyMM(planetRenderMatrix, 0, sunTransform, 0, scaleFrame, 0);

                     Matrix.setIdentityM(venusScale, 0);

                     Matrix.scaleM(venusScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(mercuryStage, 0, mercuryTransform, 0, venusScale, 0);

                     Matrix.setIdentityM(moonScale, 0);

                     Matrix.scaleM(moonScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(venusStage, 0, venusTransform, 0, moonScale, 0);

                     Matrix.setIdentityM(earthScale, 0);

                     Matrix.scaleM(earthScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(earthStage, 0, earthTransform, 0, earthScale, 0);

                     Matrix.setIdentityM(jupiterScale, 0);

                     Matrix.scaleM(jupiterScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(moonStage, 0, moonTransform, 0, jupiterScale, 0);

                     Matrix.setIdentityM(marsScale, 0);

                     Matrix.scaleM(marsScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(marsStage, 0, marsTransform, 0, marsScale, 0);

                     jupiterStage = (float[])jupiterTransform.clone();

                     saturnStage = (float[])saturnMatrix.clone();

                     uranusStage = (float[])uranusMatrix.clone();

                     neptuneStage = (float[])neptuneMatrix.clone();

                     plutoStage = (float[])plutoMatrix.clone();

                   }

                 // Layout 3 scales every group: the sun envLOD[0], the inner bodies envLOD[1],
                 // Jupiter to Neptune envLOD[2], and Pluto envLOD[1]. Any other sizeTransferID, 0
                 // included, writes no stage and no planetRenderMatrix.
                 if ( sizeTransferID == 3 )
                  {

                     Matrix.setIdentityM(scaleFrame, 0);

                     Matrix.scaleM(scaleFrame, 0, envLOD[0], envLOD[0], envLOD[0]);

                     Matrix.multiplyMM(planetRenderMatrix, 0, sunTransform, 0, scaleFrame, 0);

                     Matrix.setIdentityM(venusScale, 0);

                     Matrix.scaleM(venusScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(mercuryStage, 0, mercuryTransform, 0, venusScale, 0);

                     Matrix.setIdentityM(moonScale, 0);

                     Matrix.scaleM(moonScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(venusStage, 0, venusTransform, 0, moonScale, 0);

                     Matrix.setIdentityM(earthScale, 0);

                     Matrix.scaleM(earthScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(earthStage, 0, earthTransform, 0, earthScale, 0);

                     Matrix.setIdentityM(jupiterScale, 0);

                     Matrix.scaleM(jupiterScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(moonStage, 0, moonTransform, 0, jupiterScale, 0);

                     Matrix.setIdentityM(marsScale, 0);

                     Matrix.scaleM(marsScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(marsStage, 0, marsTransform, 0, marsScale, 0);

                     Matrix.setIdentityM(jupiterRotationScale, 0);

                     Matrix.scaleM(jupiterRotationScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                     Matrix.multiplyMM(jupiterStage, 0, jupiterTransform, 0, jupiterRotationScale, 0);

                     Matrix.setIdentityM(neptuneScale, 0);

                     Matrix.scaleM(neptuneScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                     Matrix.multiplyMM(saturnStage, 0, saturnMatrix, 0, neptuneScale, 0);

                     Matrix.setIdentityM(plutoScale, 0);

                     Matrix.scaleM(plutoScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                     Matrix.multiplyMM(uranusStage, 0, uranusMatrix, 0, plutoScale, 0);

                     Matrix.setIdentityM(sunScale, 0);

                     Matrix.scaleM(sunScale, 0, envLOD[2], envLOD[2], envLOD[2]);

                     Matrix.multiplyMM(neptuneStage, 0, neptuneMatrix, 0, sunScale, 0);

                     Matrix.setIdentityM(moonMatrixScale, 0);

                     Matrix.scaleM(moonMatrixScale, 0, envLOD[1], envLOD[1], envLOD[1]);

                     Matrix.multiplyMM(plutoStage, 0, plutoMatrix, 0, moonMatrixScale, 0);

                   }
               }

             // tiltRotation holds the sun's spin. rotateM post-multiplies, so a vertex turns about
             // y by the phase first and is then tilted 7.25 degrees about x.
             float[] whichTransform = tiltRotation;

           if ( rotatingID == 0 )
               {

                 Matrix.setIdentityM(whichTransform, 0);

                 Matrix.rotateM(whichTransform, 0, 7.25F, 1.0F, 0.0F, 0.0F);

                 // orbitPhase is in radians while rotateM takes degrees, so a phase of π/2 becomes
                 // a 90 degree turn.
                 Matrix.rotateM(whichTransform, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);

                 Matrix.multiplyMM(cameraMatrix, 0, planetRenderMatrix, 0, whichTransform, 0);

               }
               
             else
                {

                 // When the sun does not spin, a fresh clone replaces the cameraMatrix array on
                 // every call.
                 cameraMatrix = (float[])planetRenderMatrix.clone();

               }

            // rotatingID 1 to 3 and 5 to 10 read snapshot.planets, so they need a non-null
            // snapshot. A null snapshot throws NullPointerException here. The body's axial tilt is
            // used as an x-axis tilt in degrees, and the phase as a y-axis turn.
            if ( rotatingID == 1 ) {

                 float mercuryPeriod = snapshot.planets[0].axialTilt;
                 Matrix.setIdentityM(moonTiltRotation, 0);

                 Matrix.rotateM(moonTiltRotation, 0, mercuryPeriod, 1.0F, 0.0F, 0.0F);

                 Matrix.rotateM(moonTiltRotation, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);

                 // The spin sits to the right of the stage, so it acts in the body's own frame
                 // before the body's scale and translation.
                 Matrix.multiplyMM(mercuryRotated, 0, mercuryStage, 0, moonTiltRotation, 0);

               }
           else
               {

                 mercuryRotated = (float[])mercuryStage.clone();

               }

             if ( rotatingID == 2 ){

                 float venusPeriod = snapshot.planets[1].axialTilt;
                 Matrix.setIdentityM(tiltRotationB, 0);

                 Matrix.rotateM(tiltRotationB, 0, venusPeriod, 1.0F, 0.0F, 0.0F);

                 Matrix.rotateM(tiltRotationB, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);

                 Matrix.multiplyMM(venusRotated, 0, venusStage, 0, tiltRotationB, 0);

               }
           else
               {

                 venusRotated = (float[])venusStage.clone();

               }

             // When Earth is not the spinning body, it is still tilted and turned by earthAxisY
             // and earthOrbitRot, except in layout 2 where it is copied unturned. With a null
             // snapshot both angles are 0, which leaves the stage unchanged.
             if ( rotatingID == 3 ) {

                 float earthPeriod = snapshot.planets[2].axialTilt;
                 Matrix.setIdentityM(moonOrbitTransform, 0);
                 Matrix.rotateM(moonOrbitTransform, 0, earthPeriod, 1.0F, 0.0F, 0.0F);
                 Matrix.rotateM(moonOrbitTransform, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);
                 Matrix.multiplyMM(earthRotated, 0, earthStage, 0, moonOrbitTransform, 0);

               }
           else
              {

                 if ( sizeTransferID == 2 )
                   {

                     earthRotated = (float[])earthStage.clone();

                   }
                   
                 else
                   {

                     float[] earthOrbit = earthOrbitTransform;

                     Matrix.setIdentityM(earthOrbit, 0);

                     Matrix.rotateM(earthOrbit, 0, earthAxisY, 1.0F, 0.0F, 0.0F);

                     Matrix.rotateM(earthOrbit, 0, earthOrbitRot, 0.0F, 1.0F, 0.0F);

                     Matrix.multiplyMM(earthRotated, 0, earthStage, 0, earthOrbit, 0);

                   }

               }

             // The Moon uses a fixed 1.54 degree tilt, so rotatingID 4, like 0, reads no snapshot
             // entry.
             if ( rotatingID == 4 ) {

                 Matrix.setIdentityM(marsRotation, 0);

                 Matrix.rotateM(marsRotation, 0, 1.54F, 1.0F, 0.0F, 0.0F);

                 Matrix.rotateM(marsRotation, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);

                 Matrix.multiplyMM(moonRotated, 0, moonStage, 0, marsRotation, 0);

               }
           else
              {

                 moonRotated = (float[])moonStage.clone();

              }

             if ( rotatingID == 5 ) {

                 // The snapshot has no Moon entry, so IDs 5 to 10 read planets[ID − 2] while IDs 1
                 // to 3 read planets[ID − 1]. For example, ID 6 (Jupiter) reads planets[4].
                 float marsPeriod = snapshot.planets[3].axialTilt;
                 Matrix.setIdentityM(saturnRotation, 0);

                 Matrix.rotateM(saturnRotation, 0, marsPeriod, 1.0F, 0.0F, 0.0F);

                 Matrix.rotateM(saturnRotation, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);

                 Matrix.multiplyMM(marsRotated, 0, marsStage, 0, saturnRotation, 0);

               }
           else
               {

                 marsRotated = (float[])marsStage.clone();

               }

             if ( rotatingID == 6 ) {

                 float jupiterPeriod = snapshot.planets[4].axialTilt;
                 Matrix.setIdentityM(saturnTransform, 0);

                 Matrix.rotateM(saturnTransform, 0, jupiterPeriod, 1.0F, 0.0F, 0.0F);

                 Matrix.rotateM(saturnTransform, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);

                 Matrix.multiplyMM(jupiterRotated, 0, jupiterStage, 0, saturnTransform, 0);

               }
           else
               {

                 jupiterRotated = (float[])jupiterStage.clone();

               }

             if ( rotatingID == 7 ) {

                 float saturnPeriod = snapshot.planets[5].axialTilt;
                 Matrix.setIdentityM(uranusRotation, 0);
                 Matrix.rotateM(uranusRotation, 0, saturnPeriod, 1.0F, 0.0F, 0.0F);
                 Matrix.rotateM(uranusRotation, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);
                 Matrix.multiplyMM(saturnRotated, 0, saturnStage, 0, uranusRotation, 0);

               }
            else
               {

                 saturnRotated = (float[])saturnStage.clone();

               }

             if ( rotatingID == 8 ) {

                 float uranusPeriod = snapshot.planets[6].axialTilt;
                 Matrix.setIdentityM(uranusTransform, 0);
                 Matrix.rotateM(uranusTransform, 0, uranusPeriod, 1.0F, 0.0F, 0.0F);
                 Matrix.rotateM(uranusTransform, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);
                 Matrix.multiplyMM(uranusRotated, 0, uranusStage, 0, uranusTransform, 0);

               }
            else
              {

                uranusRotated = (float[])uranusStage.clone();

               }

             if ( rotatingID == 9 ) {

                 float neptunePeriod = snapshot.planets[7].axialTilt;
                 Matrix.setIdentityM(neptuneRotation, 0);
                 Matrix.rotateM(neptuneRotation, 0, neptunePeriod, 1.0F, 0.0F, 0.0F);
                 Matrix.rotateM(neptuneRotation, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);
                 Matrix.multiplyMM(neptuneRotated, 0, neptuneStage, 0, neptuneRotation, 0);

               }
            else
              {

                 neptuneRotated = (float[])neptuneStage.clone();

              }

             if ( rotatingID == 10 ) {

                 float plutoPeriod = snapshot.planets[8].axialTilt;
                 Matrix.setIdentityM(plutoRotation, 0);
                 Matrix.rotateM(plutoRotation, 0, plutoPeriod, 1.0F, 0.0F, 0.0F);
                 Matrix.rotateM(plutoRotation, 0, (float)Math.toDegrees(orbitPhase), 0.0F, 1.0F, 0.0F);
                 Matrix.multiplyMM(plutoRotated, 0, plutoStage, 0, plutoRotation, 0);

               }
           else
               {

                 plutoRotated = (float[])plutoStage.clone();

              }
          
        }

                   /**
                    * Places one body for multiplyRingTransforms the way updateMoonPosition does,
                    * but without the distance offset: satelliteTransform = T(position) ×
                    * S(satelliteScale) × Ry(longitude) × Rz(latitude). A null planetData leaves
                    * the body at Earth's logScaleOf distance with zero angles. The satelliteScale
                    * parameter hides the static matrix of the same name, which is reached through
                    * PlanetMatrices.
                    */
                   public static void updateSatelliteMatrix(PlanetData planetData, float axisScale, float satelliteScale) {

              float radiusScale = PlanetInfo.logScaleOf("Earth");

              float tilt = 0.0F;

              float scale = 0.0F;

              float[] position = satelliteVector;

              // Default position, replaced below when planetData is present.
              position = AppUtils.sphericalToCartesian(radiusScale, tilt, scale, position);

              if ( planetData != null )
               {

                 float planet = planetData.radius * axisScale;

                 float scale2 = planetData.scale;

                 float tiltAngle = planetData.tilt;

                 position = AppUtils.sphericalToCartesian(planet, scale2, tiltAngle, satelliteVector);

                 // scale receives the latitude, used for the z turn, and tilt receives the
                 // longitude, used for the y turn.
                 scale = (float) planetData.latitude;

                 tilt = (float) planetData.longitude;

               }

              float[] scaleMatrix = PlanetMatrices.satelliteScale;

              Matrix.setIdentityM(scaleMatrix, 0);

              Matrix.scaleM(scaleMatrix, 0, satelliteScale, satelliteScale, satelliteScale);

              float[] translation = satelliteTranslation;

              Matrix.setIdentityM(translation, 0);

              Matrix.translateM(translation, 0, position[0], position[1], position[2]);

              float[] offsetMatrix = satelliteOffset;

              // Translation × scale keeps the scaling centred on the body: with satelliteScale
              // 0.5, a vertex at (2, 0, 0) lands 1 unit from position.
              Matrix.multiplyMM(offsetMatrix, 0, translation, 0, scaleMatrix, 0);

              float[] orientationRotation = satelliteTilt;

              Matrix.setIdentityM(orientationRotation, 0);

              // A vertex is turned about z by the latitude first and then about y by the
              // longitude, both in degrees.
              Matrix.rotateM(orientationRotation, 0, tilt, 0.0F, 1.0F, 0.0F);

              Matrix.rotateM(orientationRotation, 0, scale, 0.0F, 0.0F, 1.0F);

              Matrix.multiplyMM(satelliteTransform, 0, offsetMatrix, 0, orientationRotation, 0);
          
        }

     /**
      * Packs all eleven bodies into the shared output arrays. It reads cameraMatrix and the
      * rotated matrices from updatePlanetMatrices, the translations and placements from
      * computeJointMatrices, and both view matrices from setRotationMatrices, so those calls must
      * come first in a frame. Each body gets a pose from its rotated transform, written to
      * vertexXs and vertexYs, and a final from its bare translation, written to combinedMatrices.
      */
     public static void buildCombinedMatrices() {
              
                  // This spin product is shared by every body in both outputs.
                  Matrix.multiplyMM(baseRotation, 0, baseSpinMatrix, 0, moonSpinRotation, 0);

          
                  float[] orbitRotation  = orbitScale;
                  float[] axisRotationM  = mercuryWorld;
                  float[] axisRotationV  = venusWorld;
                  float[] axisRotationE  = earthWorld;
                  float[] axisRotationMn = moonWorld;
                  float[] axisRotationMa = marsWorld;
                  float[] axisRotationJ  = jupiterWorld;
                  float[] axisRotationS  = saturnWorld;
                  float[] axisRotationU  = uranusWorld;
                  float[] axisRotationN  = neptuneWorld;
                  float[] axisRotationP  = plutoWorld;

                  // Inclination is applied before the spin, so pose = baseRotation ×
                  // (inclinationMatrix × rotated).
                  Matrix.multiplyMM(orbitRotation, 0, inclinationMatrix, 0, cameraMatrix, 0);
                  Matrix.multiplyMM(axisRotationM, 0, inclinationMatrix, 0, mercuryRotated, 0);
                  Matrix.multiplyMM(axisRotationV, 0, inclinationMatrix, 0, venusRotated, 0);
                  Matrix.multiplyMM(axisRotationE, 0, inclinationMatrix, 0, earthRotated, 0);
                  Matrix.multiplyMM(axisRotationMn, 0, inclinationMatrix, 0, moonRotated, 0);
                  Matrix.multiplyMM(axisRotationMa, 0, inclinationMatrix, 0, marsRotated, 0);
                  Matrix.multiplyMM(axisRotationJ, 0, inclinationMatrix, 0, jupiterRotated, 0);
                  Matrix.multiplyMM(axisRotationS, 0, inclinationMatrix, 0, saturnRotated, 0);
                  Matrix.multiplyMM(axisRotationU, 0, inclinationMatrix, 0, uranusRotated, 0);
                  Matrix.multiplyMM(axisRotationN, 0, inclinationMatrix, 0, neptuneRotated, 0);
                  Matrix.multiplyMM(axisRotationP, 0, inclinationMatrix, 0, plutoRotated, 0);
          
                  Matrix.multiplyMM(sunPose, 0, baseRotation, 0, orbitRotation, 0);
                  Matrix.multiplyMM(mercuryPose, 0, baseRotation, 0, axisRotationM, 0);
                  Matrix.multiplyMM(venusPose, 0, baseRotation, 0, axisRotationV, 0);
                  Matrix.multiplyMM(earthPose, 0, baseRotation, 0, axisRotationE, 0);
                  Matrix.multiplyMM(moonPose, 0, baseRotation, 0, axisRotationMn, 0);
                  Matrix.multiplyMM(marsPose, 0, baseRotation, 0, axisRotationMa, 0);
                  Matrix.multiplyMM(jupiterPose, 0, baseRotation, 0, axisRotationJ, 0);
                  Matrix.multiplyMM(saturnPose, 0, baseRotation, 0, axisRotationS, 0);
                  Matrix.multiplyMM(uranusPose, 0, baseRotation, 0, axisRotationU, 0);
                  Matrix.multiplyMM(neptunePose, 0, baseRotation, 0, axisRotationN, 0);
                  Matrix.multiplyMM(plutoPose, 0, baseRotation, 0, axisRotationP, 0);

                  // Sixteen indices per body in slot order. For example, i = 37 falls in the range
                  // 32 to 47, so it copies element 5 of Venus's pose and of its inclined
                  // transform.
                  for(int i = 0; i < combinedMatrices.length; i++) {
           
                      if(i < 16) {
                          setVertexPair(sunPose[i], orbitRotation[i], i);
                      } else if(i < 32 && i >= 16) {
                          setVertexPair(mercuryPose[i-16], axisRotationM[i-16], i);
                      } else if(i < 48 && i >= 32) {
                          setVertexPair(venusPose[i-32],  axisRotationV[i-32], i);
                      } else if(i < 64 && i >= 48) {
                          setVertexPair(earthPose[i-48], axisRotationE[i-48], i);
                      } else if(i < 80 && i >= 64) {
                          setVertexPair(moonPose[i-64], axisRotationMn[i-64], i);
                      } else if(i < 96 && i >= 80) {
                          setVertexPair(marsPose[i-80], axisRotationMa[i-80], i);
                      } else if(i < 112 && i >= 96) {
                          setVertexPair(jupiterPose[i-96], axisRotationJ[i-96], i);
                      } else if(i < 128 && i >= 112) {
                          setVertexPair(saturnPose[i-112], axisRotationS[i-112], i);
                      } else if(i < 144 && i >= 128) {
                          setVertexPair(uranusPose[i-128], axisRotationU[i-128], i);
                      } else if(i < 160 && i >= 144) {
                          setVertexPair(neptunePose[i-144], axisRotationN[i-144], i);
                      } else {
                          setVertexPair(plutoPose[i-160], axisRotationP[i-160], i);
                      }
           
                 }

                  // This output uses only translations, with no stage scale and no spin. The outer
                  // five use their placements, so layout mode 2 halves them here. With x and z of
                  // setRotationMatrices at 0, inclination × T(p) × Ry(−y) equals T(Ry(y) p): the
                  // body's position turns by y while its model axes stay unturned.
                  Matrix.multiplyMM(sunOffset, 0, sunTranslation, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(mercuryOffset, 0, mercuryTranslation, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(venusOffset, 0, venusTranslation, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(earthOffset, 0, earthTranslation, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(moonOffset, 0, moonTranslation, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(marsOffset, 0, marsTranslation, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(jupiterOffset, 0, jupiterPlacement, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(saturnOffset, 0, saturnPlacement, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(neptuneOffset, 0, neptunePlacement, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(uranusOffset, 0, uranusPlacement, 0, inverseYawMatrix, 0);
                  Matrix.multiplyMM(plutoOffset, 0, plutoPlacement, 0, inverseYawMatrix, 0);
                  
                  float[] sunOffsetFrame = sunFrame;
                  float[] sunCombined   = sunFinal;
                  Matrix.multiplyMM(sunOffsetFrame, 0, inclinationMatrix, 0, sunOffset, 0);
                  Matrix.multiplyMM(sunCombined, 0, baseRotation, 0, sunOffsetFrame, 0);
          
                  float[] mercuryOffsetFrame = mercuryFrame;
                  float[] mercuryCombined   = mercuryFinal;
                  Matrix.multiplyMM(mercuryOffsetFrame, 0, inclinationMatrix, 0, mercuryOffset, 0);
                  Matrix.multiplyMM(mercuryCombined, 0, baseRotation, 0, mercuryOffsetFrame, 0);
          
                  float[] venusOffsetFrame = venusFrame;
                  float[] venusCombined   = venusFinal;
                  Matrix.multiplyMM(venusOffsetFrame, 0, inclinationMatrix, 0, venusOffset, 0);
                  Matrix.multiplyMM(venusCombined, 0, baseRotation, 0, venusOffsetFrame, 0);
          
                  float[] earthOffsetFrame = earthFrame;
                  float[] earthCombined   = earthFinal;
                  Matrix.multiplyMM(earthOffsetFrame, 0, inclinationMatrix, 0, earthOffset, 0);
                  Matrix.multiplyMM(earthCombined, 0, baseRotation, 0, earthOffsetFrame, 0);
          
                  float[] moonOffsetFrame = moonFrame;
                  float[] moonCombined   = moonFinal;
                  Matrix.multiplyMM(moonOffsetFrame, 0, inclinationMatrix, 0, moonOffset, 0);
                  Matrix.multiplyMM(moonCombined, 0, baseRotation, 0, moonOffsetFrame, 0);
          
                  float[] marsOffsetFrame = marsFrame;
                  float[] marsCombined   = marsFinal;
                  Matrix.multiplyMM(marsOffsetFrame, 0, inclinationMatrix, 0, marsOffset, 0);
                  Matrix.multiplyMM(marsCombined, 0, baseRotation, 0, marsOffsetFrame, 0);
          
                  float[] jupiterOffsetFrame = jupiterFrame;
                  float[] jupiterCombined   = jupiterFinal;
                  Matrix.multiplyMM(jupiterOffsetFrame, 0, inclinationMatrix, 0, jupiterOffset, 0);
                  Matrix.multiplyMM(jupiterCombined, 0, baseRotation, 0, jupiterOffsetFrame, 0);
          
                  float[] saturnOffsetFrame = saturnFrame;
                  float[] saturnCombined   = saturnFinal;
                  Matrix.multiplyMM(saturnOffsetFrame, 0, inclinationMatrix, 0, saturnOffset, 0);
                  Matrix.multiplyMM(saturnCombined, 0, baseRotation, 0, saturnOffsetFrame, 0);
          
                  float[] uranusOffsetFrame = uranusFrame;
                  float[] uranusCombined   = uranusFinal;
                  Matrix.multiplyMM(uranusOffsetFrame, 0, inclinationMatrix, 0, uranusOffset, 0);
                  Matrix.multiplyMM(uranusCombined, 0, baseRotation, 0, uranusOffsetFrame, 0);
          
                  float[] neptuneOffsetFrame = neptuneFrame;
                  float[] neptuneCombined   = neptuneFinal;
                  Matrix.multiplyMM(neptuneOffsetFrame, 0, inclinationMatrix, 0, neptuneOffset, 0);
                  Matrix.multiplyMM(neptuneCombined, 0, baseRotation, 0, neptuneOffsetFrame, 0);
          
                  float[] plutoOffsetFrame = plutoFrame;
                  float[] plutoCombined   = plutoFinal;
                  Matrix.multiplyMM(plutoOffsetFrame, 0, inclinationMatrix, 0, plutoOffset, 0);
                  Matrix.multiplyMM(plutoCombined, 0, baseRotation, 0, plutoOffsetFrame, 0);

                  // Same slot layout as the first loop, with Pluto filling indices 160 to 175.
                  for(int i = 0; i < combinedMatrices.length; i++){
           
                      if(i < 16){
                          combinedMatrices[i] = sunCombined[i];
                      } else if(i < 32 && i >= 16){
                          combinedMatrices[i] = mercuryCombined[i-16];
                      } else if(i < 48 && i >= 32){
                          combinedMatrices[i] = venusCombined[i-32];
                      } else if(i < 64 && i >= 48){
                          combinedMatrices[i] = earthCombined[i-48];
                      } else if(i < 80 && i >= 64){
                          combinedMatrices[i] = moonCombined[i-64];
                      } else if(i < 96 && i >= 80){
                          combinedMatrices[i] = marsCombined[i-80];
                      } else if(i < 112 && i >= 96){
                          combinedMatrices[i] = jupiterCombined[i-96];
                      } else if(i < 128 && i >= 112){
                          combinedMatrices[i] = saturnCombined[i-112];
                      } else if(i < 144 && i >= 128){
                          combinedMatrices[i] = uranusCombined[i-128];
                      } else if(i < 160 && i >= 144){
                          combinedMatrices[i] = neptuneCombined[i-144];
                      } else{
                          combinedMatrices[i] = plutoCombined[i-160];
                      }
           
                 }
          
        }

        /**
         * Sets inclinationMatrix = Rx(x) × Ry(y) × Rz(z) in degrees, so a vector turns about z
         * first, then y, then x. inverseYawMatrix gets only Ry(−y). Every combining method reads
         * both matrices, so this must be called before them whenever the view angles change.
         */
        public static void setRotationMatrices(float x, float y, float z){

              float[] rotationMatrix = inclinationMatrix;

              Matrix.setIdentityM(rotationMatrix, 0);

              Matrix.rotateM(rotationMatrix, 0, x, 1.0F, 0.0F, 0.0F);

              Matrix.rotateM(rotationMatrix, 0, y, 0.0F, 1.0F, 0.0F);

              Matrix.rotateM(rotationMatrix, 0, z, 0.0F, 0.0F, 1.0F);

              float[] combinenInclinationMatrix = inverseYawMatrix;

              Matrix.setIdentityM(combinenInclinationMatrix, 0);
              
              Matrix.rotateM(combinenInclinationMatrix, 0, -y, 0.0F, 1.0F, 0.0F);

        }
         
}
