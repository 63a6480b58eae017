/*
 * Joins orbit vertex arrays into one float buffer and builds semicolon-separated text rows for
 * planets, the Moon and other sky objects on a chosen date. Two untyped fields, data and extra,
 * hold whatever the current method casts them to: an Activity, AssetManager, InputStream, Class,
 * request string, map, dialog or packed vertex holder. The companion's static arrays and counts
 * are shared by all instances, so setBuffers must store normals and sizes before packVertices or
 * updateVertices reads them. Day rows come from getAllPlanetData, nextDayData and previousDayData,
 * which fill slots 1 to 10 of a 12-slot array by one rule and leave slot 0 empty. getPopulatedData
 * and the format helpers then reshape these rows into lines.
 */
package app.celestial

import app.ui.AppSection
import app.ui.ShareClickListener
import android.app.Activity
import android.app.Dialog
import android.content.res.AssetManager
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.planet.VertexBufferHolder
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import astro.OrbitVertices
import app.settings.SkyLayer
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Collections
import java.util.Objects
import mobile.PlanetFinder.com.R
import ephemeris.Ephemeris
import ephemeris.LocationResult
import ephemeris.MoonEphemeris
import ephemeris.Planet
import ephemeris.PlanetEphemeris
import ephemeris.PlanetMath
import app.descriptor.FieldDescriptor

class CelestialOrbitData : ObjectConstructor<Any?> {
    /**
     * Holds whatever the current method casts it to: the Activity for showShareDialog, the
     * AssetManager for openModelAsset, the InputStream opened by loadPlanetsFromAssets, the Class
     * for construct, the request String for getRequest, or a VertexBufferHolder of vertices; a
     * cast to the wrong kind throws ClassCastException.
     */
    @JvmField
    var data: Any? = null
    /**
     * Second untyped slot: the Map copied by getRequest, the Dialog the cancel button dismisses,
     * one field picked by findPlanetRow or formatBody, or the label set by the vertex-buffer
     * constructor.
     */
    @JvmField
    var extra: Any? = null

    constructor(data: Any?, extra: Any?) {
        this.data = data
        this.extra = extra
    }

    /**
     * Used with showShareDialog, which casts data to Activity; extra stays null until the dialog
     * is built.
     */
    constructor(activity: Activity) {
        data = activity
    }

    /**
     * Needs at least ten buffers, since counts 0 to 9 are read below; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    constructor(vertexBuffers: Array<OrbitVertices>) {
        extra = "CelestialOrbits"
        // Two passes: the first sums lengths to size the array, the second copies each buffer
        // right after the previous one; e.g. buffers of 6 and 9 floats give 15 floats, the second
        // starting at offset 6.
        var totalSize = 0
        for (orbit in vertexBuffers) {
            totalSize += orbit.vertices.size
        }
        val result = FloatArray(totalSize)
        var offset = 0
        for (orbit in vertexBuffers) {
            val orbitVertices = orbit.vertices
            for (i in orbitVertices.indices) {
                result[offset + i] = orbitVertices[i]
            }
            offset += orbitVertices.size
        }
        vertices = result
        // These are float counts (vertices.size), not vertex counts, so every value derived from
        // them below is measured in floats.
        val counts = IntArray(vertexBuffers.size)
        vertexBuffers.forEachIndexed { index, orbit ->
            counts[index] = orbit.vertices.size
        }
        vertexCounts = counts
        // sunOffset is where buffer 2 starts, the floats of buffers 0 and 1 together; e.g. counts
        // 30 and 60 give 90. moonCount sums buffers 5 through 9.
        sunOffset = vertexCounts[0] + vertexCounts[1]
        markerStart = vertexCounts[2]
        markerCount = vertexCounts[3]
        orbitStart = vertexCounts[4]
        moonCount = vertexCounts[5] + vertexCounts[6] + vertexCounts[7] + vertexCounts[8] + vertexCounts[9]
        // Wrapped unpacked here, while setBuffers and updateVertices wrap the 7-float interleaved
        // form.
        data = VertexBufferHolder(vertices)
    }

    fun setBuffers(positions: FloatArray, sizes: FloatArray, normals: FloatArray) {
        // normals and sizes go into the companion first because packVertices reads them from
        // there; packing before these two lines would use the earlier arrays or throw if none were
        // set.
        CelestialOrbitData.sizes = sizes
        CelestialOrbitData.normals = normals
        val packed = packVertices(positions)
        data = VertexBufferHolder(packed)
    }

    /**
     * Both fields start null, so getRequest on this object returns a null request with an empty
     * map.
     */
    constructor()

    companion object {
        // Set only by the array constructor and shared by all instances; reading them before it
        // runs throws UninitializedPropertyAccessException.
        lateinit var vertices: FloatArray
        lateinit var vertexCounts: IntArray
        // Each of markerStart, markerCount and orbitStart is the float count of one buffer (2, 3
        // and 4), a length rather than a running offset.
        @JvmField
        var markerStart = 0
        @JvmField
        var markerCount = 0
        @JvmField
        var orbitStart = 0
        @JvmField
        var sunOffset = 0
        @JvmField
        var moonCount = 0
        // sizes has one float per vertex and normals three, both stored by setBuffers and read by
        // packVertices.
        lateinit var sizes: FloatArray
        lateinit var normals: FloatArray
        lateinit var offsets: IntArray

        // interleaves position, normal and size: 7 floats per vertex
        @JvmStatic
        fun packVertices(vertices: FloatArray): FloatArray {
            // Vertex count is vertices.size / 3 rounded down, so floats left over after the last
            // whole triple are dropped; e.g. 6 floats give 2 vertices and a 14-float result.
            // normals must hold at least as many floats as vertices, and sizes one per vertex, or
            // indexing throws.
            val result = FloatArray((vertices.size / 3) * 7)
            var sourceIndex = 0
            var targetIndex = 0
            for (i in 0 until vertices.size / 3) {
                result[targetIndex] = vertices[sourceIndex]
                result[targetIndex + 1] = vertices[sourceIndex + 1]
                result[targetIndex + 2] = vertices[sourceIndex + 2]
                result[targetIndex + 3] = normals[sourceIndex]
                result[targetIndex + 4] = normals[sourceIndex + 1]
                result[targetIndex + 5] = normals[sourceIndex + 2]
                result[targetIndex + 6] = sizes[i]
                sourceIndex += 3
                targetIndex += 7
            }

            return result
        }

        // index of a planet in the per-day data arrays
        @JvmStatic
        fun planetIndex(planetName: String): Int {
            // Names match exactly and case-sensitively; any other name keeps index 0, the slot the
            // day arrays set to an empty string. Index 4 is the Moon slot and 8 the slot filled
            // with location.name.
            var index = 0

            when (planetName) {
                "MERCURY" -> {
                    index = 3
                }

                "VENUS" -> {
                    index = 10
                }

                "MARS" -> {
                    index = 2
                }

                "JUPITER" -> {
                    index = 1
                }

                "SATURN" -> {
                    index = 7
                }

                "URANUS" -> {
                    index = 9
                }
                "NEPTUNE" -> {
                    index = 5
                }
                "PLUTO" -> {
                    index = 6
                }
                "SUN" -> {
                    index = 8
                }
                "MOON" -> {
                    index = 4
                }

            }
            return index
        }

        @JvmStatic
        fun formatRow(index: Int, _orbitElementsRow: Array<String>, _orbitElementsRow2: Array<String>, _orbitElementsRow3: Array<String>):Array<Any?> {
            // index is one-based, element index - 1 is read from each row, so 0 throws. Slot 0
            // stays empty and slots 1 to 3 take that element of the three rows with line breaks
            // removed and two semicolons in front.
            val planetInfo = arrayOfNulls<Any>(4)
            planetInfo[0] = ""
            planetInfo[1] = ";;" + _orbitElementsRow[index - 1].replace("(\\r|\\n)".toRegex(), "")
            planetInfo[2] = ";;" + _orbitElementsRow2[index - 1].replace("(\\r|\\n)".toRegex(), "")
            planetInfo[3] = ";;" + _orbitElementsRow3[index - 1].replace("(\\r|\\n)".toRegex(), "")
            return planetInfo
        }

        @JvmStatic
        fun formatPlanetInfo(calendar: Calendar, line: String, previous: String, next: String, next2: String): Array<Any?> {
            val newPlanetInfos = arrayOfNulls<Any>(4)
            newPlanetInfos[0] = ""
            // Field 5 equal to PLANET marks a line laid out like buildPlanetLine's output; the
            // three other lines are cut to fields 1 to 4, 7 and 8, with three empty fields between
            // 7 and 8, the same layout formatBody returns.
            if (line.split(";")[5] == "PLANET") {
                val previousFields = previous.replace("(\\r|\\n)".toRegex(), "").split(";")
                val nextFields = next.replace("(\\r|\\n)".toRegex(), "").split(";")
                val next2Fields = next2.replace("(\\r|\\n)".toRegex(), "").split(";")

                newPlanetInfos[1] = ";;${previousFields[1]};${previousFields[2]};${previousFields[3]};${previousFields[4]};${previousFields[7]};;;;${previousFields[8]}"
                newPlanetInfos[2] = ";;${nextFields[1]};${nextFields[2]};${nextFields[3]};${nextFields[4]};${nextFields[7]};;;;${nextFields[8]}"
                newPlanetInfos[3] = ";;${next2Fields[1]};${next2Fields[2]};${next2Fields[3]};${next2Fields[4]};${next2Fields[7]};;;;${next2Fields[8]}"
            } else {
                // Otherwise all three slots repeat previous without its first field, behind years
                // since 1900, one-based month and day; e.g. 5 March 2024 gives "124 3 5". next and
                // next2 are not read here.
                val updatedDate = "${calendar.get(Calendar.YEAR) - 1900} ${calendar.get(Calendar.MONTH) + 1} ${calendar.get(Calendar.DAY_OF_MONTH)}"
                val cleanedPrevious = previous.replace("(\\r|\\n)".toRegex(), "")
                val subStrPrvs = cleanedPrevious.substring(cleanedPrevious.indexOf(";") + 1)

                newPlanetInfos[1] = ";;$updatedDate $subStrPrvs"
                newPlanetInfos[2] = ";;$updatedDate $subStrPrvs"
                newPlanetInfos[3] = ";;$updatedDate $subStrPrvs"
            }
            return newPlanetInfos
        }

        @JvmStatic
        fun nextDayData(calendar: Calendar): Array<String> {

            // Slots 0 to 10 are written: 0 empty, 4 the Moon text, 8 location.name, the rest
            // formatPlanet for planetByIndex(i). An exception is logged and the array returned
            // with unreached slots still null.
            val planetData = arrayOfNulls<String>(12)
            var planet: String
            try {
                // Moves the caller's own calendar a day forward before cloning; getPopulatedData
                // passes a copy so its date stays put.
                calendar.add(Calendar.DATE, 1)
                val mCalendar = calendar.clone() as Calendar
                // The clone is set to 00:00:00 so every body is computed for the start of that
                // day.
                mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)

                val location: LocationResult = PlanetMath.locationFor(mCalendar)


                for (i in 0 until 10 + 1) {
                    planetData[i] = ""
                    if (i == 8) {
                        planetData[i] = location.name
                    } else if(i == 4) {
                        planetData[i] = MoonEphemeris.formatMoon(mCalendar, location.elevation, location.latitude, location.longitude)

                    } else if (i != 0) {

                        // Earth's position is refreshed from the day's Julian centuries before
                        // each formatPlanet call.
                        PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(mCalendar), mCalendar)
                        val planetEntry = PlanetEphemeris.planetByIndex(i)
                        planet = PlanetEphemeris.formatPlanet(
                            mCalendar,
                            location.latitude,
                            location.longitude,
                            planetEntry.planet as Planet,
                            planetEntry.inner
                        )
                        planetData[i] = planet
                    }

                }
            } catch (e:Exception) {
                Log.d("PlanetWidgetData: ", "Error occured , error is:$e")
            }
            return planetData as Array<String>
        }

        @JvmStatic
        fun previousDayData(calendar: Calendar):Array<String> {
            // Same slots and error handling as nextDayData, one day earlier.
            val planetData = arrayOfNulls<String>(12)
            var planet: String
            try {


                // Steps the passed calendar back a day in place, so the caller's object ends one
                // day earlier.
                calendar.add(Calendar.DATE, -1)
                val mCalendar = calendar.clone() as Calendar
                mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)

                val location: LocationResult = PlanetMath.locationFor(mCalendar)
                for (i in 0 until 10 + 1) {
                    planetData[i] = ""
                    if (i == 8) {
                        planetData[i] = location.name
                    }else if(i == 4) {
                        planetData[i] = MoonEphemeris.formatMoon(mCalendar, location.elevation, location.latitude, location.longitude)
                    } else if (i != 0) {

                        PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(mCalendar), mCalendar)
                        val planetEntry = PlanetEphemeris.planetByIndex(i)
                        planet = PlanetEphemeris.formatPlanet(
                            mCalendar,
                            location.latitude,
                            location.longitude,
                            planetEntry.planet as Planet,
                            planetEntry.inner
                        )
                        planetData[i] = planet
                    }

                }
            }catch (e:Exception){
                Log.d("PlanetWidgetData: ", "Error occured , error is:$e")
            }
            return planetData as Array<String>
        }

        @JvmStatic
        fun buildPlanetLine(planetName: String, data: String): String {
            // Reads fields 0 to 4 and 8, so data with fewer than nine fields throws. PLANET lands
            // at field 5 so the checks in formatPlanetInfo and getPopulatedData see a planet line;
            // e.g. MARS with fields a to i gives MARS;a;b;c;d;PLANET;AU;e;i.
            val fields = data.split(";")
            return "$planetName;${fields[0]};${fields[1]};${fields[2]};${fields[3]};PLANET;AU;${fields[4]};${fields[8]}".replace("(\\r|\\n)".toRegex(), "")
        }

     }


    fun getRequest(): FieldDescriptor {
        // data must be a String or null. A null extra gives an empty map; otherwise extra must be
        // a Map, copied into a HashMap and wrapped read-only, so later changes to the original do
        // not show through.
        val request = data as String?
        val parameters = if (extra == null) {
            Collections.emptyMap<Any?, Any?>()
        } else {
            Collections.unmodifiableMap(HashMap(extra as Map<Any?, Any?>))
        }
        return FieldDescriptor(request, parameters)
    }


    fun loadPlanetsFromAssets(assets: AssetManager,PLANETS_DIR:String, selectedDate: String, cal: Calendar):Array<String?>{
        // Ten slots, one per data row; an eleventh row makes the store throw, which the inner
        // catch logs while keeping rows already written.
        val planetsList = arrayOfNulls<String>(5 + 5)
        try {

            // The stream is kept in data so the finally below, and getAllPlanetData's finally, can
            // close it; a missing asset throws from open, is logged by the outer catch, and all
            // slots stay null.
            data = assets.open("$PLANETS_DIR/$selectedDate")
            if (data != null) {
                val buffer = CharArray(1400)
                try {
                    val inStream = data as InputStream
                    val inputStreamReader = InputStreamReader(inStream, "UTF-8")
                    val inputReader = BufferedReader(inputStreamReader)
                    var splitStrArr: List<String>? = null
                    // The chunks are joined, so a file longer than the buffer keeps all its rows. The
                    // loop below leaves out the header and the empty piece after the last newline.
                    val text = StringBuilder()
                    var count: Int
                    while (inputReader.read(buffer).also { count = it } != -1) {
                        text.append(buffer, 0, count)
                    }
                    splitStrArr = text.split("\\n".toRegex())
                    inputReader.close()
                    var index: Int
                    val rotation = Ephemeris.rotationMatrix(cal)
                    //get list of the data
                    for (i in 0 until splitStrArr!!.size - 2) {
                        // Trailing empty fields are dropped; field 0 is the name, 1 the right
                        // ascension as three space-separated parts, 2 the declination, and 3
                        // onward are copied unchanged.
                        val fields = splitStrArr[i + 1].split(";").dropLastWhile { it.isEmpty() }
                        val planetName = fields[0]
                        val sb = StringBuilder()
                        // Rebuilds fields 3 onward as a leading semicolon followed by the fields
                        // joined by semicolons, e.g. x and y give ;x;y, and just a semicolon when
                        // there are none.
                        index = 3
                        sb.append(";")
                        while (index < fields.size) {
                            if (index == fields.size - 1) {
                                sb.append(fields[index])
                            } else {
                                sb.append(fields[index]).append(";")
                            }
                            index++
                        }

                        val currentRa: String = fields[1]

                        val spitedRa = currentRa.split(" ")
                        val raValue =
                            Ephemeris.parseDmsToRadians(spitedRa[0], spitedRa[1], spitedRa[2])

                        var decValue = fields[2]

                        val dec = decValue.toDouble()
                        // Rotates the position with the matrix for cal; the returned right
                        // ascension goes from radians to degrees and is divided by 15 to give
                        // hours before formatDms.
                        val spinPlanet = Ephemeris.transformCoordinates(raValue, dec, rotation)
                        val raRad: Double = Math.toDegrees(spinPlanet[0]) / 15
                        decValue = spinPlanet[1].toString()
                        val updatedRA: String = Ephemeris.formatDms(raRad)
                        val rowLine = "$planetName;$updatedRA;$decValue$sb"

                        // Row i + 1 lands in slot i, so slot 0 holds the first row after the
                        // header.
                        planetsList[i] = ""
                        planetsList[i] = rowLine
                    }
                } catch (e: Exception) {
                    Log.d("PlanetWidgetData: ", "Error occured , error is:$e")
                } finally {
                    (data as InputStream).close()
                }
            }
        }catch (e:Exception){
            Log.d("PlanetWidgetData: ", "Error occured , error is:$e")
        }
        return planetsList
    }

    fun findPlanetRow(calendar: Calendar, selectedPoi: String, _orbitElementsRow: Array<String>, selectedLayer: SkyLayer?):Array<Any?> {
        val planetInfo = arrayOfNulls<Any>(4)
        planetInfo[0] = ""
        // Finds the first row whose field 0 equals selectedPoi; no match leaves rowIndex equal to
        // the array size, so the lookup below throws, and this method does not catch it.
        var rowIndex = 0
        for (planet in _orbitElementsRow) {
            if (planet.split(";")[0] == selectedPoi) {
                break
            }
            rowIndex++
        }
        val updatedDate = "${calendar.get(Calendar.YEAR) - 1900} ${calendar.get(Calendar.MONTH) + 1} ${calendar.get(Calendar.DAY_OF_MONTH)}"
        // Removes line breaks and drops field 0 with its separator; e.g. Vega;a;b;c;d;e becomes
        // a;b;c;d;e.
        val subStrPrvs = _orbitElementsRow[rowIndex].replace("(\\r|\\n)".toRegex(), "").substring(_orbitElementsRow[rowIndex].replace("(\\r|\\n)".toRegex(), "").indexOf(";") + 1)
        planetInfo[1] = ";;$updatedDate $subStrPrvs"
        planetInfo[2] = ";;$updatedDate $subStrPrvs"
        planetInfo[3] = ";;$updatedDate $subStrPrvs"
        // Copies one field of that remainder into extra: index 4 (e in the example) for these
        // three layers, index 2 for CLO_SUPCLUSTERS; any other layer, or null, leaves extra as it
        // was.
        if (selectedLayer == SkyLayer.BR_STARS || selectedLayer == SkyLayer.CLO_STARS || selectedLayer == SkyLayer.UNI_EDGE) {
            extra = subStrPrvs.split(";")[4]
        } else if (selectedLayer == SkyLayer.CLO_SUPCLUSTERS) {
            extra = subStrPrvs.split(";")[2]
        }
        return planetInfo
    }

    fun getAllPlanetData(calendar: Calendar): Array<String>  {
        // Same slots as nextDayData but for the calendar's own date; only the clone is changed, so
        // the caller's calendar is left as it is.
        val planetData = arrayOfNulls<String>(12)
        var planet: String
        try {
            val mCalendar = calendar.clone() as Calendar
            mCalendar.set(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0)

            val location: LocationResult = PlanetMath.locationFor(mCalendar)


            for (i in 0 until 10 + 1) {
                planetData[i] = ""
                if (i == 8) {
                    planetData[i] = location.name
                } else if (i == 4) {
                    planetData[i] = MoonEphemeris.formatMoon(mCalendar, location.elevation, location.latitude, location.longitude)

                } else if (i != 0) {

                    PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(mCalendar), mCalendar)
                    val planetEntry = PlanetEphemeris.planetByIndex(i)
                    planet = PlanetEphemeris.formatPlanet(
                        mCalendar,
                        location.latitude,
                        location.longitude,
                        planetEntry.planet as Planet,
                        planetEntry.inner
                    )
                    planetData[i] = planet
                }

            }
        } catch (e:Exception) {
            Log.d("PlanetWidgetData: ", "Error occured , error is:$e")
        } finally {
            // Closes data when it holds an InputStream, such as the one loadPlanetsFromAssets
            // leaves there; other content makes the cast throw, which is logged, and the rows are
            // still returned.
            try {
                (data as InputStream).close()
            }catch (e:Exception){
                Log.d("PlanetWidgetData: ", "Error occured , error is:$e")
            }
        }
        return planetData as Array<String>
    }

    /**
     * gson calls this to make an object, and data must be the Class to allocate. UnsafeAllocator
     * creates the instance without running a constructor; any failure is rethrown as
     * RuntimeException carrying the cause.
     */
    override fun construct(): Any? = try {
        UnsafeAllocator.INSTANCE.newInstance(data as Class<*>?)
    } catch (e: Exception) {
        throw RuntimeException(
            "Unable to create instance of $data. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
            e
        )
    }

    fun formatBody(line: String, rotationMatrix: DoubleArray): String {
        // line needs at least nine fields. Coordinates are rotated as in loadPlanetsFromAssets,
        // field 7 is kept in extra, and the result is name, RA, dec, fields 3, 4 and 7, three
        // empty fields, then field 8.
        val fields = line.split(";")
        val raParts = fields[1].split(" ")
        val raValue = Ephemeris.parseDmsToRadians(raParts[0], raParts[1], raParts[2])
        val spinPlanet = Ephemeris.transformCoordinates(raValue, fields[2].toDouble(), rotationMatrix)
        extra = fields[7]
        val raRad: Double = Math.toDegrees(spinPlanet[0]) / 15
        val updatedRA = Ephemeris.formatDms(raRad)
        return "${fields[0]};$updatedRA;${spinPlanet[1]};${fields[3]};${fields[4]};${fields[7]};;;;${fields[8]}"
    }

    fun getPopulatedData(calendar: Calendar,planetName: String): Array<String?> {
        // Slot 0 is the given date, 1 the next day, 2 the previous day; an exception is logged and
        // leaves all three null.
        val newPlanetInfos = arrayOfNulls<String>(3)
        try {
            val allPlanetsData = getAllPlanetData(calendar)
            // nextDayData and previousDayData move the calendar they get in place, so each gets a
            // copy, and the calendar is still on its starting date when rotationMatrix reads it
            // below.
            val planetDataPlus = nextDayData(calendar.clone() as Calendar)
            val planetDataYesterday = previousDayData(calendar.clone() as Calendar)

            val rotationMatrix = Ephemeris.rotationMatrix(calendar)
            var newLine = ""
            var planetTomorrow = ""
            var planetYesterday = ""

            // planetName is a whole row: field 5 picks the branch and field 0 the name. A name
            // planetIndex does not know maps to slot 0, whose empty string makes buildPlanetLine
            // throw, so all three slots stay null.
            if (planetName.split(";")[5] == "PLANET") {
                val planetIndex = planetIndex(planetName.split(";")[0])

                newLine = buildPlanetLine(planetName.split(";")[0], allPlanetsData[planetIndex])
                planetTomorrow = buildPlanetLine(planetName.split(";")[0], planetDataPlus[planetIndex])
                planetYesterday = buildPlanetLine(planetName.split(";")[0], planetDataYesterday[planetIndex])
            } else {
                // Other objects are not recomputed per day here, so one rotated line fills all
                // three slots.
                newLine = formatBody(planetName, rotationMatrix)
                planetTomorrow = newLine
                planetYesterday = newLine
            }

            newPlanetInfos[0] = newLine
            newPlanetInfos[1] = planetTomorrow
            newPlanetInfos[2] = planetYesterday
        } catch (e: Exception) {
            Log.d("PlanetWidgetData: ", "Error occured in populate ObjectsDataVars , error is:$e")
        }

        return newPlanetInfos
    }

    @Throws(IOException::class)
    fun openModelAsset(filename: String): InputStream {
        // data must be the AssetManager; the two literals join into one folder name followed by a
        // slash and filename. A missing file throws IOException to the caller.
        return (data as AssetManager).open("PlanetsMoons3" + "Dassets/" + filename)

    }

    fun showShareDialog(appSection: AppSection?, appShareText: String) {
        // data must be the Activity from the single-argument constructor. The dialog goes into
        // extra so the cancel listener can read it back when clicked.
        val dialog = Dialog(data as Activity)
        extra = dialog
        // The left-icon feature is requested before setContentView because Android takes window
        // feature requests only before content is added; its drawable is set after show.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON)
        dialog.setContentView(R.layout.share)
        dialog.setTitle( if (appSection === AppSection.APP) "Share PlanetFinder app" else "Share your score")
        dialog.setCancelable(true)
        val shareTextHeader = dialog.findViewById<View>(R.id.shareTextHeader) as TextView
        val shareTextContent = dialog.findViewById<View>(R.id.shareTextContent) as TextView
        val shareAppBtn = dialog.findViewById<View>(R.id.shareAppBtn) as Button
        val cancelAppShareBtn = dialog.findViewById<View>(R.id.cancelAppShareBtn) as Button
        // The app section takes header and body from resources; any other section, null included,
        // uses the game header and puts appShareText ahead of the shared suffix.
        if (appSection === AppSection.APP) {
            shareTextHeader.text = (data as Activity?)?.getString(R.string.shareAppHeader)
            shareTextContent.text = (data as Activity?)?.getString(R.string.shareAppContent) + (data as Activity?)?.getString(
                R.string.shareGoogleContent)
        } else { //Share Game
            shareTextHeader.text = (data as Activity?)?.getString(R.string.shareGameHeader)
            shareTextContent.text = appShareText + (data as Activity?)?.getString(R.string.shareGoogleContent)

        }
        cancelAppShareBtn.setOnClickListener { (extra as Dialog).dismiss() }
        shareAppBtn.setOnClickListener(ShareClickListener(appSection, this, appShareText))
        dialog.show()
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.mipmap.ic_launcher)
    }


    fun updateVertices(vertices: FloatArray) {
        // Empty input is ignored and the previous data kept; otherwise packing uses the companion
        // normals and sizes from setBuffers, which must cover the new vertex count.
        if (vertices.isNotEmpty()) {
            val packedVertices = packVertices(vertices)
            data = VertexBufferHolder(packedVertices)
        }
    }


    }
