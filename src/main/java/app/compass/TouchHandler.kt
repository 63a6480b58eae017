/*
 * Turns GestureDetector callbacks into presses and actions for one of four targets: an AR sky HUD,
 * a 3D camera controller, a compass map with list and detail screens, and a planet-system scale
 * view. The mode, fixed by the constructor used, picks the branch in each callback, and each
 * branch casts target to that mode's type before hit-testing the event against rectangles.
 * Controls follow a press, act, release cycle: onDown marks a control pressed,
 * onSingleTapConfirmed runs its action, and onSingleTapUp, onFling and onLongPress clear the
 * press. All changed state lives on objects reached through target, so the rectangles of the three
 * stages must be edited together.
 */
package app.compass

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.ImageReader
import android.opengl.Matrix
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.Toast
import app.academy2.NoOpCancelListener
import app.academy2.SearchDropdownListener
import app.academy2.SkyListItemClickListener
import app.academy2.TrackButtonListener
import app.academy.ARCameraController
import app.academy.ArRenderer
import app.academy.FrameReaderListener
import app.asset.ScaleState
import app.common.AppUtils
import app.compass2.SimulatorLaunchTask
import app.compass2.SkyRenderer
import compass.view.CompassRenderer
import compass.view.CompassRenderer2
import app.core.PlaybackState
import app.hud.TileMesh
import app.start.StartSource
import androidx.core.app.ActivityCompat
import app.settings.ConfigClickListener
import app.settings.Configuration
import app.settings.SkyLayer
import app.settings.Defaults
import gl.scene.Limb
import app.ui.OffsetDialog
import app.ui.TextFormat
import com.google.android.material.textfield.h_2
import mobile.PlanetFinder.com.Configurations.BillingActivity
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity
import mobile.PlanetFinder.com.ModuleCompass3d.Compass3dActivity
import mobile.PlanetFinder.com.R
import mobile.PlanetFinder.com.moduleplanet3d.EarthHealthActivity
import mobile.PlanetFinder.com.moduleplanet3d.SunChartActivity
import java.nio.ShortBuffer
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * target is both what the gestures act on and the source of view sizes, renderers and state. mode
 * must match target's real type, because each callback casts target by mode and a mismatch throws
 * ClassCastException on the first gesture. mode is a public var, so reassigning it carries the
 * same requirement. Any value other than 0, 1 or 2 reaches the else branches, which cast target to
 * ScaleState.
 */
class TouchHandler(@JvmField val target: View.OnTouchListener, @JvmField var mode: Int) :
    GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {

    /**
     * Each secondary constructor pairs one target type with its mode, which is what keeps the
     * casts in the callbacks valid. The primary constructor accepts any View.OnTouchListener with
     * any mode and checks neither.
     */
    constructor(panZoom: PanZoomTouchListener) : this(panZoom, MODE_HUD)
    constructor(camera: CameraTouchController) : this(camera, MODE_FACE_TRACKER)
    constructor(map: MapTouchListener) : this(map, MODE_MAP)
    constructor(scale: ScaleState) : this(scale, MODE_SCALE)

    /**
     * The mode values are private, so callers outside the class pick a mode only through the
     * secondary constructors or by writing raw integers into mode. No when branch names
     * MODE_SCALE; scale handling lives in the else branches.
     */
    companion object {
        private const val MODE_HUD = 0
        private const val MODE_FACE_TRACKER = 1
        private const val MODE_MAP = 2
        private const val MODE_SCALE = 3
    }

    // Shows the pressed state of the HUD button under the finger by swapping its texture indices.
    private fun highlightControls(event: MotionEvent) {
        // Requires a PanZoomTouchListener target whose renderer is an ArRenderer. When flipY is
        // false the touch is turned a quarter turn into HUD space: raw y becomes x, and viewHeight
        // minus raw x becomes y. With viewHeight 1080, a touch at raw (300, 500) maps to (500,
        // 780). doHudTap, doHudFling, doHudLongPress and doHudTapUp use the same mapping, so all
        // five methods agree on the button under the finger.
        val pz = target as PanZoomTouchListener
        val x: Float
        val y: Float
        if (pz.flipY) {
            x = event.x
            y = event.y
        } else {
            x = event.y
            y = pz.viewHeight - event.x
        }

        // Example geometry used by the comments in the HUD methods: width 1920, height 1080, slot
        // 100. The central band is then 220 < x < 1810, the left column x < 110 and the second
        // column 110 < x < 220. The right column is every other x: chiefly x ≥ 1810, plus the
        // exact boundary values 110 and 220.
        val width = pz.viewWidth
        val height = pz.viewHeight
        val slot = TileMesh.slotA

        // Central band: the bottom row (y > 970 in the example) holds the time-bar controls, and
        // the row above it holds the handle that hides the bar. The rest of the band is open sky,
        // which has no pressed state.
        if (x < width - slot - 10 && x > slot * 2 + 20) {
            if (y > height - slot - 10) {
                // While the bar is hidden, the bottom row holds only the show control, centred on
                // width / 2 with half-width slot (860 < x < 1060 in the example). The return stops
                // the play and step buttons from highlighting while they are not shown.
                if (!pz.camera.timeBarShown) {
                    if (x < width / 2 + slot && x > width / 2 - slot) {
                        val ar = pz.renderer as ArRenderer
                        // Each button owns six consecutive entries of tiles.indices, button k at
                        // 6k to 6k + 5, forming the two triangles of its quad. A pressed or
                        // released look is chosen by pointing them at another four-vertex group b,
                        // written as b, b+1, b+3, b+1, b+2, b+3; here b = 4. The array is changed
                        // in place, so the choice persists for later rebuilds of the buffer.
                        val indices = ar.tiles.indices
                        indices[0] = 4; indices[1] = 5; indices[2] = 7
                        indices[3] = 5; indices[4] = 6; indices[5] = 7
                        // The whole array is copied into a new ShortBuffer each time. put leaves
                        // the position at the end of the buffer, so position(0) is needed before
                        // the buffer is read. Without the rewind, a reader that starts at the
                        // current position would find nothing left.
                        ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                        ar.tiles.indexBuffer.position(0)
                    }
                    return
                }
                // With the bar shown, the bottom row splits around width / 2 into four buttons. In
                // the example, reset is 750 < x < 855, step back 855 < x < 960, play 960 < x <
                // 1065 and step forward 1065 < x < 1170; x exactly 855 or 960 matches none. The
                // play button's pressed group depends on settings.paused: 20 while paused, 12
                // otherwise.
                if (x < width / 2 + slot + 5 && x > width / 2) {
                    val ar = pz.renderer as ArRenderer
                    if (ar.settings.paused) {
                        val indices = ar.tiles.indices
                        indices[6] = 20; indices[7] = 21; indices[8] = 23
                        indices[9] = 21; indices[10] = 22; indices[11] = 23
                        ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                        ar.tiles.indexBuffer.position(0)
                    } else {
                        val indices = ar.tiles.indices
                        indices[6] = 12; indices[7] = 13; indices[8] = 15
                        indices[9] = 13; indices[10] = 14; indices[11] = 15
                        ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                        ar.tiles.indexBuffer.position(0)
                    }
                } else if (x < width / 2 - slot - 5 && x > width / 2 - slot * 2 - 10) {
                    val ar = pz.renderer as ArRenderer
                    val indices = ar.tiles.indices
                    indices[12] = 28; indices[13] = 29; indices[14] = 31
                    indices[15] = 29; indices[16] = 30; indices[17] = 31
                    ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                    ar.tiles.indexBuffer.position(0)
                } else if (x < width / 2 && x > width / 2 - slot - 5) {
                    val ar = pz.renderer as ArRenderer
                    val indices = ar.tiles.indices
                    indices[18] = 36; indices[19] = 37; indices[20] = 39
                    indices[21] = 37; indices[22] = 38; indices[23] = 39
                    ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                    ar.tiles.indexBuffer.position(0)
                } else if (x < width / 2 + slot * 2 + 10 && x > width / 2 + slot + 5) {
                    val ar = pz.renderer as ArRenderer
                    val indices = ar.tiles.indices
                    indices[24] = 44; indices[25] = 45; indices[26] = 47
                    indices[27] = 45; indices[28] = 46; indices[29] = 47
                    ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                    ar.tiles.indexBuffer.position(0)
                }
                return
            }
            // Hide handle: height − 2·slot − 5 < y < height − slot − 5 (875 to 975 in the
            // example), with the same centred x range as the show control, and only while the bar
            // is shown. It overlaps the bottom row from 970 to 975; there the bottom-row test runs
            // first and returns.
            if (y < height - slot - 5 && y > height - slot * 2 - 5 &&
                x < width / 2 + slot && x > width / 2 - slot && pz.camera.timeBarShown) {
                val ar = pz.renderer as ArRenderer
                val indices = ar.tiles.indices
                indices[48] = 92; indices[49] = 93; indices[50] = 95
                indices[51] = 93; indices[52] = 94; indices[53] = 95
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
            return
        }
        // Left column: the bottom button (y > 975 in the example) uses entries 66–71, and the top
        // button (y < 105) uses entries 78–83. doHudTap makes the bottom one leave the AR screen
        // and the top one open the configuration dialog. The middle of the column has no button.
        if (x < slot + 10) {
            if (y > height - slot - 5) {
                val ar = pz.renderer as ArRenderer
                val indices = ar.tiles.indices
                indices[66] = 140; indices[67] = 141; indices[68] = 143
                indices[69] = 141; indices[70] = 142; indices[71] = 143
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            } else if (y < slot + 5) {
                val ar = pz.renderer as ArRenderer
                val indices = ar.tiles.indices
                indices[78] = 156; indices[79] = 157; indices[80] = 159
                indices[81] = 157; indices[82] = 158; indices[83] = 159
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        } else if (x < slot * 2 + 20 && x > slot + 10) {
            if (y < slot + 5) {
                val ar = pz.renderer as ArRenderer
                val indices = ar.tiles.indices
                indices[72] = 148; indices[73] = 149; indices[74] = 151
                indices[75] = 149; indices[76] = 150; indices[77] = 151
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            } else if (y > height - slot - 5) {
                val ar = pz.renderer as ArRenderer
                val indices = ar.tiles.indices
                indices[84] = 164; indices[85] = 165; indices[86] = 167
                indices[87] = 165; indices[88] = 166; indices[89] = 167
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        } else if (y > height - slot - 5) {
            val ar = pz.renderer as ArRenderer
            if (ar.settings.arEnabled) {
                if (ar.cameraOpen) {
                    if (!ar.settings.cameraOn) {
                        val indices = ar.tiles.indices
                        indices[30] = 52; indices[31] = 53; indices[32] = 55
                        indices[33] = 53; indices[34] = 54; indices[35] = 55
                        ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                        ar.tiles.indexBuffer.position(0)
                    } else {
                        val indices = ar.tiles.indices
                        indices[30] = 60; indices[31] = 61; indices[32] = 63
                        indices[33] = 61; indices[34] = 62; indices[35] = 63
                        ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                        ar.tiles.indexBuffer.position(0)
                    }
                }
            } else {
                val indices = ar.tiles.indices
                indices[30] = 172; indices[31] = 173; indices[32] = 175
                indices[33] = 173; indices[34] = 174; indices[35] = 175
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        } else if (y > height - (slot - 5) * 2 && y < height - slot - 5) {
            val ar = pz.renderer as ArRenderer
            if (ar.settings.locked) {
                val indices = ar.tiles.indices
                indices[60] = 132; indices[61] = 133; indices[62] = 135
                indices[63] = 133; indices[64] = 134; indices[65] = 135
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            } else {
                val indices = ar.tiles.indices
                indices[60] = 124; indices[61] = 125; indices[62] = 127
                indices[63] = 125; indices[64] = 126; indices[65] = 127
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        } else if (y > height / 2 - slot / 2 - 2 && y < height / 2 + slot / 2 + 2) {
            val ar = pz.renderer as ArRenderer
            val indices = ar.tiles.indices
            indices[42] = 84; indices[43] = 85; indices[44] = 87
            indices[45] = 85; indices[46] = 86; indices[47] = 87
            ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
            ar.tiles.indexBuffer.position(0)
        } else if (y > slot + 5 && y < (slot + 5) * 2) {
            val ar = pz.renderer as ArRenderer
            val displayMode = ar.displayMode
            if (displayMode == 795) {
                val indices = ar.tiles.indices
                indices[54] = 116; indices[55] = 117; indices[56] = 119
                indices[57] = 117; indices[58] = 118; indices[59] = 119
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            } else if (displayMode == 50) {
                val indices = ar.tiles.indices
                indices[54] = 108; indices[55] = 109; indices[56] = 111
                indices[57] = 109; indices[58] = 110; indices[59] = 111
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            } else {
                val indices = ar.tiles.indices
                indices[54] = 100; indices[55] = 101; indices[56] = 103
                indices[57] = 101; indices[58] = 102; indices[59] = 103
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        } else if (y < slot + 5) {
            val ar = pz.renderer as ArRenderer
            if (ar.settings.gridShown) {
                val indices = ar.tiles.indices
                indices[36] = 76; indices[37] = 77; indices[38] = 79
                indices[39] = 77; indices[40] = 78; indices[41] = 79
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            } else {
                val indices = ar.tiles.indices
                indices[36] = 68; indices[37] = 69; indices[38] = 71
                indices[39] = 69; indices[40] = 70; indices[41] = 71
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        }
    }

    /**
     * Runs the action of the HUD control under a confirmed single tap, using the rotation and
     * rectangles of highlightControls; doHudTapUp clears the pressed look separately. A tap in no
     * rectangle does nothing. A tap elsewhere in the central band, above the bottom row and off
     * the visible hide handle, adjusts the view offset and opens OffsetDialog. Requires a
     * PanZoomTouchListener target whose renderer is an ArRenderer, with an activityRef that holds
     * a live activity of the types cast below.
     */
    private fun doHudTap(event: MotionEvent) {
        val pz = target as PanZoomTouchListener
        val x: Float
        val y: Float
        if (pz.flipY) {
            x = event.x
            y = event.y
        } else {
            x = event.y
            y = pz.viewHeight - event.x
        }
        val settings = pz.camera
        // While settings.busy is true, every HUD tap is dropped, sky taps included.
        // highlightControls and the release paths do not read this flag, so buttons still look
        // pressed and released while busy.
        if (settings.busy) return

        val width = pz.viewWidth
        val height = pz.viewHeight
        // slot is TileMesh.slotA, the same size highlightControls uses. With the example width
        // 1920, height 1080 and slot 100, every rectangle here is the one highlighted on the down
        // event.
        val slot = TileMesh.slotA

        if (x < width - slot - 10 && x > slot * 2 + 20) {
            if (y > height - slot - 10) {
                if (!settings.timeBarShown) {
                    if (x < width / 2 + slot && x > width / 2 - slot) {
                        val ar = pz.renderer as ArRenderer
                        // Show and hide differ only in timeBarDirection: 1 here and −1 at the hide
                        // handle. Both raise settings.timeBarToggled, and neither changes
                        // timeBarShown in this class.
                        ar.timeBarDirection = 1
                        ar.settings.timeBarToggled = true
                    }
                    return
                }
                if (x < width / 2 + slot + 5 && x > width / 2) {
                    val ar = pz.renderer as ArRenderer
                    val arSettings = ar.settings
                    // Play acts as a three-way toggle. Playing becomes paused, paused becomes
                    // playing again without touching the time range, and neither starts a fresh
                    // playback below. Pause and resume change both flags together, tell skyThread,
                    // and switch the tile frame set between K for paused and L for playing.
                    if (arSettings.playing) {
                        arSettings.playing = false
                        arSettings.paused = true
                        ar.skyThread.setPaused(true)
                        ar.tiles.applyFrameSetK()
                        return
                    }
                    if (arSettings.paused) {
                        arSettings.playing = true
                        arSettings.paused = false
                        ar.skyThread.setPaused(false)
                        ar.tiles.applyFrameSetL()
                        return
                    }
                    // In live mode, playback runs from now to twelve hours ahead. Otherwise the
                    // window bounds are cloned, so moving start or end below never alters
                    // Defaults' own instances.
                    var start = Calendar.getInstance()
                    var end = Calendar.getInstance()
                    if (Defaults.enabled) {
                        end.add(Calendar.HOUR, 12)
                    } else {
                        start = Defaults.startCalendar.clone() as Calendar
                        end = Defaults.endCalendar.clone() as Calendar
                        val span = end.timeInMillis - start.timeInMillis
                        // Play at least twelve hours in the chosen direction.
                        if (TimeUnit.MILLISECONDS.toHours(Math.abs(span)) < 12L) {
                            // Worked example: a stored window 4 hours forward gives hours = 12 and
                            // end = start + 12 h. A window 3 hours backward gives hours = −12 and
                            // end = start − 12 h. toHours truncates, so 11 h 59 min still counts
                            // as short. A zero span has signum 0, which leaves end equal to start.
                            val hours = (Math.signum(span.toFloat()) * 12.0f).toInt()
                            end = start.clone() as Calendar
                            end.add(Calendar.HOUR, hours)
                        }
                    }
                    // direction is 1 when start is not after end, equal bounds included, and −1
                    // otherwise. It multiplies ar.timeStep, so the step handed to setTimeRange
                    // carries the playback direction. With timeStep 1500 and end before start, the
                    // step is −1500.
                    val direction = if (start.compareTo(end) <= 0) 1 else -1
                    // The step sizes for the step buttons are captured here from Defaults. This
                    // file writes PlaybackState.forwardStep and backwardStep only in this branch.
                    // The step buttons therefore use the values stored at the last fresh playback
                    // start, or PlaybackState's own values before any. backwardStep is the negated
                    // timeout, so a positive timeoutSeconds steps backward.
                    PlaybackState.forwardStep = Defaults.intervalSeconds
                    PlaybackState.backwardStep = -Defaults.timeoutSeconds
                    ar.settings.playing = true
                    ar.skyThread.setTimeRange(start, end, direction * ar.timeStep)
                    ar.tiles.applyFrameSetL()
                    return
                }
                // Reset only calls ArRenderer.resetTime. Unlike the step buttons, it does not
                // pause playback or touch the tile frame set here.
                if (x < width / 2 - slot - 5 && x > width / 2 - slot * 2 - 10) {
                    (pz.renderer as ArRenderer).resetTime()
                    return
                }
                // Step back first pauses exactly as the play button's pause branch does. It then
                // gives skyThread one step of backwardStep seconds with clampToStart set. Step
                // forward, the next rectangle, mirrors it with forwardStep and clampToEnd.
                if (x < width / 2 && x > width / 2 - slot - 5) {
                    val ar = pz.renderer as ArRenderer
                    val arSettings = ar.settings
                    arSettings.playing = false
                    arSettings.paused = true
                    ar.skyThread.setPaused(true)
                    ar.tiles.applyFrameSetK()
                    val animator = ar.skyThread
                    animator.startStepSeconds = PlaybackState.backwardStep
                    animator.clampToStart = true
                    return
                }
                if (x < width / 2 + slot * 2 + 10 && x > width / 2 + slot + 5) {
                    val ar = pz.renderer as ArRenderer
                    val arSettings = ar.settings
                    arSettings.playing = false
                    arSettings.paused = true
                    ar.skyThread.setPaused(true)
                    ar.tiles.applyFrameSetK()
                    val animator = ar.skyThread
                    animator.endStepSeconds = PlaybackState.forwardStep
                    animator.clampToEnd = true
                }
                return
            }
            if (y < height - slot - 5 && y > height - slot * 2 - 5 &&
                x < width / 2 + slot && x > width / 2 - slot && settings.timeBarShown) {
                // The hide handle needs the bar shown. With the bar hidden, this rectangle is not
                // matched, so the tap falls through to the sky offset code below.
                val ar = pz.renderer as ArRenderer
                ar.timeBarDirection = -1
                ar.settings.timeBarToggled = true
                return
            }
            // A tap on the sky adjusts the view offset and opens the offset dialog.
            val ar = pz.renderer as ArRenderer
            val roll = ar.skyView.roll
            // lastOffsetX keeps the value from before this tap, and offsetX receives the new one;
            // both pairs are passed to OffsetDialog at the end. Distances from the screen centre
            // use ArRenderer.screenWidth and screenHeight, not the pz view sizes used for
            // hit-testing above.
            ar.lastOffsetX = ar.offsetX
            val previousX = ar.lastOffsetX
            val stepX: Int
            // The tap vector (dx, dy) from the centre is rotated by −roll and divided by pixels
            // per degree to give a whole-degree step. showGrid swaps the axes: with it, the
            // horizontal component over pixelsPerDegreeY drives offsetX; without it, the vertical
            // component over pixelsPerDegreeX does. Worked example without grid at roll 0: dy =
            // 200 and pixelsPerDegreeX = 20 give stepX = 10.
            if (ar.configuration.showGrid) {
                val dx = (x - ArRenderer.screenWidth / 2).toDouble()
                val angle = (-roll).toDouble()
                val dy = (y - ArRenderer.screenHeight / 2).toDouble()
                stepX = (-((Math.sin(angle) * dy + Math.cos(angle) * dx) / ar.pixelsPerDegreeY)).toInt()
            } else {
                val dx = (-(x - ArRenderer.screenWidth / 2)).toDouble()
                val angle = (-roll).toDouble()
                val dy = (y - ArRenderer.screenHeight / 2).toDouble()
                stepX = ((Math.cos(angle) * dy + Math.sin(angle) * dx) / ar.pixelsPerDegreeX).toInt()
            }
            // toInt truncates toward zero, so 9.7 becomes 9 and −9.7 becomes −9. The sum is
            // clamped to ±45: a previous offset of 40 plus a step of 10 gives 50, which is stored
            // as 45.
            ar.offsetX = previousX + stepX
            if (Math.abs(ar.offsetX) > 45) {
                ar.offsetX = (Math.signum(ar.offsetX.toFloat()) * 45.0f).toInt()
            }
            // offsetY takes the other component of the same rotated vector, negated and clamped to
            // ±90. Without grid at roll 0, it is −dx / pixelsPerDegreeY with dx = x − centre. A
            // tap 300 px right of centre with pixelsPerDegreeY 20 therefore moves offsetY by −15.
            ar.lastOffsetY = ar.offsetY
            val previousY = ar.lastOffsetY
            val shift: Double
            val scale: Float
            if (ar.configuration.showGrid) {
                val dx = (-(x - ArRenderer.screenWidth / 2)).toDouble()
                val angle = (-roll).toDouble()
                val dy = (y - ArRenderer.screenHeight / 2).toDouble()
                shift = Math.cos(angle) * dy + Math.sin(angle) * dx
                scale = ar.pixelsPerDegreeX
            } else {
                val dx = (x - ArRenderer.screenWidth / 2).toDouble()
                val angle = (-roll).toDouble()
                val dy = (y - ArRenderer.screenHeight / 2).toDouble()
                shift = Math.sin(angle) * dy + Math.cos(angle) * dx
                scale = ar.pixelsPerDegreeY
            }
            ar.offsetY = previousY + (-(shift / scale)).toInt()
            if (Math.abs(ar.offsetY) > 90) {
                ar.offsetY = (Math.signum(ar.offsetY.toFloat()) * 90.0f).toInt()
            }
            (OffsetDialog(ar.activityRef.get() as Context, ar.skyView, ar, ar.offsetX, ar.lastOffsetX,
                ar.offsetY, ar.lastOffsetY).builder as AlertDialog.Builder).show()
            return
        }
        // Left column, bottom: leave AR. activityRef must hold a live ARActivity, because the cast
        // fails on a cleared reference. When the activity was started as INTERNALACTIVITY, it
        // pauses and drops its surface view, requests a garbage collection and finishes. Otherwise
        // it starts CompassActivity and does not finish itself in this branch.
        if (x < slot + 10) {
            if (y > height - slot - 5) {
                val ar = pz.renderer as ArRenderer
                val host = ar
                val configuration = ar.configuration
                val activity = host.activityRef.get() as ARActivity
                val startSource = StartSource.INTERNALACTIVITY
                if (activity.startSource == startSource) {
                    activity.surfaceView.onPause()
                    activity.surfaceView = null
                    System.gc()
                    activity.finish()
                } else {
                    // showStars (opened from AR) is set before the configuration is put into the intent, so the
                    // flag is in place when the extra is written.
                    configuration.showStars = true
                    // The receiving activity reads the extras by name, so these string keys must
                    // match there. The start source sent is INTERNALACTIVITY, and the screen sizes
                    // come from ARActivity's companion values, not from the renderer.
                    val intent = Intent(activity.context, CompassActivity::class.java)
                    intent.putExtra("EXTRAHASLOCATIONPERMISSIONS", activity.hasLocationPermissions)
                    intent.putExtra("EXTRACONFIGURATION", configuration)
                    intent.putExtra("EXTRALOCATIONLATITUDE", activity.latitude)
                    intent.putExtra("EXTRALOCATIONLONGITUDE", activity.longitude)
                    intent.putExtra("EXTRALOCATIONALTITUDE", activity.altitude)
                    intent.putExtra("EXTRAFORCEDMANUALLOCATION", activity.forcedManualLocation)
                    intent.putExtra("EXTRASTARTSOURCE", startSource)
                    intent.putExtra("EXTRASCREENWIDTH", ARActivity.screenWidth)
                    intent.putExtra("EXTRASCREENHEIGHT", ARActivity.screenHeight)
                    activity.startActivity(intent)
                }
            } else if (y < slot + 5) {
                // Left column, top: configuration. A new Dialog is built on every tap and stored
                // in configDialog.dialog, replacing any earlier reference; the !! accesses below
                // rely on that assignment. The buttons get ConfigClickListener instances that
                // share owner and configDialog and differ by an index of 0, 1, 2, 4, 5 or 6.
                // Calibrate uses the two-argument constructor.
                val configDialog = ((pz.renderer as ArRenderer).activityRef.get() as ARActivity).configDialog
                val owner = configDialog.activity
                // owner is the dialog holder's activity. It serves both as the Dialog's context
                // and as the first argument of most click listeners.
                configDialog.dialog = Dialog(owner)
                // The feature must be requested before setContentView.
                configDialog.dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                configDialog.dialog!!.setContentView(R.layout.configardispatcher)
                configDialog.dialog!!.setCancelable(true)
                // Each findViewById result is cast to ImageButton, so configardispatcher must
                // contain all seven ids as ImageButtons; otherwise the cast throws before the
                // dialog is shown.
                val planetConfigBtn = configDialog.dialog!!.findViewById<View>(R.id.planetConfigBtn) as ImageButton
                val playerConfigBtn = configDialog.dialog!!.findViewById<View>(R.id.playerConfigBtn) as ImageButton
                val mySkyConfigBtn = configDialog.dialog!!.findViewById<View>(R.id.mySkyConfigBtn) as ImageButton
                val calibrateBtn = configDialog.dialog!!.findViewById<View>(R.id.calibrateBtn) as ImageButton
                val shareBtn = configDialog.dialog!!.findViewById<View>(R.id.shareBtn) as ImageButton
                val eulaBtn = configDialog.dialog!!.findViewById<View>(R.id.eulaBtn) as ImageButton
                val unlockBtn = configDialog.dialog!!.findViewById<View>(R.id.unlockBtn) as ImageButton
                planetConfigBtn.setOnClickListener(ConfigClickListener(owner, configDialog, 0))
                playerConfigBtn.setOnClickListener(ConfigClickListener(owner, configDialog, 1))
                mySkyConfigBtn.setOnClickListener(ConfigClickListener(owner, configDialog, 2))
                calibrateBtn.setOnClickListener(ConfigClickListener(configDialog, owner))
                shareBtn.setOnClickListener(ConfigClickListener(owner, configDialog, 4))
                eulaBtn.setOnClickListener(ConfigClickListener(owner, configDialog, 5))
                unlockBtn.setOnClickListener(ConfigClickListener(owner, configDialog, 6))
                // Visibility 8 is View.GONE, so the layout takes no space. This happens whenever
                // label differs from the literal.
                if (configDialog.configuration.label != "UNLOCK_CODE_PLACEHOLDER") {
                    configDialog.dialog!!.findViewById<View>(R.id.mySkyConfigLayout)!!.visibility = 8
                }
                configDialog.dialog!!.show()
            }
        } else if (x < slot * 2 + 20 && x > slot + 10) {
            if (y < slot + 5) {
                // Second column, top: search. The suggestion adapter over celestialNames is
                // rebuilt on every tap, and the listeners are attached again to the existing
                // dialogView, so each opening starts from the full name list. threshold 1 shows
                // suggestions from the first typed character.
                val ar = pz.renderer as ArRenderer
                val searchDialog = ar.searchDialog
                val info = ar.overlayRenderer
                val orientation = ar.skyView
                val configuration = ar.configuration
                val activityRef = searchDialog.activityRef
                val applicationContext = (activityRef.get() as ARActivity).applicationContext
                searchDialog.suggestionAdapter = ArrayAdapter(applicationContext, R.layout.search_dropdown_item, searchDialog.celestialNames)
                val view = searchDialog.dialogView
                val searchView = view.findViewById<AutoCompleteTextView>(R.id.searchCelView)
                searchDialog.searchField = searchView
                searchView?.threshold = 1
                searchDialog.searchField?.setAdapter(searchDialog.suggestionAdapter)
                searchDialog.searchField?.onItemClickListener = SkyListItemClickListener(searchDialog)
                searchDialog.searchField?.setOnTouchListener(h_2(1, searchDialog))
                val spinner = view.findViewById<View>(R.id.searchCelType) as Spinner
                // The spinner's entries come from one of two arrays, chosen by the same label
                // comparison used for the config dialog.
                val adapter: ArrayAdapter<CharSequence> = if (configuration.label == "UNLOCK_CODE_PLACEHOLDER") {
                    ArrayAdapter.createFromResource((activityRef.get() as ARActivity).applicationContext,
                        R.array.searchCelType_array, R.layout.spinnerheadline)
                } else {
                    ArrayAdapter.createFromResource((activityRef.get() as ARActivity).applicationContext,
                        R.array.searchCelLockedType_array, R.layout.spinnerheadline)
                }
                adapter.setDropDownViewResource(R.layout.spinnertext)
                spinner.adapter = adapter
                val spinnerContext = (activityRef.get() as ARActivity).applicationContext
                spinner.onItemSelectedListener = SearchDropdownListener(spinnerContext, searchDialog, searchDialog.suggestionAdapter,
                    searchDialog.searchField, searchDialog.celestialNames, searchDialog.planetNames, searchDialog.starNames,
                    searchDialog.northNames, searchDialog.southNames, searchDialog.mySkyNames)
                // Go and Cancel both use TrackButtonListener. The argument order, with
                // searchDialog first for Go and last for Cancel, selects the constructor, so that
                // order must be kept when editing. The !! requires both buttons in dialogView.
                view.findViewById<View>(R.id.btnSearchGo)!!
                    .setOnClickListener(TrackButtonListener(searchDialog, ar, info, configuration, orientation))
                view.findViewById<View>(R.id.btnSearchCancel)!!
                    .setOnClickListener(TrackButtonListener(ar, info, configuration, orientation, searchDialog))
                // searchDialog was read from ar.searchDialog at the top of this branch, so the
                // listeners set above and the dialog shown here belong to one object.
                searchDialog.alertDialog.setOnCancelListener(NoOpCancelListener())
                ar.searchDialog.alertDialog.show()
            } else if (y > height - slot - 5) {
                // Second column, bottom: target selection. First the current selection is cleared
                // and the overlay is rebuilt for now with hasSelection false. Then distance
                // display and aiming are turned off on skyView and the overlay state. Only then is
                // the target dialog bound and shown; nothing in this branch restores the old
                // selection.
                val ar = pz.renderer as ArRenderer
                ar.hasSelection = false
                ar.selectedName = ""
                ar.selectedType = ""
                ar.overlayRenderer.build(Calendar.getInstance(), ar.configuration.compassEnabled, ar.hasSelection)
                val orientation = ar.skyView
                orientation.distanceReady = ar.hasSelection
                orientation.aimingEnabled = false
                ar.overlayRenderer.state.enabled = false
                ar.targetDialog.bind(ar, ar.configuration)
                ar.targetDialog.dialog.show()
            }
        } else if (y > height - slot - 5) {
            // Right column, bottom: camera. With AR disabled, it only calls onCameraLocked on the
            // activity. With AR enabled, it requires the CAMERA permission, opens the camera once
            // if it is not open, and then toggles between the camera's field of view and the
            // default one.
            val ar = pz.renderer as ArRenderer
            if (ar.settings.arEnabled) {
                val activity = ar.activityRef.get() as Activity
                val context = ar.context
                val granted: Boolean
                // A result other than PERMISSION_GRANTED requests the camera permission with
                // request code 102 and stops here. The user has to tap again after granting.
                if (PlaybackState.checkSelfPermission(context, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CAMERA"), 102)
                    granted = false
                } else {
                    granted = true
                }
                if (granted) {
                    // The camera is opened only when cameraOpen is false and
                    // Configuration.sdkVersion is at least 15. Once the camera is open, later taps
                    // skip straight to the toggle below.
                    if (!ar.cameraOpen) {
                        if (Configuration.sdkVersion >= 15) {
                            // The controller gets its own started HandlerThread behind
                            // childHandler, plus a mainHandler on the main looper. The device
                            // callback and the image listener below are given mainHandler, and the
                            // thread is quit again if the open fails.
                            val controller = ARCameraController(ar.previewSurface.surfaceTexture, ArRenderer.screenWidth, ArRenderer.screenHeight)
                            ar.cameraController = controller
                            val cameraActivity = ar.activityRef.get() as Activity
                            val thread = HandlerThread(controller.logTag)
                            thread.start()
                            controller.childHandler = Handler(thread.looper)
                            controller.mainHandler = Handler(Looper.getMainLooper())
                            val manager = cameraActivity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                            controller.cameraManager = manager
                            val cameraId = controller.cameraId
                            val cameraCharacteristics = manager.getCameraCharacteristics(cameraId)
                            // Both !! assertions require the camera to report a stream
                            // configuration map and sizes for format 256; a camera without them
                            // throws here. The ImageReader below uses the same format code, so the
                            // chosen size is one listed for it.
                            val outputSizes = cameraCharacteristics
                                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
                                .getOutputSizes(256)!!
                            // Pick the output size whose aspect ratio is closest to the preview.
                            val targetRatio = controller.viewWidth.toDouble() / controller.viewHeight
                            var bestDiff = Double.MAX_VALUE
                            var size: Size? = null
                            for (candidate in outputSizes) {
                                // Worked example: a 1920 × 1080 view gives a target of 1.778. 4032
                                // × 3024 (1.333, difference 0.444) then loses to 1920 × 1080
                                // (difference 0). The strict < keeps the first of equally close
                                // sizes, and an empty list leaves previewWidth and previewHeight
                                // at their earlier values.
                                val diff = Math.abs(candidate.width.toDouble() / candidate.height - targetRatio)
                                if (diff < bestDiff) {
                                    bestDiff = diff
                                    size = candidate
                                }
                            }
                            if (size != null) {
                                controller.previewWidth = size.width
                                controller.previewHeight = size.height
                            }
                            // Only the first reported focal length is used. zoomLevel is null when
                            // none are reported, and the !! below then throws, so the
                            // field-of-view step needs at least one focal length. sensorSize
                            // replaces previewSize only when the camera reports it.
                            val focalLengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                            controller.zoomLevel = if (focalLengths != null) focalLengths[0] else null
                            val sensorSize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                            if (sensorSize != null) {
                                controller.previewSize = sensorSize
                            }
                            // With maxImages 1 the reader holds at most one image at a time; a
                            // further acquire fails until that image is closed.
                            val reader = ImageReader.newInstance(controller.previewWidth, controller.previewHeight, 256, 1)
                            controller.imageReader = reader
                            reader.setOnImageAvailableListener(FrameReaderListener(controller), controller.mainHandler)
                            // The horizontal field of view comes from the pinhole relation fov =
                            // 2·atan(sensorWidth / (2·focalLength)), both in millimetres as
                            // Camera2 reports them. Example: width 6.4 and focal length 4.0 give
                            // atan(0.8) = 38.66°, so 77.3°. The vertical value is not an
                            // arctangent but the horizontal one scaled by previewHeight /
                            // previewWidth, e.g. 1080 / 1920 × 77.3 = 43.5°. offsetX and offsetY
                            // hold these angles for the toggle below.
                            val sensorWidth = controller.previewSize.width
                            val focalLength = controller.zoomLevel!!
                            val horizontalFov = Math.toDegrees(Math.atan((sensorWidth / (focalLength * 2)).toDouble()) * 2.0).toFloat()
                            controller.offsetX = horizontalFov
                            controller.offsetY = controller.previewHeight / (controller.previewWidth * 1.0f) * horizontalFov
                            // openCamera returns before the device is open and reports through
                            // deviceCallback, so opened only means the request was issued. The
                            // permission is checked again right before the call. Only
                            // CameraAccessException is caught; any other exception from openCamera
                            // propagates out of the tap.
                            val opened = try {
                                if (PlaybackState.checkSelfPermission(context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                                    controller.cameraManager.openCamera(cameraId, controller.deviceCallback, controller.mainHandler)
                                    true
                                } else {
                                    false
                                }
                            } catch (e3: CameraAccessException) {
                                e3.printStackTrace()
                                false
                            }
                            // On failure the HandlerThread is stopped with quitSafely; on success
                            // it keeps running behind childHandler.
                            ar.cameraOpen = opened
                            if (!opened) {
                                thread.quitSafely()
                            }
                        }
                    }
                    // This test runs in the same tap right after the open, so a successful first
                    // tap also switches the camera view on. cameraOn false means the view switches
                    // to the camera's measured field of view; true switches back to ArRenderer's
                    // defaults. The camera itself is not closed here.
                    if (ar.cameraOpen) {
                        val cameraOn = ar.settings.cameraOn
                        val projection = ar.projectionMatrix
                        if (!cameraOn) {
                            val controller = ar.cameraController
                            val verticalFov = controller.offsetY
                            val horizontalFov = controller.offsetX
                            // Pixels per degree is screen size over field of view, e.g. 1920 /
                            // 77.3 = 24.8. yawScale and pitchScale multiply by 180/π to give
                            // pixels per radian, about 1423 here, and radiansPerPixel is the
                            // inverse measure in radians. pixelsPerDegreeX and pixelsPerDegreeY
                            // also scale the sky-tap offsets above, so all these values must
                            // change together.
                            val pixelsPerDegreeY = ArRenderer.screenHeight / verticalFov
                            ar.pixelsPerDegreeY = pixelsPerDegreeY
                            val pixelsPerDegreeX = ArRenderer.screenWidth / horizontalFov
                            ar.pixelsPerDegreeX = pixelsPerDegreeX
                            val orientation = ar.skyView
                            orientation.yawScale = pixelsPerDegreeX * 57.29577951308232
                            orientation.pitchScale = pixelsPerDegreeY * 57.29577951308232
                            ar.radiansPerPixelX = (Math.toRadians(horizontalFov.toDouble()) / ArRenderer.screenWidth).toFloat()
                            ar.radiansPerPixelY = (Math.toRadians(verticalFov.toDouble()) / ArRenderer.screenHeight).toFloat()
                            // The projection is reset to identity before perspectiveMatrix writes
                            // it. With showGrid, the vertical angle and the
                            // horizontal-over-vertical ratio are passed; without it, the two
                            // angles trade places, the same axis swap the sky-tap code makes.
                            Matrix.setIdentityM(projection, 0)
                            if (ar.configuration.showGrid) {
                                AppUtils.perspectiveMatrix(projection, verticalFov, horizontalFov / verticalFov)
                            } else {
                                AppUtils.perspectiveMatrix(projection, horizontalFov, verticalFov / horizontalFov)
                            }
                            // Frame set D goes with the camera view on and E with it off. cameraOn
                            // is written last, after the scales and projection are in place.
                            ar.tiles.applyFrameSetD()
                            ar.settings.cameraOn = true
                        } else {
                            // The same steps run with ArRenderer.defaultVerticalFov and
                            // defaultHorizontalFov, so switching off restores the default scales
                            // rather than keeping the camera's.
                            val verticalFov = ArRenderer.defaultVerticalFov
                            val horizontalFov = ArRenderer.defaultHorizontalFov
                            val pixelsPerDegreeY = ArRenderer.screenHeight / verticalFov
                            ar.pixelsPerDegreeY = pixelsPerDegreeY
                            val pixelsPerDegreeX = ArRenderer.screenWidth / horizontalFov
                            ar.pixelsPerDegreeX = pixelsPerDegreeX
                            val orientation = ar.skyView
                            orientation.yawScale = pixelsPerDegreeX * 57.29577951308232
                            orientation.pitchScale = pixelsPerDegreeY * 57.29577951308232
                            ar.radiansPerPixelX = (Math.toRadians(horizontalFov.toDouble()) / ArRenderer.screenWidth).toFloat()
                            ar.radiansPerPixelY = (Math.toRadians(verticalFov.toDouble()) / ArRenderer.screenHeight).toFloat()
                            Matrix.setIdentityM(projection, 0)
                            if (ar.configuration.showGrid) {
                                AppUtils.perspectiveMatrix(projection, verticalFov, horizontalFov / verticalFov)
                            } else {
                                AppUtils.perspectiveMatrix(projection, horizontalFov, verticalFov / horizontalFov)
                            }
                            ar.tiles.applyFrameSetE()
                            ar.settings.cameraOn = false
                        }
                    } else {
                        // Reached when the open failed or was never tried. sdkVersion decides
                        // between a message about camera initialisation and one naming the
                        // required Android version.
                        if (Configuration.sdkVersion >= 15) {
                            Toast.makeText(ar.activityRef.get() as Context,
                                "Could not initialize camera. AR mode can not be enabled.", 1).show()
                        } else {
                            Toast.makeText(ar.activityRef.get() as Context,
                                "You need android 'ICE CREAM SANDWICH' (android version 4.0.3) in order to use the camera feature in advanced augmented reality mode. If possible try to upgrade your device android os version.",
                                1).show()
                        }
                    }
                }
            } else {
                (ar.activityRef.get() as ARActivity).onCameraLocked()
            }
        } else if (y > height - (slot - 5) * 2 && y < height - slot - 5) {
            // Right column, lock row: toggles manual orientation. Unlocking clears
            // skyView.manualOrientation. Locking first zeroes pan and fling on skyMotion, so
            // manual orientation starts without leftover motion, then enters it at heading plus
            // rotationOffset. Both branches swap the tile frame set: F when unlocking and G when
            // locking.
            val ar = pz.renderer as ArRenderer
            val arSettings = ar.settings
            if (arSettings.locked) {
                ar.skyView.manualOrientation = false
                arSettings.locked = false
                ar.tiles.applyFrameSetF()
            } else {
                val touch = ar.skyMotion
                touch.panX = 0.0f
                touch.panY = 0.0f
                touch.flingY = 0.0f
                touch.flingX = 0.0f
                ar.skyView.enterManualOrientation(arSettings.heading + ar.rotationOffset)
                ar.settings.locked = true
                ar.tiles.applyFrameSetG()
            }
        } else if (y > height / 2 - slot / 2 - 2 && y < height / 2 + slot / 2 + 2) {
            (pz.renderer as ArRenderer).settings.centerRequested = true
        } else if (y > slot + 5 && y < (slot + 5) * 2) {
            // Right column, display-mode row: works only while playback is neither playing nor
            // paused. 795 and any value other than 50 go to cycleDisplayMode. 50 alternates
            // between two sky-data loads: with extendedMode it loads mode 0 and sets timeStep 100,
            // otherwise it loads mode 795 with timeStep 1500, and displayMode and extendedMode
            // follow. timeStep is the value the play button later multiplies by direction.
            val ar = pz.renderer as ArRenderer
            val arSettings = ar.settings
            if (!arSettings.paused && !arSettings.playing) {
                val displayMode = ar.displayMode
                if (displayMode == 795) {
                    ar.cycleDisplayMode()
                } else if (displayMode == 50 && ar.extendedMode) {
                    ar.tiles.applyFrameSetJ()
                    ar.timeStep = 100
                    val orientation = ar.skyView
                    val magnitudes = ar.magnitudes
                    val names = ar.names
                    val count = ar.objectCount
                    // loadSkyData runs while holding skyView's monitor, so it cannot interleave
                    // with other code synchronized on the same object. The renderer fields below
                    // are written after the lock is released.
                    synchronized(orientation) {
                        orientation.loadSkyData(magnitudes, names, 0, count)
                    }
                    ar.displayMode = 0
                    ar.extendedMode = false
                } else if (displayMode == 50) {
                    ar.tiles.applyFrameSetA()
                    ar.timeStep = 1500
                    val orientation = ar.skyView
                    val magnitudes = ar.magnitudes
                    val names = ar.names
                    val count = ar.objectCount
                    synchronized(orientation) {
                        orientation.loadSkyData(magnitudes, names, 795, count)
                    }
                    ar.displayMode = 795
                    ar.extendedMode = true
                } else {
                    ar.cycleDisplayMode()
                }
            }
        } else if (y < slot + 5) {
            val ar = pz.renderer as ArRenderer
            if (ar.settings.gridShown) {
                ar.tiles.applyFrameSetH()
                ar.gridRenderer.visible = false
                ar.gridRenderer.visible = false
                ar.settings.gridShown = false
            } else {
                ar.tiles.applyFrameSetI()
                ar.gridRenderer.visible = true
                ar.settings.gridShown = true
            }
        }
    }

    /**
     * Runs single-tap actions on the compass map for three screens: list mode, detail mode and the
     * main view. listMode is tested first, so it wins if detailMode is also set. Raw event
     * coordinates are used without rotation. List and detail rectangles scale with rowHeight and
     * viewWidth; the main view uses toolSize, toolGap, toolOffset, viewWidth and viewHeight. The
     * renderer is cast to CompassRenderer2 throughout. doMapDown, doMapFling, doMapLongPress and
     * doMapTapUp repeat these rectangles for press and release.
     */
    private fun doMapTouchAction(event: MotionEvent) {
        val mapListener = target as MapTouchListener
        if (mapListener.state.listMode) {
            // List rows lie strictly between 2.8 and 15.2 row heights. x at or right of 1.15 row
            // heights is the text column handled here; left of it is the icon column, handled in
            // the next branch. A tap above or below the rows, in either column, calls
            // changeScreen(2, 1).
            if (event.y < mapListener.rowHeight * 15.2 && event.y > mapListener.rowHeight * 2.8 &&
                event.x >= mapListener.rowHeight * 1.15f) {
                // phase is the row index. Row 0 spans (2.8, 4.24] row heights, row 1 is 1.42 high,
                // rows 2–8 are 1.22 each and row 9 is (14.2, 15.2). With rowHeight 100, y = 600
                // falls in (566, 688], so phase is 2. Row 0 matches no test and keeps the initial
                // 0.
                var phase = 0
                if (event.y > mapListener.rowHeight * 4.24 && event.y <= mapListener.rowHeight * 5.66) phase = 1
                else if (event.y > mapListener.rowHeight * 5.66 && event.y <= mapListener.rowHeight * 6.88) phase = 2
                else if (event.y > mapListener.rowHeight * 6.88 && event.y <= mapListener.rowHeight * 8.1) phase = 3
                else if (event.y > mapListener.rowHeight * 8.1 && event.y <= mapListener.rowHeight * 9.32) phase = 4
                else if (event.y > mapListener.rowHeight * 9.32 && event.y <= mapListener.rowHeight * 10.54) phase = 5
                else if (event.y > mapListener.rowHeight * 10.54 && event.y <= mapListener.rowHeight * 11.76) phase = 6
                else if (event.y > mapListener.rowHeight * 11.76 && event.y <= mapListener.rowHeight * 12.98) phase = 7
                else if (event.y > mapListener.rowHeight * 12.98 && event.y <= mapListener.rowHeight * 14.2) phase = 8
                else if (event.y > mapListener.rowHeight * 14.2 && event.y <= mapListener.rowHeight * 15.2) phase = 9
                val u1 = mapListener.renderer as CompassRenderer2
                val state = u1.state
                // selectedIndex is set to the row before the name is chosen. changeScreen(2, 3)
                // follows for every layer, including unknown layers, which get an empty name.
                state.selectedIndex = phase
                val type = state.layer
                // Planets map the row to a fixed order, with row 0, the default, as SUN. Star
                // layers take the first ';' field of entries[phase], and galaxy layers take the
                // same field shortened by AppUtils.shortenGalaxyName. entries must hold at least
                // phase + 1 lines.
                if (type == SkyLayer.PLANETS) {
                    state.selectedName = when (phase) {
                        1 -> "MERCURY"
                        2 -> "VENUS"
                        3 -> "MOON"
                        4 -> "MARS"
                        5 -> "JUPITER"
                        6 -> "SATURN"
                        7 -> "URANUS"
                        8 -> "NEPTUNE"
                        9 -> "PLUTO"
                        else -> "SUN"
                    }
                } else if (type == SkyLayer.BR_STARS || type == SkyLayer.CLO_STARS) {
                    // Splitting on the regex ';' and dropping trailing empty fields matches Java's
                    // String.split, so an entry such as A;B;; yields two fields.
                    state.selectedName = u1.entries[phase].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                } else if (type == SkyLayer.BR_GALAXIES || type == SkyLayer.CLO_GALAXIES) {
                    state.selectedName = AppUtils.shortenGalaxyName(u1.entries[phase].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])
                } else if (type == SkyLayer.MYSKY) {
                    // MYSKY entries need at least ten fields after trailing empties are dropped:
                    // field 0 is the name, field 4 the category and field 9 a flag. parseBoolean
                    // treats anything but true, in any case, as false, so a GALAXY entry gets the
                    // shortened name unless field 9 says true.
                    val name = u1.entries[phase].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                    val category = u1.entries[phase].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[4]
                    val keepName = java.lang.Boolean.parseBoolean(u1.entries[phase].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[9])
                    state.selectedName = if (category == "GALAXY" && !keepName) AppUtils.shortenGalaxyName(name) else name
                } else {
                    state.selectedName = ""
                }
                u1.changeScreen(2, 3)
            } else if (!(event.y >= mapListener.rowHeight * 15.2) && !(event.y <= mapListener.rowHeight * 2.8)) {
                if (event.y < mapListener.rowHeight * 15.2 && event.y > mapListener.rowHeight * 2.8) {
                    if (event.x <= mapListener.rowHeight * 1.15f) {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY) {
                            var phase = 0
                            if (event.y > mapListener.rowHeight * 4.24 && event.y <= mapListener.rowHeight * 5.66) phase = 1
                            else if (event.y > mapListener.rowHeight * 5.66 && event.y <= mapListener.rowHeight * 6.88) phase = 2
                            else if (event.y > mapListener.rowHeight * 6.88 && event.y <= mapListener.rowHeight * 8.1) phase = 3
                            else if (event.y > mapListener.rowHeight * 8.1 && event.y <= mapListener.rowHeight * 9.32) phase = 4
                            else if (event.y > mapListener.rowHeight * 9.32 && event.y <= mapListener.rowHeight * 10.54) phase = 5
                            else if (event.y > mapListener.rowHeight * 10.54 && event.y <= mapListener.rowHeight * 11.76) phase = 6
                            else if (event.y > mapListener.rowHeight * 11.76 && event.y <= mapListener.rowHeight * 12.98) phase = 7
                            else if (event.y > mapListener.rowHeight * 12.98 && event.y <= mapListener.rowHeight * 14.2) phase = 8
                            else if (event.y > mapListener.rowHeight * 14.2 && event.y <= mapListener.rowHeight * 15.2) phase = 9
                            (mapListener.renderer as CompassRenderer2).tapListIcon(phase)
                        }
                    }
                }
            } else {
                (mapListener.renderer as CompassRenderer2).changeScreen(2, 1)
            }
        } else if (mapListener.state.detailMode) {
            // Detail screen: three stacked buttons in a column narrower than 6/32 of viewWidth,
            // starting 3 row heights down, each viewWidth · 3/16 · 0.66 tall. With viewWidth 1080
            // and rowHeight 100, the column is x < 202.5 and the buttons span y 300–433.65,
            // 433.65–567.3 and 567.3–700.95. The press and release paths use a column 8/32 wide
            // (270 here), so a tap at x 230 within a button's y range shows a press but goes to
            // tapDetailElsewhere.
            if (event.x < mapListener.viewWidth * 6 / 32.0f && event.y > mapListener.rowHeight * 3.0f &&
                event.y < mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).tapDetailFirst()
            } else if (event.x < mapListener.viewWidth * 6 / 32.0f &&
                event.y > mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                event.y < mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).tapDetailSecond()
            } else if (event.x < mapListener.viewWidth * 6 / 32.0f &&
                event.y > mapListener.viewWidth * 3 / 8.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                event.y < mapListener.viewWidth * 3 / 16.0f * 3.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).tapDetailThird()
            } else {
                (mapListener.renderer as CompassRenderer2).tapDetailElsewhere()
            }
        } else {
            // Main view toolbar row: y < 2·toolGap + toolSize. With the toolbar closed, the menu
            // button is x < toolSize. With it open and unlocked, tool n spans from toolOffset +
            // n·toolGap + (n − 1)·toolSize up to, but not including, toolOffset + n·toolGap +
            // n·toolSize. With offset 0, gap 10 and size 100, tool 1 is 10–110, tool 2 is 120–220
            // and tool 4 is 340–440. A tap in a gap between tools does nothing; closed taps beyond
            // the menu button and taps on an open locked toolbar go to tapToolbar.
            val state = mapListener.state
            if (event.y < mapListener.toolGap * 2 + mapListener.toolSize) {
                if (event.x < mapListener.toolSize && !state.toolbarOpen) {
                    (mapListener.renderer as CompassRenderer2).tapMenu()
                } else if (state.toolbarOpen && !state.toolbarLocked) {
                    if (event.x >= mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 3 && event.x < mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 4) {
                        (mapListener.renderer as CompassRenderer2).tapFourthTool()
                    } else if (event.x >= mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 2 && event.x < mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 3) {
                        (mapListener.renderer as CompassRenderer2).tapThirdTool()
                    } else if (event.x >= mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 4 && event.x < mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 5) {
                        (mapListener.renderer as CompassRenderer2).tapFifthTool()
                    } else if (event.x >= mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize && event.x < mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize * 2) {
                        (mapListener.renderer as CompassRenderer2).tapSecondTool()
                    } else if (event.x >= mapListener.toolOffset + mapListener.toolGap && event.x < mapListener.toolOffset + mapListener.toolGap + mapListener.toolSize) {
                        (mapListener.renderer as CompassRenderer2).tapFirstTool()
                    } else if (event.x >= mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 5 && event.x < mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 6) {
                        (mapListener.renderer as CompassRenderer2).tapSixthTool()
                    }
                } else {
                    (mapListener.renderer as CompassRenderer2).tapToolbar()
                }
            } else if (!state.infoShown && !state.timeShown) {
                // With neither info nor time shown, the band 0.75–0.90 of viewHeight has a left
                // area (x < 0.30 of width) and a right area (x > 0.70 of width), and the strip
                // below 0.90 holds four buttons. The first two are bounded by multiples of
                // viewHeight although they lie along x: x < 0.10·height and 0.10–0.20·height. For
                // a height of 1920 that is below 192 px and 192–384 px.
                if (event.y > mapListener.viewHeight * 0.75 && event.y <= mapListener.viewHeight * 0.90) {
                    if (event.x < mapListener.viewWidth * 0.30) {
                        (mapListener.renderer as CompassRenderer2).tapLeftArea()
                    } else if (event.x > mapListener.viewWidth * 0.70) {
                        (mapListener.renderer as CompassRenderer2).tapRightArea()
                    }
                } else if (event.y > mapListener.viewHeight * 0.90) {
                    // The first button launches the selected target through the host with index
                    // −1, the selected name and the layer's name. It and the far-right button are
                    // ignored while busy or searching. The x > 0.80 width test comes before the
                    // 0.70–0.80 one and both bounds are open, so x exactly 0.80 of width hits
                    // neither.
                    if (event.x < mapListener.viewHeight * 0.10) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        val rendererState = u1.state
                        if (!rendererState.busy && !rendererState.searching) {
                            u1.host.launchTarget(-1, rendererState.selectedName, rendererState.layer.toString(), true, false)
                        }
                    } else if (event.x < mapListener.viewHeight * 0.20 && event.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).tapBottomSecond()
                    } else if (event.x > mapListener.viewWidth * 0.80) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            u1.changeScreen(1, 2)
                        }
                    } else if (event.x > mapListener.viewWidth * 0.70 && event.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).tapBottomInner()
                    }
                }
            } else {
                // With info or time shown, the same four buttons sit in the band 0.80–0.90 of
                // viewHeight, and the left and right areas are not handled.
                if (event.y > mapListener.viewHeight * 0.80 && event.y < mapListener.viewHeight * 0.90) {
                    if (event.x < mapListener.viewHeight * 0.10) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        val rendererState = u1.state
                        if (!rendererState.busy && !rendererState.searching) {
                            u1.host.launchTarget(-1, rendererState.selectedName, rendererState.layer.toString(), true, false)
                        }
                    } else if (event.x < mapListener.viewHeight * 0.20 && event.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).tapBottomSecond()
                    } else if (event.x > mapListener.viewWidth * 0.80) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            u1.changeScreen(1, 2)
                        }
                    } else if (event.x > mapListener.viewWidth * 0.70 && event.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).tapBottomInner()
                    }
                }
            }
        }
    }

    /**
     * Only MODE_FACE_TRACKER handles double taps. A view that has flown to a body plays the fly-to
     * back from its start (direction -1), otherwise it flies to the body near the camera. The double
     * tap is consumed even when the controller is inactive.
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        when (mode) {
            MODE_FACE_TRACKER -> {
                val eye = target as CameraTouchController
                if (eye.enabled) {
                    val mCameraRenderer = eye.scene as SkyRenderer
                    if (mCameraRenderer.settings.spinDone) {
                        val orbit = mCameraRenderer.spinAnim
                        orbit.progress = 0f
                        orbit.eased = 0f
                        orbit.direction = -1
                    } else {
                        mCameraRenderer.focusTarget()
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Returning false leaves the individual events inside a double tap unhandled here; the double
     * tap itself is handled in onDoubleTap.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }

    /**
     * Every mode returns true, so each down is reported as handled. HUD mode highlights the button
     * under the finger, map mode marks the pressed control through doMapDown, and face-tracker
     * mode changes nothing on down.
     */
    override fun onDown(e: MotionEvent): Boolean {
        when (mode) {
            MODE_HUD -> {
                highlightControls(e)
                return true
            }
            MODE_FACE_TRACKER -> {
                return true
            }
            MODE_MAP -> {
                doMapDown(e)
                return true
            }
            else -> {
                // Scale mode: the button column is x < b, with b = buttonSize. From the top: first
                // (y < b), second (b, 2b), and the slot (2b, 3b) shared by the third and alt
                // buttons, each only when shown. From the bottom: (vh − b, vh), shared by the
                // chart and texture buttons, and (vh − 3b, vh − b) for the earth button. The tests
                // are independent ifs, so a touch in a shared slot presses every button shown
                // there.
                val scaler = target as ScaleState
                if (e.x < scaler.buttonSize) {
                    if (e.y < scaler.buttonSize) scaler.firstButtonPressed = true
                    if (e.y > scaler.buttonSize && e.y < scaler.buttonSize * 2) scaler.secondButtonPressed = true
                    if (e.y > scaler.buttonSize * 2 && e.y < scaler.buttonSize * 3 && scaler.thirdButtonShown) scaler.thirdButtonPressed = true
                    if (e.y > scaler.buttonSize * 2 && e.y < scaler.buttonSize * 3 && scaler.altButtonsShown) scaler.altButtonPressed = true
                    if (e.y < scaler.viewHeight && e.y > scaler.viewHeight - scaler.buttonSize && scaler.altButtonsShown) scaler.chartButtonPressed = true
                    if (e.y < scaler.viewHeight && e.y > scaler.viewHeight - scaler.buttonSize && scaler.textureButtonShown) scaler.textureButtonPressed = true
                    if (e.y < scaler.viewHeight - scaler.buttonSize && e.y > scaler.viewHeight - scaler.buttonSize * 3 && scaler.earthButtonShown) scaler.earthButtonPressed = true
                }
                // Bottom bar: item i spans barStartX − s/2 + i·s to barStartX − s/2 + (i + 1)·s,
                // with s = barItemSize, so it is centred on barStartX + i·s, for i from 0 through
                // barLastIndex. With barStartX 200 and s 80, item 0 is 160–240 and item 1 is
                // 240–320, and x exactly 240 is in neither. barItemPressed needs at least
                // barLastIndex + 1 entries.
                if (e.y > scaler.viewHeight - scaler.barItemSize) {
                    for (i in 0..scaler.barLastIndex) {
                        if (e.x > scaler.barStartX - scaler.barItemSize * 0.5f + scaler.barItemSize * i &&
                            e.x < scaler.barStartX - scaler.barItemSize * 0.5f + (i + 1) * scaler.barItemSize) {
                            scaler.barItemPressed[i] = true
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Marks the map control under a new touch as pressed, using the rectangles of
     * doMapTouchAction; doMapFling, doMapLongPress and doMapTapUp clear the same marks. List
     * presses highlight a row in the text or icon column, and detail presses set flags on
     * detailRenderer. Main-view presses call press methods on CompassRenderer2 or set static
     * CompassRenderer flags.
     */
    private fun doMapDown(e: MotionEvent) {
        val mapListener = target as MapTouchListener
        if (mapListener.state.listMode) {
            // Row bounds match the phase ranges in doMapTouchAction. Icon highlights happen only
            // in the PLANETS and MYSKY layers, the layers whose icon taps act.
            if (e.y < mapListener.rowHeight * 15.2 && e.y > mapListener.rowHeight * 2.8) {
                if (e.y <= mapListener.rowHeight * 4.24) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(0)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(0)
                    }
                } else if (e.y <= mapListener.rowHeight * 5.66 && e.y > mapListener.rowHeight * 4.24) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(1)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(1)
                    }
                } else if (e.y <= mapListener.rowHeight * 6.88 && e.y > mapListener.rowHeight * 5.66) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(2)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(2)
                    }
                } else if (e.y <= mapListener.rowHeight * 8.1 && e.y > mapListener.rowHeight * 6.88) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(3)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(3)
                    }
                } else if (e.y <= mapListener.rowHeight * 9.32 && e.y > mapListener.rowHeight * 8.1) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(4)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(4)
                    }
                } else if (e.y <= mapListener.rowHeight * 10.54 && e.y > mapListener.rowHeight * 9.32) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(5)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(5)
                    }
                } else if (e.y <= mapListener.rowHeight * 11.76 && e.y > mapListener.rowHeight * 10.54) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(6)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(6)
                    }
                } else if (e.y <= mapListener.rowHeight * 12.98 && e.y > mapListener.rowHeight * 11.76) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(7)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(7)
                    }
                } else if (e.y <= mapListener.rowHeight * 14.2 && e.y > mapListener.rowHeight * 12.98) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(8)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(8)
                    }
                } else if (e.y <= mapListener.rowHeight * 15.2 && e.y > mapListener.rowHeight * 14.2) {
                    if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListItem(9)
                    else {
                        val layer = mapListener.state.layer
                        if (layer == SkyLayer.PLANETS || layer == SkyLayer.MYSKY)
                            (mapListener.renderer as CompassRenderer2).highlightListIcon(9)
                    }
                }
                // Clear the highlight of the other column.
                if (e.x >= mapListener.rowHeight * 1.15f) (mapListener.renderer as CompassRenderer2).highlightListIcon(-1)
                else (mapListener.renderer as CompassRenderer2).highlightListItem(-1)
            } else if (e.y >= mapListener.rowHeight * 15.2) {
                // Footer press: y at or past 15.2 row heights on the icon side; every map release
                // path clears footerPressed for the same rectangle. At or above 2.8 row heights
                // nothing is pressed.
                if (e.x <= mapListener.rowHeight * 1.15f) {
                    (mapListener.renderer as CompassRenderer2).listPress.footerPressed = true
                }
            }
        } else if (mapListener.state.detailMode) {
            // Detail presses use a column 8/32 of viewWidth wide. The third button can be pressed
            // only when the first field of entries[selectedIndex] is a planet name by
            // AppUtils.isPlanetName, which needs that entry to exist. A touch left of 1.15 row
            // heights outside the three buttons marks back.
            if (e.x < mapListener.viewWidth * 8 / 32.0f && e.y > mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.firstPressed = true
            } else if (e.x < mapListener.viewWidth * 8 / 32.0f &&
                e.y > mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.secondPressed = true
            } else if (e.x < mapListener.viewWidth * 8 / 32.0f &&
                e.y > mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 3.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                val u1 = mapListener.renderer as CompassRenderer2
                if (AppUtils.isPlanetName(u1.entries[u1.state.selectedIndex].split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0])) {
                    u1.detailRenderer.thirdPressed = true
                }
            } else if (e.x <= mapListener.rowHeight * 1.15f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.backPressed = true
            }
        } else {
            // Main-view presses: the closed-toolbar menu button sets
            // CompassRenderer.showSouthMarker, which every map release path clears. Tools one to
            // six call press methods on CompassRenderer2; in the release paths, the sixth tool is
            // released by setting CompassRenderer.showUranusMarker to false. Toolbar-row touches
            // with the toolbar closed outside the menu button, or open and locked, call
            // pressToolbar.
            val state = mapListener.state
            if (e.y < mapListener.toolGap * 2 + mapListener.toolSize) {
                if (e.x < mapListener.toolSize && !state.toolbarOpen) {
                    CompassRenderer.showSouthMarker = true
                } else if (state.toolbarOpen && !state.toolbarLocked) {
                    if (e.x >= mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 3 && e.x < mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 4) {
                        (mapListener.renderer as CompassRenderer2).pressFourthTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 2 && e.x < mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 3) {
                        (mapListener.renderer as CompassRenderer2).pressThirdTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 4 && e.x < mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 5) {
                        (mapListener.renderer as CompassRenderer2).pressFifthTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize && e.x < mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize * 2) {
                        (mapListener.renderer as CompassRenderer2).pressSecondTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap && e.x < mapListener.toolOffset + mapListener.toolGap + mapListener.toolSize) {
                        (mapListener.renderer as CompassRenderer2).pressFirstTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 5 && e.x < mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 6) {
                        (mapListener.renderer as CompassRenderer2).pressSixthTool()
                    }
                } else {
                    (mapListener.renderer as CompassRenderer2).pressToolbar()
                }
            } else if (!state.infoShown && !state.timeShown) {
                // Bottom-bar presses set static CompassRenderer flags. The first button sets
                // showSunMarker, the far-right one showMercuryMarker and the inner one
                // showVenusMarker, each only when not busy or searching. The second button sets
                // showJupiterMarker or showMarsMarker, depending on state.alternate. Only the
                // strip below 0.90 of viewHeight is pressable; the left and right areas above it
                // have no press state.
                if (e.y > mapListener.viewHeight * 0.90) {
                    if (e.x < mapListener.viewHeight * 0.10) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            CompassRenderer.showSunMarker = true
                        }
                    } else if (e.x < mapListener.viewHeight * 0.20 && e.x >= mapListener.viewHeight * 0.10) {
                        if ((mapListener.renderer as CompassRenderer2).state.alternate) {
                            CompassRenderer.showJupiterMarker = true
                        } else {
                            CompassRenderer.showMarsMarker = true
                        }
                    } else if (e.x > mapListener.viewWidth * 0.80) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            CompassRenderer.showMercuryMarker = true
                        }
                    } else if (e.x > mapListener.viewWidth * 0.70 && e.x < mapListener.viewWidth * 0.80) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            CompassRenderer.showVenusMarker = true
                        }
                    }
                }
            } else {
                // With info or time shown, the same presses apply in the band 0.80–0.90 of
                // viewHeight.
                if (e.y > mapListener.viewHeight * 0.80 && e.y < mapListener.viewHeight * 0.90) {
                    if (e.x < mapListener.viewHeight * 0.10) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            CompassRenderer.showSunMarker = true
                        }
                    } else if (e.x < mapListener.viewHeight * 0.20 && e.x >= mapListener.viewHeight * 0.10) {
                        if ((mapListener.renderer as CompassRenderer2).state.alternate) {
                            CompassRenderer.showJupiterMarker = true
                        } else {
                            CompassRenderer.showMarsMarker = true
                        }
                    } else if (e.x > mapListener.viewWidth * 0.80) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            CompassRenderer.showMercuryMarker = true
                        }
                    } else if (e.x > mapListener.viewWidth * 0.70 && e.x < mapListener.viewWidth * 0.80) {
                        val u1 = mapListener.renderer as CompassRenderer2
                        if (!u1.state.busy && !u1.state.searching) {
                            CompassRenderer.showVenusMarker = true
                        }
                    }
                }
            }
        }
    }

    /**
     * A fling is hit-tested at e1, the down event, so it releases exactly what onDown pressed even
     * though the finger has moved. e1 is asserted non-null. Returning false reports the fling as
     * not consumed. Face-tracker and scale modes release nothing here.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        when (mode) {
            MODE_HUD -> {
                doHudFling(e1!!)
                return false
            }
            MODE_MAP -> {
                doMapFling(e1!!)
                return false
            }
            else -> return false
        }
    }

    /**
     * Map release after a fling. List presses reset leftPressedIndex or rightPressedIndex to −1,
     * according to the column of the down point, and stop dragging. Detail flags are cleared, with
     * releaseDetailThird for the third button. The body equals doMapTapUp, except that a
     * toolbar-row touch that is neither the menu button nor on an open unlocked toolbar releases
     * nothing here.
     */
    private fun doMapFling(e1: MotionEvent) {
        val mapListener = target as MapTouchListener
        if (mapListener.state.listMode) {
            if (e1.y < mapListener.rowHeight * 15.2 && e1.y > mapListener.rowHeight * 2.8) {
                if (e1.x <= mapListener.rowHeight * 1.15f) {
                    val listPress = (mapListener.renderer as CompassRenderer2).listPress
                    listPress.leftPressedIndex = -1
                    listPress.dragging = false
                } else {
                    val listPress = (mapListener.renderer as CompassRenderer2).listPress
                    listPress.rightPressedIndex = -1
                    listPress.dragging = false
                }
            } else if (e1.y >= mapListener.rowHeight * 15.2) {
                if (e1.x <= mapListener.rowHeight * 1.15f) {
                    (mapListener.renderer as CompassRenderer2).listPress.footerPressed = false
                }
            }
        } else if (mapListener.state.detailMode) {
            // Detail release after a fling uses the 8/32 column of doMapDown, so each flag cleared
            // is one that could have been set.
            if (e1.x < mapListener.viewWidth * 8 / 32.0f && e1.y > mapListener.rowHeight * 3.0f &&
                e1.y < mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.firstPressed = false
            } else if (e1.x < mapListener.viewWidth * 8 / 32.0f &&
                e1.y > mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e1.y < mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.secondPressed = false
            } else if (e1.x < mapListener.viewWidth * 8 / 32.0f &&
                e1.y > mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e1.y < mapListener.viewWidth * 3 / 16.0f * 3.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).releaseDetailThird()
            } else if (e1.x <= mapListener.rowHeight * 1.15f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.backPressed = false
            }
        } else {
            val state = mapListener.state
            if (e1.y < mapListener.toolGap * 2 + mapListener.toolSize) {
                if (e1.x < mapListener.toolSize && !state.toolbarOpen) {
                    CompassRenderer.showSouthMarker = false
                } else if (state.toolbarOpen && !state.toolbarLocked) {
                    if (e1.x >= mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 3 && e1.x < mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 4) {
                        (mapListener.renderer as CompassRenderer2).releaseFourthTool()
                    } else if (e1.x >= mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 2 && e1.x < mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 3) {
                        (mapListener.renderer as CompassRenderer2).releaseThirdTool()
                    } else if (e1.x >= mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 4 && e1.x < mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 5) {
                        (mapListener.renderer as CompassRenderer2).releaseFifthTool()
                    } else if (e1.x >= mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize && e1.x < mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize * 2) {
                        (mapListener.renderer as CompassRenderer2).releaseSecondTool()
                    } else if (e1.x >= mapListener.toolOffset + mapListener.toolGap && e1.x < mapListener.toolOffset + mapListener.toolGap + mapListener.toolSize) {
                        (mapListener.renderer as CompassRenderer2).releaseFirstTool()
                    } else if (e1.x >= mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 5 && e1.x < mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 6) {
                        CompassRenderer.showUranusMarker = false
                    }
                }
            } else if (!state.infoShown && !state.timeShown) {
                // Only the four bottom buttons have release state; the left and right areas of the
                // 0.75–0.90 band are never marked pressed.
                if (e1.y > mapListener.viewHeight * 0.90) {
                    if (e1.x < mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomFirst()
                    } else if (e1.x < mapListener.viewHeight * 0.20 && e1.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomSecond()
                    } else if (e1.x > mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomRight()
                    } else if (e1.x > mapListener.viewWidth * 0.70 && e1.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomInner()
                    }
                }
            } else {
                if (e1.y > mapListener.viewHeight * 0.80 && e1.y < mapListener.viewHeight * 0.90) {
                    if (e1.x < mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomFirst()
                    } else if (e1.x < mapListener.viewHeight * 0.20 && e1.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomSecond()
                    } else if (e1.x > mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomRight()
                    } else if (e1.x > mapListener.viewWidth * 0.70 && e1.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomInner()
                    }
                }
            }
        }
    }

    /**
     * Releases the HUD control where the fling began, through ArRenderer's release methods, one
     * per button, using the rectangles of highlightControls; it performs no action. doHudLongPress
     * and doHudTapUp share this body, with the differences noted on them. The target button in the
     * second column has no release here.
     */
    private fun doHudFling(e1: MotionEvent) {
        val pz = target as PanZoomTouchListener
        val x: Float
        val y: Float
        if (pz.flipY) {
            x = e1.x
            y = e1.y
        } else {
            x = e1.y
            y = pz.viewHeight - e1.x
        }

        val width = pz.viewWidth
        val height = pz.viewHeight
        val slot = TileMesh.slotA

        if (x < width - slot - 10 && x > slot * 2 + 20) {
            if (y > height - slot - 10) {
                // With the bar hidden, only the centred show control is released; the play, reset
                // and step releases need the bar shown, matching highlightControls.
                if (!pz.camera.timeBarShown) {
                    if (x < width / 2 + slot && x > width / 2 - slot) (pz.renderer as ArRenderer).releaseShowTimeBar()
                    return
                }
                if (x < width / 2 + slot + 5 && x > width / 2) (pz.renderer as ArRenderer).releasePlay()
                else if (x < width / 2 - slot - 5 && x > width / 2 - slot * 2 - 10) (pz.renderer as ArRenderer).releaseReset()
                else if (x < width / 2 && x > width / 2 - slot - 5) (pz.renderer as ArRenderer).releaseStepBack()
                else if (x < width / 2 + slot * 2 + 10 && x > width / 2 + slot + 5) (pz.renderer as ArRenderer).releaseStepForward()
                return
            }
            if (y < height - slot - 5 && y > height - slot * 2 - 5) {
                if (x < width / 2 + slot && x > width / 2 - slot && pz.camera.timeBarShown) {
                    (pz.renderer as ArRenderer).releaseHideTimeBar()
                }
            }
            return
        }
        // Outside the central band, the column and row tests are those of highlightControls, each
        // mapped to one release method.
        if (x < slot + 10) {
            if (y > height - slot - 5) (pz.renderer as ArRenderer).releaseExit()
            else if (y < slot + 5) (pz.renderer as ArRenderer).releaseConfig()
        } else if (x < slot * 2 + 20 && x > slot + 10) {
            if (y < slot + 5) (pz.renderer as ArRenderer).releaseSearch()
        } else if (y > height - slot - 5) (pz.renderer as ArRenderer).releaseCamera()
        else if (y > height - (slot - 5) * 2 && y < height - slot - 5) (pz.renderer as ArRenderer).releaseLock()
        else if (y > height / 2 - slot / 2 - 2 && y < height / 2 + slot / 2 + 2) (pz.renderer as ArRenderer).releaseCenter()
        else if (y > slot + 5 && y < (slot + 5) * 2) (pz.renderer as ArRenderer).releaseDisplayMode()
        else if (y < slot + 5) (pz.renderer as ArRenderer).releaseGrid()
    }

    /**
     * A long press ends the tap: GestureDetector calls neither onSingleTapUp nor
     * onSingleTapConfirmed after it. Each mode therefore releases here what onDown pressed, and no
     * action runs. Face-tracker mode has nothing to release.
     */
    override fun onLongPress(e: MotionEvent) {
        when (mode) {
            MODE_HUD -> {
                doHudLongPress(e)
            }
            MODE_FACE_TRACKER -> {
            }
            MODE_MAP -> {
                doMapLongPress(e)
            }
            else -> {
                // Scale-mode release uses the rectangles of onDown; only pressed flags are
                // cleared, never the on states.
                val scaler = target as ScaleState
                if (e.x < scaler.buttonSize) {
                    if (e.y < scaler.buttonSize) scaler.firstButtonPressed = false
                    if (e.y > scaler.buttonSize && e.y < scaler.buttonSize * 2) scaler.secondButtonPressed = false
                    if (e.y > scaler.buttonSize * 2 && e.y < scaler.buttonSize * 3 && scaler.thirdButtonShown) scaler.thirdButtonPressed = false
                    if (e.y > scaler.buttonSize * 2 && e.y < scaler.buttonSize * 3 && scaler.altButtonsShown) scaler.altButtonPressed = false
                    if (e.y < scaler.viewHeight && e.y > scaler.viewHeight - scaler.buttonSize && scaler.altButtonsShown) scaler.chartButtonPressed = false
                    if (e.y < scaler.viewHeight && e.y > scaler.viewHeight - scaler.buttonSize && scaler.textureButtonShown) scaler.textureButtonPressed = false
                    if (e.y < scaler.viewHeight - scaler.buttonSize && e.y > scaler.viewHeight - scaler.buttonSize * 3 && scaler.earthButtonShown) scaler.earthButtonPressed = false
                }
                if (e.y > scaler.viewHeight - scaler.barItemSize) {
                    for (i in 0..scaler.barLastIndex) {
                        if (e.x > scaler.barStartX - scaler.barItemSize * 0.5f + scaler.barItemSize * i) {
                            if (e.x < scaler.barStartX - scaler.barItemSize * 0.5f + (i + 1) * scaler.barItemSize) {
                                scaler.barItemPressed[i] = false
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Map release after a long press, the same as doMapFling for the list and detail screens and
     * for the toolbar row. A toolbar-row touch outside the menu button and an open unlocked
     * toolbar releases nothing.
     */
    private fun doMapLongPress(e: MotionEvent) {
        val mapListener = target as MapTouchListener
        if (mapListener.state.listMode) {
            if (e.y < mapListener.rowHeight * 15.2 && e.y > mapListener.rowHeight * 2.8) {
                if (e.x <= mapListener.rowHeight * 1.15f) {
                    val listPress = (mapListener.renderer as CompassRenderer2).listPress
                    listPress.leftPressedIndex = -1
                    listPress.dragging = false
                } else {
                    val listPress = (mapListener.renderer as CompassRenderer2).listPress
                    listPress.rightPressedIndex = -1
                    listPress.dragging = false
                }
            } else if (e.y >= mapListener.rowHeight * 15.2) {
                if (e.x <= mapListener.rowHeight * 1.15f) {
                    (mapListener.renderer as CompassRenderer2).listPress.footerPressed = false
                }
            }
        } else if (mapListener.state.detailMode) {
            if (e.x < mapListener.viewWidth * 8 / 32.0f && e.y > mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.firstPressed = false
            } else if (e.x < mapListener.viewWidth * 8 / 32.0f &&
                e.y > mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.secondPressed = false
            } else if (e.x < mapListener.viewWidth * 8 / 32.0f &&
                e.y > mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 3.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).releaseDetailThird()
            } else if (e.x <= mapListener.rowHeight * 1.15f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.backPressed = false
            }
        } else {
            if (e.y < mapListener.toolGap * 2 + mapListener.toolSize) {
                val toolbarState = mapListener.state
                if (e.x < mapListener.toolSize && !toolbarState.toolbarOpen) {
                    CompassRenderer.showSouthMarker = false
                } else if (toolbarState.toolbarOpen && !toolbarState.toolbarLocked) {
                    if (e.x >= mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 3 && e.x < mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 4) {
                        (mapListener.renderer as CompassRenderer2).releaseFourthTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 2 && e.x < mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 3) {
                        (mapListener.renderer as CompassRenderer2).releaseThirdTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 4 && e.x < mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 5) {
                        (mapListener.renderer as CompassRenderer2).releaseFifthTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize && e.x < mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize * 2) {
                        (mapListener.renderer as CompassRenderer2).releaseSecondTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap && e.x < mapListener.toolOffset + mapListener.toolGap + mapListener.toolSize) {
                        (mapListener.renderer as CompassRenderer2).releaseFirstTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 5 && e.x < mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 6) {
                        CompassRenderer.showUranusMarker = false
                    }
                }
            }
            // A long press also releases the bottom bar, even when it started on the toolbar row.
            val state = mapListener.state
            if (!state.infoShown && !state.timeShown) {
                if (e.y > mapListener.viewHeight * 0.90) {
                    if (e.x < mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomFirst()
                    } else if (e.x < mapListener.viewHeight * 0.20 && e.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomSecond()
                    } else if (e.x > mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomRight()
                    } else if (e.x > mapListener.viewWidth * 0.70 && e.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomInner()
                    }
                }
            } else {
                if (e.y > mapListener.viewHeight * 0.80 && e.y < mapListener.viewHeight * 0.90) {
                    if (e.x < mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomFirst()
                    } else if (e.x < mapListener.viewHeight * 0.20 && e.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomSecond()
                    } else if (e.x > mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomRight()
                    } else if (e.x > mapListener.viewWidth * 0.70 && e.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomInner()
                    }
                }
            }
        }
    }

    /**
     * Same release as doHudFling, except that with the time bar hidden, any point in the central
     * band's bottom row calls releaseShowTimeBar, without the centred x test the other paths
     * apply.
     */
    private fun doHudLongPress(event: MotionEvent) {
        val pz = target as PanZoomTouchListener
        val x: Float
        val y: Float
        if (pz.flipY) {
            x = event.x
            y = event.y
        } else {
            x = event.y
            y = pz.viewHeight - event.x
        }

        val width = pz.viewWidth
        val height = pz.viewHeight
        val slot = TileMesh.slotA

        if (x < width - slot - 10 && x > slot * 2 + 20) {
            if (y > height - slot - 10) {
                if (!pz.camera.timeBarShown) {
                    (pz.renderer as ArRenderer).releaseShowTimeBar()
                    return
                }
                if (x < width / 2 + slot + 5 && x > width / 2) (pz.renderer as ArRenderer).releasePlay()
                else if (x < width / 2 - slot - 5 && x > width / 2 - slot * 2 - 10) (pz.renderer as ArRenderer).releaseReset()
                else if (x < width / 2 && x > width / 2 - slot - 5) (pz.renderer as ArRenderer).releaseStepBack()
                else if (x < width / 2 + slot * 2 + 10 && x > width / 2 + slot + 5) (pz.renderer as ArRenderer).releaseStepForward()
                return
            }
            if (y < height - slot - 5 && y > height - slot * 2 - 5) {
                if (x < width / 2 + slot && x > width / 2 - slot && pz.camera.timeBarShown) {
                    (pz.renderer as ArRenderer).releaseHideTimeBar()
                }
            }
            return
        }
        if (x < slot + 10) {
            if (y > height - slot - 5) (pz.renderer as ArRenderer).releaseExit()
            else if (y < slot + 5) (pz.renderer as ArRenderer).releaseConfig()
        } else if (x < slot * 2 + 20 && x > slot + 10) {
            if (y < slot + 5) (pz.renderer as ArRenderer).releaseSearch()
        } else if (y > height - slot - 5) (pz.renderer as ArRenderer).releaseCamera()
        else if (y > height - (slot - 5) * 2 && y < height - slot - 5) (pz.renderer as ArRenderer).releaseLock()
        else if (y > height / 2 - slot / 2 - 2 && y < height / 2 + slot / 2 + 2) (pz.renderer as ArRenderer).releaseCenter()
        else if (y > slot + 5 && y < (slot + 5) * 2) (pz.renderer as ArRenderer).releaseDisplayMode()
        else if (y < slot + 5) (pz.renderer as ArRenderer).releaseGrid()
    }

    /**
     * Only face-tracker mode consumes scrolls. Other modes return false and release nothing here,
     * so in this class a HUD, map or scale control pressed in onDown is released only by
     * onSingleTapUp, onFling or onLongPress.
     */
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        when (mode) {
            MODE_FACE_TRACKER -> {
                return true
            }
            else -> return false
        }
    }

    /**
     * Nothing is done on show-press; pressed states are set earlier, in onDown.
     */
    override fun onShowPress(e: MotionEvent) {}

    /**
     * Runs the action of a tap in each mode. With double-tap detection on, GestureDetector calls
     * this only after no second tap follows, so in face-tracker mode one tap never triggers both
     * this and onDoubleTap. Every mode returns true.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        when (mode) {
            MODE_HUD -> {
                doHudTap(event)
                return true
            }
            MODE_FACE_TRACKER -> {
                val eye = target as CameraTouchController
                if (eye.enabled) {
                    // The host of the SkyRenderer must be a Compass3dActivity. The launch task
                    // runs on the main thread through runOnUiThread, and only while activity.ui is
                    // non-null; the tap is consumed in every case.
                    val activity = (eye.scene as SkyRenderer).host as Compass3dActivity
                    if (activity.ui != null) {
                        activity.activity.runOnUiThread(SimulatorLaunchTask(activity, 1))
                    }
                }
                return true
            }
            MODE_MAP -> {
                doMapTouchAction(event)
                return true
            }
            else -> {
                // Scale-mode actions use the rectangles of onDown. The tests are independent ifs,
                // so when both are shown, the third and alt buttons toggle on the same tap, as do
                // the chart and texture buttons.
                val scaler = target as ScaleState
                if (event.x < scaler.buttonSize) {
                    // The first button flips only firstButtonOn; the second flips orbitsShown on
                    // the scene directly.
                    if (event.y < scaler.buttonSize) scaler.firstButtonOn = if (scaler.firstButtonOn) false else true
                    if (event.y > scaler.buttonSize && event.y < scaler.buttonSize * 2) {
                        val scene = scaler.scene
                        if (scene.orbitsShown) scene.orbitsShown = false else scene.orbitsShown = true
                    }
                    if (event.y > scaler.buttonSize * 2 && event.y < scaler.buttonSize * 3 && scaler.thirdButtonShown) {
                        // The third button switches the planet system between a schematic and a
                        // real-scale layout. Leaving real scale sets the background colour to (1,
                        // 1, 1, 1), the sun's scale to 1 and swingRate to −15. It also gives each
                        // child the schematic distance, speed and size from the scene's arrays.
                        if (scaler.thirdButtonOn) {
                            val scene = scaler.scene
                            scene.background.setColor(1f, 1f, 1f, 1f)
                            val sun = scene.sun
                            sun.scale = 1f
                            sun.swingRate = -15f
                            // sun.children must hold at least getMoonCount() Limb entries, and the
                            // distance, speed and size arrays must be at least as long.
                            for (i in 0 until scene.planetSystem.getMoonCount()) {
                                (sun.children[i] as Limb).translateX = scene.schematicDistances[i]
                                (sun.children[i] as Limb).yawRate = scene.schematicSpeeds[i]
                                (sun.children[i] as Limb).scale = scene.bodySizes[i]
                            }
                            // realScale and thirdButtonOn change together in both branches, so the
                            // button's on state names the layout in use.
                            scene.realScale = false
                            scaler.thirdButtonOn = false
                        } else {
                            // Entering real scale sets the background colour to (0, 0, 0, 0),
                            // stops spin and scales the sun to 0.25. It picks swingRate by the
                            // system's planet name: one value each for JUPITER and SATURN, and 0.2
                            // for any other.
                            val scene = scaler.scene
                            scene.background.setColor(0f, 0f, 0f, 0f)
                            scene.spin = 0f
                            val sun = scene.sun
                            sun.scale = 0.25f
                            val planetSystem = scene.planetSystem
                            val name = planetSystem.planetName
                            sun.swingRate = if (name == "JUPITER") 0.010075566f
                            else if (name == "SATURN") 0.009384384f
                            else 0.2f
                            // A non-empty dateText is read at fixed positions: year from
                            // characters 0–3, month 5–6, day 8–9, hour 11–12 and minute 14–15. It
                            // must therefore hold at least 16 characters with digits at those
                            // positions, or parsing throws. The month is reduced by 1 because
                            // Calendar months start at 0, and seconds and milliseconds keep the
                            // current time's values. An empty dateText means now.
                            val dateText = scene.dateText
                            if (dateText != "") {
                                scene.date = Calendar.getInstance()
                                scene.date.set(Calendar.YEAR, dateText.substring(0, 4).toInt())
                                scene.date.set(Calendar.MONTH, dateText.substring(5, 7).toInt() - 1)
                                scene.date.set(Calendar.DATE, dateText.substring(8, 10).toInt())
                                scene.date.set(Calendar.HOUR_OF_DAY, dateText.substring(11, 13).toInt())
                                scene.date.set(Calendar.MINUTE, dateText.substring(14, 16).toInt())
                            } else scene.date = Calendar.getInstance()
                            // The moons move to their real orbit radii and to where they stand on
                            // their orbits at scene.date.
                            val angles = planetSystem.loadPositions(scene.date, scene.location)
                            // Children are indexed like the radii and angles arrays and are drawn
                            // at 0.7 of bodySizes in real scale. Setting selectedBarItem to 0
                            // resets the bar, whose taps are ignored while thirdButtonOn is true.
                            val radii = planetSystem.getRadii()
                            for (i in 0 until planetSystem.getMoonCount()) {
                                (sun.children[i] as Limb).translateX = radii[i]
                                (sun.children[i] as Limb).yaw = angles[i]
                                (sun.children[i] as Limb).yawRate = scene.realSpeeds[i]
                                (sun.children[i] as Limb).scale = scene.bodySizes[i] * 0.7f
                            }
                            scene.realScale = true
                            scaler.thirdButtonOn = true
                            scaler.selectedBarItem = 0
                        }
                    }
                    // The alt button shares the third button's slot and flips scene.extraShown
                    // together with altButtonOn.
                    if (event.y > scaler.buttonSize * 2 && event.y < scaler.buttonSize * 3 && scaler.altButtonsShown) {
                        if (scaler.altButtonOn) {
                            scaler.scene.extraShown = false
                            scaler.altButtonOn = false
                        } else {
                            scaler.scene.extraShown = true
                            scaler.altButtonOn = true
                        }
                    }
                    if (event.y < scaler.viewHeight && event.y > scaler.viewHeight - scaler.buttonSize && scaler.altButtonsShown) {
                        val scene = scaler.scene
                        // The chart button acts only while chartAvailable is true. An unlocked
                        // simulator opens SunChartActivity with the scene's screen size. Otherwise
                        // BillingActivity is opened for a result with request code 16, carrying
                        // only the billing width.
                        if (scene.chartAvailable) {
                            val simulator = scene.simulator
                            if (simulator.unlocked) {
                                val intent = Intent(simulator.context, SunChartActivity::class.java)
                                intent.putExtra("EXTRASCREENWIDTH", scene.screenWidth)
                                intent.putExtra("EXTRASCREENHEIGHT", scene.screenHeight)
                                simulator.startActivity(intent)
                            } else {
                                val intent = Intent(simulator.context, BillingActivity::class.java)
                                intent.putExtra("EXTRASCREENWIDTH", simulator.billingScreenWidth)
                                simulator.startActivityForResult(intent, 16)
                            }
                        }
                    }
                    // textureButtonOn records which of defaultTexture and alternateTexture is on
                    // the sun's body, and each tap swaps both.
                    if (event.y < scaler.viewHeight && event.y > scaler.viewHeight - scaler.buttonSize && scaler.textureButtonShown) {
                        val scene = scaler.scene
                        if (scaler.textureButtonOn) {
                            scene.sun.bodyTexture = scene.defaultTexture
                            scaler.textureButtonOn = false
                        } else {
                            scene.sun.bodyTexture = scene.alternateTexture
                            scaler.textureButtonOn = true
                        }
                    }
                    // The earth button opens EarthHealthActivity only while earthHealthAvailable
                    // is true. It passes the last CO2 value and its date, the scene's screen size
                    // and the billing width.
                    if (event.y < scaler.viewHeight - scaler.buttonSize && event.y > scaler.viewHeight - scaler.buttonSize * 3 && scaler.earthButtonShown) {
                        val scene = scaler.scene
                        if (scene.earthHealthAvailable) {
                            val simulator = scene.simulator
                            val intent = Intent(simulator.context, EarthHealthActivity::class.java)
                            intent.putExtra("EXTRACO2MONTHLYLASTVALUE", scene.co2LastValue)
                            intent.putExtra("EXTRACO2MONTHLYLASTDATE", scene.co2LastDate)
                            intent.putExtra("EXTRASCREENWIDTH", scene.screenWidth)
                            intent.putExtra("EXTRASCREENWIDTHBILLING", simulator.billingScreenWidth)
                            intent.putExtra("EXTRASCREENHEIGHT", scene.screenHeight)
                            simulator.startActivity(intent)
                        }
                    }
                }
                // Bar selection is ignored while the third button is on. The first item whose
                // range holds x becomes selectedBarItem and the loop stops; a tap between items or
                // beside the bar keeps the old selection.
                if (event.y > scaler.viewHeight - scaler.barItemSize && !scaler.thirdButtonOn) {
                    for (i in 0..scaler.barLastIndex) {
                        if (event.x > scaler.barStartX - scaler.barItemSize * 0.5f + scaler.barItemSize * i) {
                            if (event.x < scaler.barStartX - scaler.barItemSize * 0.5f + (i + 1) * scaler.barItemSize) {
                                for (j in 0..scaler.barLastIndex) {
                                    if (i == j) scaler.selectedBarItem = i
                                }
                                break
                            }
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Called on finger lift after a tap, and every mode returns true. It releases what onDown
     * pressed, while the action waits for onSingleTapConfirmed.
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        when (mode) {
            MODE_HUD -> {
                doHudTapUp(e)
                return true
            }
            MODE_FACE_TRACKER -> {
                return true
            }
            MODE_MAP -> {
                doMapTapUp(e)
                return true
            }
            else -> {
                // Scale-mode tap release. Its rectangles and flags mirror onDown and the
                // long-press release, so a change to one of the three must be made in all of them.
                val scaler = target as ScaleState
                if (e.x < scaler.buttonSize) {
                    if (e.y < scaler.buttonSize) scaler.firstButtonPressed = false
                    if (e.y > scaler.buttonSize && e.y < scaler.buttonSize * 2) scaler.secondButtonPressed = false
                    if (e.y > scaler.buttonSize * 2 && e.y < scaler.buttonSize * 3 && scaler.thirdButtonShown) scaler.thirdButtonPressed = false
                    if (e.y > scaler.buttonSize * 2 && e.y < scaler.buttonSize * 3 && scaler.altButtonsShown) scaler.altButtonPressed = false
                    if (e.y < scaler.viewHeight && e.y > scaler.viewHeight - scaler.buttonSize && scaler.altButtonsShown) scaler.chartButtonPressed = false
                    if (e.y < scaler.viewHeight && e.y > scaler.viewHeight - scaler.buttonSize && scaler.textureButtonShown) scaler.textureButtonPressed = false
                    if (e.y < scaler.viewHeight - scaler.buttonSize && e.y > scaler.viewHeight - scaler.buttonSize * 3 && scaler.earthButtonShown) scaler.earthButtonPressed = false
                }
                if (e.y > scaler.viewHeight - scaler.barItemSize) {
                    for (i in 0..scaler.barLastIndex) {
                        if (e.x > scaler.barStartX - scaler.barItemSize * 0.5f + scaler.barItemSize * i) {
                            if (e.x < scaler.barStartX - scaler.barItemSize * 0.5f + (i + 1) * scaler.barItemSize) {
                                scaler.barItemPressed[i] = false
                            }
                        }
                    }
                }
                return true
            }
        }
    }

    /**
     * Map release after a tap, the same as doMapFling except for one case. A toolbar-row touch
     * outside the menu button and an open unlocked toolbar sets CompassRenderer.showSaturnMarker
     * to false.
     */
    private fun doMapTapUp(e: MotionEvent) {
        val mapListener = target as MapTouchListener
        if (mapListener.state.listMode) {
            if (e.y < mapListener.rowHeight * 15.2 && e.y > mapListener.rowHeight * 2.8) {
                if (e.x <= mapListener.rowHeight * 1.15f) {
                    val listPress = (mapListener.renderer as CompassRenderer2).listPress
                    listPress.leftPressedIndex = -1
                    listPress.dragging = false
                } else {
                    val listPress = (mapListener.renderer as CompassRenderer2).listPress
                    listPress.rightPressedIndex = -1
                    listPress.dragging = false
                }
            } else if (e.y >= mapListener.rowHeight * 15.2) {
                if (e.x <= mapListener.rowHeight * 1.15f) {
                    (mapListener.renderer as CompassRenderer2).listPress.footerPressed = false
                }
            }
        } else if (mapListener.state.detailMode) {
            if (e.x < mapListener.viewWidth * 8 / 32.0f && e.y > mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.firstPressed = false
            } else if (e.x < mapListener.viewWidth * 8 / 32.0f &&
                e.y > mapListener.viewWidth * 3 / 16.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.secondPressed = false
            } else if (e.x < mapListener.viewWidth * 8 / 32.0f &&
                e.y > mapListener.viewWidth * 3 / 16.0f * 2.0f * 0.66 + mapListener.rowHeight * 3.0f &&
                e.y < mapListener.viewWidth * 3 / 16.0f * 3.0f * 0.66 + mapListener.rowHeight * 3.0f) {
                (mapListener.renderer as CompassRenderer2).releaseDetailThird()
            } else if (e.x <= mapListener.rowHeight * 1.15f) {
                (mapListener.renderer as CompassRenderer2).detailRenderer.backPressed = false
            }
        } else {
            val state = mapListener.state
            if (e.y < mapListener.toolGap * 2 + mapListener.toolSize) {
                if (e.x < mapListener.toolSize && !state.toolbarOpen) {
                    CompassRenderer.showSouthMarker = false
                } else if (state.toolbarOpen && !state.toolbarLocked) {
                    if (e.x >= mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 3 && e.x < mapListener.toolOffset + mapListener.toolGap * 4 + mapListener.toolSize * 4) {
                        (mapListener.renderer as CompassRenderer2).releaseFourthTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 2 && e.x < mapListener.toolOffset + mapListener.toolGap * 3 + mapListener.toolSize * 3) {
                        (mapListener.renderer as CompassRenderer2).releaseThirdTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 4 && e.x < mapListener.toolOffset + mapListener.toolGap * 5 + mapListener.toolSize * 5) {
                        (mapListener.renderer as CompassRenderer2).releaseFifthTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize && e.x < mapListener.toolOffset + mapListener.toolGap * 2 + mapListener.toolSize * 2) {
                        (mapListener.renderer as CompassRenderer2).releaseSecondTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap && e.x < mapListener.toolOffset + mapListener.toolGap + mapListener.toolSize) {
                        (mapListener.renderer as CompassRenderer2).releaseFirstTool()
                    } else if (e.x >= mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 5 && e.x < mapListener.toolOffset + mapListener.toolGap * 6 + mapListener.toolSize * 6) {
                        CompassRenderer.showUranusMarker = false
                    }
                } else {
                    CompassRenderer.showSaturnMarker = false
                }
            } else if (!state.infoShown && !state.timeShown) {
                if (e.y > mapListener.viewHeight * 0.90) {
                    if (e.x < mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomFirst()
                    } else if (e.x < mapListener.viewHeight * 0.20 && e.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomSecond()
                    } else if (e.x > mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomRight()
                    } else if (e.x > mapListener.viewWidth * 0.70 && e.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomInner()
                    }
                }
            } else {
                if (e.y > mapListener.viewHeight * 0.80 && e.y < mapListener.viewHeight * 0.90) {
                    if (e.x < mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomFirst()
                    } else if (e.x < mapListener.viewHeight * 0.20 && e.x >= mapListener.viewHeight * 0.10) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomSecond()
                    } else if (e.x > mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomRight()
                    } else if (e.x > mapListener.viewWidth * 0.70 && e.x < mapListener.viewWidth * 0.80) {
                        (mapListener.renderer as CompassRenderer2).releaseBottomInner()
                    }
                }
            }
        }
    }

    /**
     * HUD release after a tap, the same as doHudFling except that the target button in the second
     * column is also released. Its entries 84–89 go from the pressed group 164, set in
     * highlightControls, back to group 160.
     */
    private fun doHudTapUp(event: MotionEvent) {
        val pz = target as PanZoomTouchListener
        val x: Float
        val y: Float
        if (pz.flipY) {
            x = event.x
            y = event.y
        } else {
            x = event.y
            y = pz.viewHeight - event.x
        }

        val width = pz.viewWidth
        val height = pz.viewHeight
        val slot = TileMesh.slotA

        if (x < width - slot - 10 && x > slot * 2 + 20) {
            if (y > height - slot - 10) {
                if (!pz.camera.timeBarShown) {
                    if (x < width / 2 + slot && x > width / 2 - slot) (pz.renderer as ArRenderer).releaseShowTimeBar()
                    return
                }
                if (x < width / 2 + slot + 5 && x > width / 2) (pz.renderer as ArRenderer).releasePlay()
                else if (x < width / 2 - slot - 5 && x > width / 2 - slot * 2 - 10) (pz.renderer as ArRenderer).releaseReset()
                else if (x < width / 2 && x > width / 2 - slot - 5) (pz.renderer as ArRenderer).releaseStepBack()
                else if (x < width / 2 + slot * 2 + 10 && x > width / 2 + slot + 5) (pz.renderer as ArRenderer).releaseStepForward()
                return
            }
            if (y < height - slot - 5 && y > height - slot * 2 - 5) {
                if (x < width / 2 + slot && x > width / 2 - slot && pz.camera.timeBarShown) {
                    (pz.renderer as ArRenderer).releaseHideTimeBar()
                }
            }
            return
        }
        if (x < slot + 10) {
            if (y > height - slot - 5) (pz.renderer as ArRenderer).releaseExit()
            else if (y < slot + 5) (pz.renderer as ArRenderer).releaseConfig()
        } else if (x < slot * 2 + 20 && x > slot + 10) {
            if (y < slot + 5) {
                (pz.renderer as ArRenderer).releaseSearch()
            } else if (y > height - slot - 5) {
                val ar = pz.renderer as ArRenderer
                val indices = ar.tiles.indices
                indices[84] = 160; indices[85] = 161; indices[86] = 163
                indices[87] = 161; indices[88] = 162; indices[89] = 163
                ar.tiles.indexBuffer = ShortBuffer.allocate(indices.size).put(ar.tiles.indices)
                ar.tiles.indexBuffer.position(0)
            }
        } else if (y > height - slot - 5) (pz.renderer as ArRenderer).releaseCamera()
        else if (y > height - (slot - 5) * 2 && y < height - slot - 5) (pz.renderer as ArRenderer).releaseLock()
        else if (y > height / 2 - slot / 2 - 2 && y < height / 2 + slot / 2 + 2) (pz.renderer as ArRenderer).releaseCenter()
        else if (y > slot + 5 && y < (slot + 5) * 2) (pz.renderer as ArRenderer).releaseDisplayMode()
        else if (y < slot + 5) (pz.renderer as ArRenderer).releaseGrid()
    }
}
