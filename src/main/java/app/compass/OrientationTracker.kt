/*
 * Turns Android sensor readings into a compass heading and a pitch angle, and raises tilt and
 * celestial-body selection events on a listener. start must run first: it stores the configuration
 * and declination and looks up the sensor manager, the sensors and the fused orientation client.
 * registerSensors then subscribes this object and a ProviderListener at rates chosen by
 * config.fovY. Each sensor event builds a rotation matrix and derives azimuth and pitch from it.
 * The matrix comes either from the fused quaternion, which ProviderListener writes on its own
 * executor thread, or from the latest rotation vector. Matrix and angle buffers live in the
 * companion object, so every instance shares them.
 */
package app.compass

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.Log
import app.settings.Configuration
import chartapi.OrientationListener
import com.google.android.gms.location.DeviceOrientation
import com.google.android.gms.location.DeviceOrientationListener
import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.gms.location.FusedOrientationProviderClient
import com.google.android.gms.location.LocationServices
import compass.view.CompassRenderer
import compass.view.CompassRenderer2
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.roundToInt

open class OrientationTracker: SensorEventListener, Serializable {
    private var config: Configuration? = null
    /**
     * Set only by the outcome of the fused orientation request: true after it succeeds, false
     * after it fails. onSensorChanged reads it to choose the quaternion path.
     */
    private var useVector: Boolean = false
    @JvmField var listener: OrientationListener? = null
    private var sensorManager: SensorManager? = null
    private var magneticSensor: Sensor? = null
    /**
     * Degrees; converted to radians and added to the heading only when config.sensorFusion is
     * true, and read with !! at that point, so it must be non-null by then.
     */
    @JvmField var declination: Float? = null
    @JvmField var azimuth = 0f
    /**
     * Radians; when smoothing is on this becomes the heading, advanced by gyro integration and
     * kept below 2π in magnitude by the remainder step.
     */
    @JvmField var smoothedAzimuth = 0f
    /**
     * Heading rounded to whole degrees; compared with lastDegrees so the listener's setRenderMode
     * runs only when the whole-degree value changes.
     */
    private var degrees = 0
    private var lastDegrees = 0
    @Volatile
    var pitch = 0f
    @JvmField var tiltStartTime = 0L
    /**
     * Public; while tiltActive is true, tilt events do not notify, and it is cleared once more
     * than 4 000 ms have passed since tiltStartTime.
     */
    @JvmField var tiltActive = false
    @JvmField var smoothingEnabled = false
    private var lastUpdateTime: Long = 0 // for sensor time smoothing
    var integrateGyro = false
    var sensorRate: Int = 1
    /**
     * Chooses between a held heading and gyro integration; rate scales how fast smoothedAzimuth
     * advances per elapsed millisecond.
     */
    fun setSensorRate(rate: Int, isGyro: Boolean){
        lastUpdateTime = Calendar.getInstance().timeInMillis // reset time so no jump in angle when switch between magnetic and gyro
        integrateGyro = isGyro
        sensorRate = rate
    }
    /**
     * Counts tilted sensor events; it is not reset when the phone levels out, so the tilted events
     * need not be consecutive.
     */
    private var tiltCount = 0
    private var rotationVectorSensor: Sensor? = null
    // Celestial bodies
    lateinit var celestialsKeys: Array<String>
    @JvmField var celestialsEnabled = false
    /**
     * Parallel to celestialsKeys: entry i is the azimuth in radians of the body named by key i,
     * matched against the heading in matchCelestial.
     */
    lateinit var celestialCoords: Array<Double>

    /**
     * Must run before registerSensors, which relies on the config, sensors and client set here;
     * context must be non-null. A non-null listener is stored on the shared instance rather than
     * on this object.
     */
    fun start(context: Context?, config: Configuration?, dec: Float, listener: CompassRenderer2?){
        fusedOrientationProviderClient = LocationServices.getFusedOrientationProviderClient(context!!)
        this.config = config
        if(listener != null) {instance.listener = listener}
        this.declination = dec
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        magneticSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        rotationVectorSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        val useVector = sensorManager!!.getSensorList(Sensor.TYPE_ROTATION_VECTOR).isNotEmpty()
    }
    /**
     * Replaced whole by ProviderListener on the fused provider's executor thread; volatile so the
     * sensor thread sees the newest array. It stays all zeros until the first fused update.
     */
    @Volatile
    internal var quaternion = floatArrayOf(0f, 0f, 0f, 0f) // x, y, z, w
    /**
     * Runs on each magnetometer or rotation vector event: stores the new values, then recomputes
     * heading, pitch, celestial match and tilt from whichever orientation source is current. Any
     * exception in that calculation is logged and the event is dropped.
     */
    override fun onSensorChanged(event: SensorEvent) {
            when (event.sensor.type) {
                Sensor.TYPE_MAGNETIC_FIELD -> {
                    config!!
                    magnetometerValues = event.values.clone()
                }
                Sensor.TYPE_ROTATION_VECTOR -> rotationVectorValues = event.values.clone()
            }
            try{
            // The quaternion is used only if the fused request succeeded and none of its four
            // components is exactly zero; otherwise the last rotation vector reading is used.
            if(useVector && quaternion[0] != 0f && quaternion[1] != 0f && quaternion[2] != 0f && quaternion[3] != 0f){ // Use the fused orientation quaternion when available
                SensorManager.getRotationMatrixFromVector(rotationBuffer, quaternion)
                rotationMatrix = rotationBuffer.clone()
            }else {
                val vectorValues = rotationVectorValues ?: return // No rotation vector values yet
                SensorManager.getRotationMatrixFromVector(rotationBuffer, vectorValues)
                rotationMatrix = rotationBuffer.clone()
            }
            // orientationAngles receives azimuth, pitch and roll in radians; only the azimuth is
            // used below.
            SensorManager.getOrientation(rotationMatrix, orientationAngles)

            if (smoothingEnabled){ // If smoothing is enabled
                if(integrateGyro){
                    val currentTime = Calendar.getInstance().timeInMillis
                    val deltaTime = currentTime - lastUpdateTime
                    // Elapsed milliseconds times sensorRate times π over 2 500: with rate 1 and
                    // 250 ms elapsed, the heading advances π/10, about 0.314 rad.
                    val deltaAzimuth = (sensorRate * PI * (deltaTime / (250 * 10f))).toFloat()
                    smoothedAzimuth = ((smoothedAzimuth + deltaAzimuth) % (2 * PI)).toFloat()
                    lastUpdateTime = currentTime
                }
                azimuth = smoothedAzimuth
            }else{
                // Declination is in degrees and is only added when sensorFusion is set.
                azimuth = orientationAngles[0] + (if(config!!.sensorFusion) Math.toRadians(declination!!.toDouble()).toFloat() else 0f)
                // With the grid shown, the heading is turned back a quarter turn, π/2 rad.
                if(config!!.showGrid){ azimuth = (azimuth - PI/2).toFloat() }
            }

            // Wraps the heading toward −π..π: 3.5 rad becomes 3.5 − 2π ≈ −2.78 rad. One correction
            // is enough while the value is within one extra turn.
            if(azimuth > PI){ azimuth = (azimuth - PI * 2).toFloat() }
            else if(azimuth < -PI){ azimuth = (azimuth + PI * 2).toFloat() }

            // Example: −2.78 rad rounds to −159 degrees.
            degrees = Math.toDegrees(azimuth.toDouble()).roundToInt()
            if(degrees != lastDegrees){
                listener!!.setRenderMode(degrees)
            }
            lastDegrees = degrees
            // Pitch from the rotation matrix remapped to the X and Z axes
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix)
            // Element 1 of the remapped orientation is taken as pitch, in radians.
            SensorManager.getOrientation(remappedMatrix, remappedOrientation)
            pitch = remappedOrientation[1]

            // We have the azimuth value
            if(celestialsEnabled){
                matchCelestial(azimuth)
            }

            // −10° is about −0.175 rad. Once more than two tilted events have been counted, the
            // next tilted event notifies the listener and restarts the count, unless tiltActive is
            // set.
            if(pitch < -Math.toRadians(10.0)){ // Tilted more than 10 degrees
                if(tiltCount > 2){
                    if(!tiltActive){
                        tiltCount = 0
                        listener!!.notifyObjectSelected()
                    }else if(Calendar.getInstance().timeInMillis - tiltStartTime > 4_000){
                        tiltActive = false
                    }
                }else{
                    tiltCount += 1
                }
            }
            }catch (e: Exception) {
                Log.e("Orientation", "Error occured in calculate phone orientation error is: ${e.message} ".trimIndent())
            }
    }
    /**
     * Finds the bodies whose stored azimuth lies strictly within 5° (about 0.0873 rad) of the
     * heading and tells the listener about the closest one, only when the choice changes.
     * lastCelestialKey holds the current choice and is shared through the companion.
     */
    private fun matchCelestial(azimuth: Float){
        val angle = ((Math.PI/180) * 5f).toFloat()
        val indexes = IntArray(10)
        var indexOffset = 0
        for(i in celestialCoords.indices){
            if(celestialCoords[i] > azimuth.toDouble() - angle && celestialCoords[i] < (azimuth.toDouble() + angle)){
                indexes[indexOffset] = i
                indexOffset += 1
            }
        }
        // No match: if a body had been chosen, the renderer's selection is cleared, but only once
        // the listener's view reports ready.
        if(indexOffset == 0){
            if(lastCelestialKey !== ""){
                if(listener!!.getViewState().isReady){
                    CompassRenderer.selectedBodyIndex = -1
                }
            }
            lastCelestialKey = ""
        }
        if(indexOffset == 1){ // We matched one object
            // Keys are compared by reference, so the filter is re-sent whenever the stored key is
            // not the same string object.
            if(lastCelestialKey !== celestialsKeys[indexes[0]]){
                lastCelestialKey = celestialsKeys[indexes[0]]
                listener!!.setPlanetFilter(indexes[0])
            }
        }
        if(indexOffset > 1){ // We matched multiple objects
            // Picks the match with the smallest absolute difference from the heading. On a tie the
            // earlier index wins, since only a strictly smaller offset replaces it. Example:
            // heading 1.00 with matches at 0.95 and 1.03 picks 1.03.
            var closestPlanetIndex = 0
            var closestPlanetOffset = 0.0
            for(itr in 0..<indexOffset) {
                if (itr == 0){
                    closestPlanetIndex = itr
                    closestPlanetOffset = abs(azimuth - celestialCoords[indexes[itr]])
                } else {
                    val planetOffset = abs(azimuth - celestialCoords[indexes[itr]])
                    if (planetOffset < closestPlanetOffset) {
                        closestPlanetIndex = itr
                        closestPlanetOffset = planetOffset
                    }
                }
            }
            if(lastCelestialKey !== celestialsKeys[indexes[closestPlanetIndex]]){
                lastCelestialKey = celestialsKeys[indexes[closestPlanetIndex]]
                listener!!.setPlanetFilter(indexes[closestPlanetIndex])
            }
        }
    }
    final override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        val tes = accuracy
        when (sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> tes
            Sensor.TYPE_MAGNETIC_FIELD -> tes
        }
    }
    /**
     * One listener object, so removeOrientationUpdates in unregisterSensors cancels the same
     * subscription that was requested.
     */
    private val listenerHandler = ProviderListener(this)
    /**
     * Transient, so it is not serialized with the tracker.
     */
    @Transient private var orientationExecutor: ExecutorService? = null

    /**
     * Subscribes to the fused orientation provider with the given sampling period, delivering on a
     * fresh single-thread executor after shutting down any previous one. The outcome sets
     * useVector.
     */
    private fun requestLocationUpdates(interval: Long) {
        val request = DeviceOrientationRequest.Builder(
            interval,
        ).build()
        val executor: ExecutorService = Executors.newSingleThreadExecutor()
        orientationExecutor?.shutdown()
        orientationExecutor = executor
        fusedOrientationProviderClient.requestOrientationUpdates(request,
                executor,
                listenerHandler
            )
            .addOnSuccessListener { useVector = true }
            .addOnFailureListener { useVector = false }
    }
    private lateinit var fusedOrientationProviderClient: FusedOrientationProviderClient

    /**
     * Needs start to have run. config.fovY picks the rates: 1 uses UI delay and a 10 000 period; 2
     * and 3 use game delay and 5 000; any other value uses UI delay and 20 000.
     */
    fun registerSensors(){
        when(config!!.fovY){
            1 ->{
                sensorManager!!.registerListener(
                    this,
                    magneticSensor,
                    SensorManager.SENSOR_DELAY_UI
                )
                sensorManager!!.registerListener(
                    this,
                    rotationVectorSensor,
                    SensorManager.SENSOR_DELAY_UI
                )
                requestLocationUpdates(10_000)
            }

            2 ->{
                sensorManager!!.registerListener(
                    this,
                    magneticSensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                sensorManager!!.registerListener(
                    this,
                    rotationVectorSensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                requestLocationUpdates(5_000)
            }

            3 ->{
                sensorManager!!.registerListener(
                    this,
                    magneticSensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                sensorManager!!.registerListener(
                    this,
                    rotationVectorSensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
                requestLocationUpdates(5_000)
            }

            else -> {
                sensorManager!!.registerListener(
                    this,
                    magneticSensor,
                    SensorManager.SENSOR_DELAY_UI
                )
                sensorManager!!.registerListener(
                    this,
                    rotationVectorSensor,
                    SensorManager.SENSOR_DELAY_UI
                )
                requestLocationUpdates(20_000)
            }
        }
    }
    /**
     * Stops the raw sensors and the fused updates and drops the executor. If start never ran,
     * reading the uninitialized provider client throws; that failure, like any other, is logged
     * frame by frame from the stack trace.
     */
    fun unregisterSensors(){
        try {
            sensorManager?.unregisterListener(this)
            fusedOrientationProviderClient.removeOrientationUpdates(listenerHandler)
            orientationExecutor?.shutdown()
            orientationExecutor = null
        }catch(e: Exception){
            Log.d("Orientation", "Error occured in unregisterSensors , error is:$e")
            val trace: Array<StackTraceElement> = e.stackTrace
            for (i in trace.indices){
                Log.d("Orientation", "Error occured in onPause, stack trace class for element: $i: ${trace[i].className}")
                Log.d("Orientation", "Error occured in onPause, stack trace file containing class for element: $i: ${trace[i].fileName}")
                Log.d("Orientation", "Error occured in onPause, stack trace line number in source for class, for element: $i: ${trace[i].lineNumber}")
            }
        }
    }

    companion object {
        /**
         * Latest magnetometer reading, replaced by a copy on each event; public so other code can
         * read it.
         */
        @JvmField var magnetometerValues = FloatArray(3)
        private var rotationVectorValues: FloatArray? = FloatArray(3)
        /**
         * Scratch buffers shared by every tracker and refilled on each event.
         */
        private val rotationBuffer = FloatArray(9)
        private val remappedMatrix = FloatArray(9)
        private val orientationAngles = FloatArray(3)
        private val remappedOrientation = FloatArray(3)
        private var rotationMatrix = FloatArray(9)
        private var lastCelestialKey = ""
        /**
         * Shared tracker; start stores a non-null listener on it.
         */
        @JvmField val instance = OrientationTracker()
    }
}

/**
 * Hands the fused orientation provider's attitude (a quaternion x, y, z, w) to the tracker, which
 * prefers it to the raw rotation vector.
 */
class ProviderListener(private val tracker: OrientationTracker) : DeviceOrientationListener {
    /**
     * Runs on the executor given in requestLocationUpdates and swaps in the new attitude array.
     */
    override fun onDeviceOrientationChanged(orientation: DeviceOrientation) {
        tracker.quaternion = orientation.attitude
    }
}
