/*
 * Runs a quiz inside the AR view in which the user must find named celestial objects, and reports
 * the outcome. Each object's progress lives in academyGame.academyCelStateHashMap, and the phase
 * lives in academyGame.state.academyGameType (NEW, STARTED, SHOWING). onClick is the only entry
 * point. Start and Select call pickNextCelestial, which draws a random VANILLA object and points
 * the renderer at it. When nothing VANILLA is left, endGame stops the chronometer, shows a
 * summary, posts a JSON result through Volley and schedules a UI refresh. academyGame, timer and
 * the buttons must be assigned before the first click.
 */
package app.academy

import com.google.gson.Gson
import com.google.gson.JsonIOException
import academy.game.AcademyGame
import academy.game.AcademyGameResult
import academy.game.AcademyGameState
import academy.game.AcademyMode
import academy.game.AcademyStatus
import academy.game.CelestialState
import academy.game.InputMode
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.celestial.CelestialOrbitData
import app.hud.ConstellationData
import app.settings.Configuration
import app.ui.AppSection
import app.ui.RequestHelper
import com.android.volley.Response
import java.io.IOException
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity
import mobile.PlanetFinder.com.R

/**
 * Controller for the academy overlay: it owns the inflated layout, listens to its buttons, and
 * reads and writes the shared game object and the AR renderer's selection and view state.
 */
class AcademyScreen(

    val arRenderer: ArRenderer,
    val arActivity: ARActivity,
    var mConfiguration: Configuration
    ): View.OnClickListener {

    /**
     * Nullable and exposed as a plain field, so callers can assign it; every write below uses a
     * null-safe call, so a missing view only skips the text update.
     */
    @JvmField var statusText: TextView? = null
    @JvmField var messageText: TextView? = null
    var startButton: Button? = null
    var endButton: Button? = null
    var selectButton: Button? = null
    var showButton: Button? = null
    var skipButton: Button? = null
    /**
     * Must be assigned before any click or game method runs; otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var academyGame: AcademyGame
    var defaultTint: ColorStateList? = null
    var highlightTint: ColorStateList? = null
    private val redTint = ColorStateList.valueOf(Color.RED)
    private val darkRedTint = ColorStateList.valueOf(Color.parseColor("#B03A2E"))
    var iconButton: ImageButton? = null
    @JvmField val rootLayout: ConstraintLayout?
    var panel: LinearLayout? = null
    /**
     * Its base is the game's start instant; endGame derives the elapsed seconds from it, and Start
     * and resetGame set it to the current elapsedRealtime.
     */
    @JvmField var timer: Chronometer? = null
    /**
     * Built from the application context; endGame queues the result request through it.
     */
    private val volleyClient = RequestHelper.getInstance(arActivity.applicationContext)

    init {
        // Inflating with a null parent keeps none of the root's XML layout params, so they are set
        // explicitly below.
        val layout = arActivity.layoutInflater.inflate(R.layout.aracademyui, null, false) as ConstraintLayout
        rootLayout = layout
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Finishes the game once no VANILLA object remains. Order matters: time is computed before the
     * summary text uses it. The phase goes back to NEW so the Start branch accepts a click, and
     * the "Restart" label makes that click reset the map first.
     */
    private fun endGame() {
        timer!!.stop()
        // Whole seconds by integer division, e.g. 83,450 ms since base gives 83.
        academyGame.state.time = ((SystemClock.elapsedRealtime() - timer!!.base) / 1000)
        statusText?.text = "You made it!\nFound ${academyGame.academyCelStateHashMap.filter { it.value == CelestialState.FOUND }.size} " +
                "of ${academyGame.celNumber} ${academyGame.celType.name}\n" +
                "${academyGame.academyCelStateHashMap.filter { it.value == CelestialState.SHOWN }.size} showed, " +
                "${academyGame.academyCelStateHashMap.filter { it.value == CelestialState.SKIPPED }.size} skipped\n" +
                "Score is ${academyGame.state.score} points and time to complete was ${academyGame.state.time} seconds."
        // A game that ended while showing an answer gets its renderer settings restored through
        // applyGameSettings, as Select and Skip do.
        if (academyGame.state.academyGameType == AcademyStatus.SHOWING) {
            arRenderer.applyGameSettings(academyGame) }
        academyGame.state.currentCelToFind = ""
        academyGame.state.academyGameType = AcademyStatus.NEW
        startButton!!.text = "Restart"
        var cheated = false
        // The last constructor argument of the result is false only when the configured label
        // equals the fixed string below, and true otherwise.
        val labelNow = mConfiguration.label
        val labelOld = "525509b5-9566-4644-8a29-f06c68c20c86"
           if (labelNow == labelOld) {
           cheated = true
       }
        // Counts are recomputed from the state map, so a SHOWN object counts as shown and never as
        // found or skipped. The timestamp uses the device's local time zone.
        val result = AcademyGameResult(
            academyGame.celType,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date()),
            academyGame.celNumber,
            academyGame.academyCelStateHashMap.filter { it.value == CelestialState.FOUND }.size,
            academyGame.academyCelStateHashMap.filter { it.value == CelestialState.SKIPPED }.size,
            academyGame.academyCelStateHashMap.filter { it.value == CelestialState.SHOWN }.size,
            academyGame.state.score,
            academyGame.state.time,
            !cheated
        )
        // Serialize the result to JSON text
        val jsonMapper = Gson()
        val stringWriter = StringWriter()
        try {
            val jsonWriter = jsonMapper.newJsonWriter(stringWriter)
            // With HTML-safe escaping off, characters such as < and & are written as they are, and
            // with serializeNulls off, null properties are left out of the JSON.
            jsonWriter.isHtmlSafe = false
            jsonWriter.serializeNulls = false
            jsonMapper.toJson(result, AcademyGameResult::class.java, jsonWriter)
        } catch (e: IOException) {
            // Rethrows as Gson's unchecked JsonIOException, so the failure propagates out of
            // endGame.
            throw JsonIOException(e)
        }
        val finalresult = stringWriter.toString()
        val responselistener = Response.Listener<String> { response ->
        }
        val errorlistener = Response.ErrorListener { error ->
        }
        val request = ResultRequest(finalresult, responselistener, errorlistener)
        volleyClient.addToRequestQueue(request, arActivity.applicationContext)
        val timer1 = Timer()
        val timerTask = UiRefreshTask(this)
        // java.util.Timer runs the task once on its own background thread after 1500 ms;
        // cancelling in finally ends that thread even if the refresh throws.
        timer1.schedule(object : TimerTask() {
            override fun run() {
                try {
                    timerTask.run()
                } finally {
                    timer1.cancel()
                }
            }
        }, 1500)
    }

    /**
     * Puts every entry of celList back to VANILLA in a fresh map and zeroes score, time and the
     * chronometer base. Duplicate names in celList collapse into one map entry.
     */
    private fun resetGame() {
        val map = HashMap<String, CelestialState>()
        for (key in academyGame.celList)
            map[key] = CelestialState.VANILLA
        academyGame.academyCelStateHashMap = map
        academyGame.state.score = 0
        academyGame.state.time = 0
        timer!!.base = SystemClock.elapsedRealtime()
    }

    /**
     * Returns false when no VANILLA entry is left, which callers treat as the end of the game.
     * Otherwise it marks the pick PENDING, updates the status text, aims the renderer and replaces
     * academyGame.state with a STARTED state that has the new target.
     */
    private fun pickNextCelestial(firstPick: Boolean): Boolean {

        var result = ""
        val filtered = academyGame.academyCelStateHashMap.filter { it.value == CelestialState.VANILLA }
        if (!filtered.isEmpty()) {
            // random() over the key set gives each remaining object equal chance.
            result = filtered.keys.random() }
        academyGame.academyCelStateHashMap[result] = CelestialState.PENDING
        if (result == "") {
            return false
        }
        val mode = academyGame.celType
        var celKey = result
        if (mode == AcademyMode.CONSTELLATIONS) {
            // In constellation mode the coordinates are looked up under the name mapped through
            // alphaStars, not the picked name itself. A name missing from either map leaves value
            // null, and the value!! below then throws.
            val translated = ConstellationData.alphaStars[result] ?: ""
            celKey = translated
        }
        var value = academyGame.celHashMap[celKey]
        if (statusText != null) {
            val matches = academyGame.academyCelStateHashMap.filter { it.value == CelestialState.FOUND }.size
            // The +1 counts the object just marked PENDING. For example, with 10 objects, 3 found
            // and 6 still VANILLA, the text reads "Found 3 of 10, 7 left".
            val left = academyGame.academyCelStateHashMap.filter { it.value == CelestialState.VANILLA }.size + 1
            statusText!!.text = "Find $result\nFound $matches of ${academyGame.celNumber}, ${left} left\n" +
                    "Score is ${academyGame.state.score} points"
        }
        // The first element goes to targetYawRad and the second to targetPitchRad of the sky view.
        val ra = value!![0]
        val dec = value[1]
        val activeMode = academyGame.celType
        val view = arRenderer.skyView
        arRenderer.selectedName = result
        arRenderer.selectedType = if (activeMode == AcademyMode.PLANETS) {
            "PLANETS" } else if (activeMode == AcademyMode.CONSTELLATIONS) {
            "Constellation" } else {
            "Celestial"
        }
        arRenderer.hasSelection = true
        view.targetName = result
        view.targetYawRad = ra
        view.targetPitchRad = dec
        view.distanceReady = true
        arRenderer.settings.needsRedraw = true
        // Only the first pick of a game hides and resets the overlay renderer; later picks leave
        // it as it is.
        if (firstPick) {
            arRenderer.overlayRenderer.hide()
            arRenderer.overlayRenderer.reset()
            }
        // A new state object replaces the old one. The selection and the score carry over, and the
        // current status and message texts are copied into it.
        academyGame.state = AcademyGameState(
            AcademyStatus.STARTED,
            academyGame.state.selectedCelestial,
            result,
            academyGame.state.score,
            academyGame.state.time,
            statusText?.text.toString(),
            messageText?.text.toString())
        return true
    }

    override fun onClick(v: View) {

        when (v.id) {
            // Ignored until something is selected. A correct pick scores and advances; a wrong
            // pick only shows a message.
            R.id.aracademybtnselect -> {
                if (academyGame.state.selectedCelestial != "") {
                    if (academyGame.state.academyGameType == AcademyStatus.SHOWING) {
                        arRenderer.applyGameSettings(academyGame)
                        academyGame.state.academyGameType = AcademyStatus.STARTED }
                    if (academyGame.state.currentCelToFind == academyGame.state.selectedCelestial) {
                        var points = 0
                        // An object whose answer was shown earns 0 points but still advances.
                        // Otherwise points depend on the mode: for example, a correct
                        // constellation adds 5, so a score of 8 becomes 13.
                        if (academyGame.academyCelStateHashMap[academyGame.state.currentCelToFind] != CelestialState.SHOWN) {
                            points += when (academyGame.celType) {
                                AcademyMode.PLANETS -> 1
                                AcademyMode.CONSTELLATIONS -> 5
                                AcademyMode.STARS -> 3
                                else -> 1
                            }
                            GameHelper.markState(academyGame, CelestialState.FOUND)
                        }
                        academyGame.state.score += points
                        messageText?.text = "Correct, that's " +
                                "${academyGame.state.currentCelToFind}, +$points points"
                        val hasMore = pickNextCelestial(false)
                        if (!hasMore) {
                            endGame()
                        }
                    } else {
                        messageText?.text ="Oh no, that was " +
                                "${academyGame.state.selectedCelestial}"
                    }
                }
            }
            // Restores settings if an answer is showing, resets the game, reconciles orientation
            // tracking, reloads the sky according to displayMode, then hides the panel and the
            // whole overlay.
            R.id.aracademybtnend -> {
                if (academyGame.state.academyGameType == AcademyStatus.SHOWING) {
                    arRenderer.applyGameSettings(academyGame) }
                if (startButton!!.text == "Restart") {
                    startButton!!.text = "Start" }
                resetGame()
                val state = arRenderer.settings
                if (!state.useOrientation) {
                arRenderer.skyView.orientationEnabled = false
                }
                val isEnabled = state.orientationMode
                // Only two combinations change anything: orientation on with ORIENTATION tracking
                // turns orientation on and aligns yaw to heading plus rotationOffset. Orientation
                // off with TOUCH tracking turns it off. Mixed combinations leave orientation as it
                // was.
                if (isEnabled && academyGame.academyTrackMode == InputMode.ORIENTATION) {
                    state.orientationActive = true
                    arRenderer.skyView.setYawDeg(state.heading + arRenderer.rotationOffset)
                    arRenderer.gridRenderer.enable()
                } else if (!isEnabled && academyGame.academyTrackMode == InputMode.TOUCH) {
                    state.orientationActive = false
                    arRenderer.skyView.manualOrientation = false
                    arRenderer.gridRenderer.disable()
                }
                arRenderer.settings.needsRedraw = false
                when (arRenderer.displayMode) {
                    50 -> {
                        arRenderer.restartSky()
                    }
                    0 -> {
                        arRenderer.gridRenderer.reset()
                        arRenderer.timeStep = 100
                        val skyView = arRenderer.skyView
                        val values = arRenderer.magnitudes
                        val names = arRenderer.names
                        val count = arRenderer.objectCount
                        // Locks the sky view while it is reloaded, so other code that synchronizes
                        // on it does not run during the load.
                        synchronized(skyView) {
                            skyView.loadSkyData(values, names, 0, count)
                            names.clone()
                        }
                        arRenderer.objectDrawCount = 0
                        arRenderer.extendedMode = false
                    }
                }
                arRenderer.displayMode = 795
                arRenderer.settings.paused = false
                panel?.visibility = View.GONE
                rootLayout?.visibility = View.GONE
            }
            R.id.aracademybtnstart -> {
                // Works only in the NEW phase. After endGame has labelled the button "Restart",
                // the first press also resets the map and score; then it picks the first target
                // and restarts the chronometer from zero.
                if (academyGame.state.academyGameType == AcademyStatus.NEW) {
                    if (startButton!!.text == "Restart") {
                        startButton!!.text = "Start"
                        resetGame() }
                    messageText?.visibility = View.VISIBLE
                    panel?.visibility = View.GONE
                    messageText?.text = ""
                    pickNextCelestial(true)
                    timer!!.base = SystemClock.elapsedRealtime()
                    timer!!.start() }
            }
            R.id.aracademybtnshow -> {
                // Works only while STARTED. It enables aiming at the target, names stars by their
                // translated names in constellation mode, shows the overlay and enters SHOWING
                // until the next Select or Skip, or Restart/Reset.
                if (academyGame.state.academyGameType == AcademyStatus.STARTED) {
                    messageText?.text = ""
                    val model = arRenderer.skyView
                    val isStars = (academyGame.celType == AcademyMode.CONSTELLATIONS)
                    model.aimingEnabled = true
                    model.useTranslatedNames = isStars
                    arRenderer.overlayRenderer.show()
                    academyGame.state.academyGameType = AcademyStatus.SHOWING
                    GameHelper.markState(academyGame, CelestialState.SHOWN) }
            }
            R.id.aracademybtnskip -> {
                // Works in any phase except NEW. An object already marked SHOWN keeps that state
                // instead of becoming SKIPPED, so the end summary counts it only once.
                if (academyGame.state.academyGameType != AcademyStatus.NEW) {
                    messageText?.text = ""
                    if (academyGame.state.academyGameType == AcademyStatus.SHOWING) {
                    arRenderer.applyGameSettings(academyGame) }
                    if (academyGame.academyCelStateHashMap[academyGame.state.currentCelToFind] != CelestialState.SHOWN) {
                        GameHelper.markState(academyGame, CelestialState.SKIPPED) }
                    val hasMore = pickNextCelestial(false)
                    if (!hasMore) {
                        endGame()
                    }
                }
            }
            R.id.aracademysharebtn -> {
                // Builds the share text from the current map and from state.time, which only
                // endGame sets; after a reset it is 0.
                val found = academyGame.academyCelStateHashMap.filter {
                    it.value == CelestialState.FOUND}.size
                val possible = academyGame.celNumber
                val type = academyGame.celType.name
                val time = academyGame.state.time
                val type2 = academyGame.celType.name
                val text = "I found $found out of $possible $type in $time seconds. " +
                        "This is a great app to learn about the $type2!\n\n"
                val shareDialog = CelestialOrbitData(arActivity)
                shareDialog.showShareDialog(AppSection.GAME, text)
            }
        }
    }

}
