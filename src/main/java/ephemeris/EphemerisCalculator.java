package ephemeris;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import catalog.CatalogLoader;
import compass.view.CompassPaints;
import app.settings.SkyLayer;

/**
 * A separate thread that is responsible for calculating the horizontal coordinates of
 * all the objects. It gets the (formatted) ephemerides data in from CatalogLoader.
 * Then it calculates the coordinates for the current or the selected time.
 * The coordinates are returned via the handler.
 * Also this thread handles the timed updating of coordinate calculations
 * for the player (temporal animation).
 */

public final class EphemerisCalculator extends Thread {

	// CatalogLoader is used to get the ephemerides data
	public CatalogLoader calculatorData;
	
	public final AssetManager assets;
	
	public final boolean extended;
	
	public String[] primaryData;
	
	public String[] secondaryData;
	
	public String[] objectNames;
	
	public String[] galaxyData;
	
	public String[] galaxyInfo;
	
	public String[] myskyNames;
	
	public String[] myskyDetails;
	
	public String[] myskyInfo;
	
	public String[] milkyNames;
	
	public final SkyLayer celType;
	
	public final ArrayList details;
	
	public EphemerisTable starTable;
	
	public EphemerisTable myskyTable;
	
	public Double latitudeRad;
	
	public Double latitude;
	
	/**
	 * Scratch value overwritten for every object; the last object's value stays.
	 */
	public Double hourAngle;
	
	public Double altitude;
	
	public Double azimuthX;
	
	public Double azimuthY;
	
	/**
	 * Filled only for the Milky Way layer, as radians within plus-minus PI.
	 */
	public final Double milkyWayAngles[] = new Double[10];
		
	public final Handler handler;
	
	public final int celestialCount;
	
	// Upper bound (ms) for waiting on the updated flag while not ready
	public final int timeoutMillis;
	
	// The main loop runs while this is true
	public volatile boolean running = true;
	
	// Set by setTimeRange; ends the idle wait in run
	public boolean updated = false;
	
	// Gets true once a time range is set
	public boolean ready = false;
	
	// Reported with the first frame, then cleared
	public volatile boolean newCelType;
	
	// Guards the tables and the coordinate data
	public static final Object lock = new Object();
	
	/**
	 * Set from outside to request one clamped step, also while paused; cleared after one computed
	 * frame.
	 */
	public boolean clampToStart = false;
	
	public boolean clampToEnd = false;
	
	// Minimal interval (ms) between frames while playing
	public long tickIntervalMillis;
	
	public long lastTickNanos;
	
	// Flag that gets set when the frame data was generated and sent to handler
	// Used to not spam the handler while paused
	public boolean sentFrame = false;
	
	// Flag to indicate direction. Set at setTimeRange method
	public boolean forward;
	
	// Start of the play range
	public Calendar startDate;
	
	// End of the play range
	public Calendar endDate;
	
	// Iterator that works the sequencer
	public volatile Calendar currentDate;
	
	// Copy of the end date, where playback stops
	public Calendar lastDate;
	
	// A step in seconds to be added to currentDate when clampToStart is true
	public int startStepSeconds;
	
	// A step in seconds to be added to currentDate when clampToEnd is true
	public int endStepSeconds;
	
	/**
	 * volatile covers the map reference only, not its entries.
	 */
	public volatile HashMap planetData = new HashMap();
	
	public volatile HashMap starData = new HashMap();
	
	public volatile HashMap myskyData = new HashMap();
	
	// Table for the primary objects
	public EphemerisTable primaryTable;
	
	/**
	 * False until setTimeRange; coordinates use the current time until then.
	 */
	public boolean isPlayer = false;
	
	/**
	 * Added to currentDate each frame in both directions, so its sign sets the movement.
	 */
	public int stepSeconds;
	
	public final Calendar playerDate = Calendar.getInstance();
	
	// Pause sequencer without killing the calculator
	public boolean paused = false;

	/**
	 * Get the ephemerides from CatalogLoader and prepare the data.
	 * 
	 * @param latitudeDegree: latitude of the observing place in degrees (decimal)
	 * @param latitudeDms: value passed on to Ephemeris.timeDifference
	 * @param timeoutMillis: upper bound (ms) for waiting while not ready
	 * @param handler: the Handler that receives the frames
	 * @param assets: the AssetManager
	 * @param extended: flag to also compute star and mysky data
	 * @param celestialCount: number of star entries that get calculated
	 * @param celType: the current SkyLayer
	 * @param newCelType: flag sent along with the first frame
	 * @param details: list passed on to CatalogLoader
	 */
	public EphemerisCalculator(Double latitudeDegree, Double latitudeDms, int timeoutMillis, Handler handler
			, AssetManager assets
			, boolean extended
			, int celestialCount
			, SkyLayer celType 
			, boolean newCelType
			, ArrayList details) {
		
		this.celestialCount = celestialCount;
		this.celType = celType;
		this.details = details;
		this.newCelType = newCelType;
		
		this.assets = assets;
		this.extended = extended;
		
		// get data for now
		calculatorData = new CatalogLoader(assets);
		calculatorData.loadData(null, false, extended, celType, details, true);
		
		// Own copies of the arrays, so changes to the arrays of the loader don't show here.
		primaryData = calculatorData.primaryData.clone();
		secondaryData = calculatorData.secondaryData.clone();
		objectNames = calculatorData.objectNames.clone();
		
		// (ra,decl) needs location of observer
		latitudeRad = latitudeDegree * 3.141592653589793 / 180.0;
		// Kept as given and passed unchanged to Ephemeris.timeDifference; only latitudeRad enters
		// the trigonometry.
		latitude = latitudeDms;
		this.timeoutMillis = timeoutMillis;
		
		// Without extended these arrays stay null; they are used only when extended is true.
		if (extended) {
			this.galaxyData = calculatorData.galaxyData.clone();
			this.galaxyInfo = calculatorData.galaxyInfo.clone();
			this.myskyNames = calculatorData.myskyNames.clone();
			this.myskyDetails = calculatorData.myskyDetails.clone();
			this.myskyInfo = calculatorData.myskyInfo.clone();
			this.milkyNames = calculatorData.milkyNames.clone();
		}
		
		this.handler = handler;
	}
	
	/**
	 * Determine normalized brightness for the various layers.
	 * 
	 * @param index: index of object in the objects-array
	 * @param magnitude: magnitude as defined in formatted ephemerides data (read from CatalogLoader) 
	 * @param alayer: the chosen sky layer
	 */
	public static float getBrightness(int index, float magnitude, SkyLayer alayer) {
		
		float brightness = 0.5f;
		// Cases follow the declaration order of SkyLayer; reordering its constants changes this
		// mapping.
		switch (alayer.ordinal()) {
			case 1:
				// index is the output slot from formatObjects, not the data row.
				switch (index) {
					case 0:
						// Sun
						brightness = 1.0f;
						break;
					case 1:
						// Mercury
						brightness = 0.4f;
						break;
					case 2:
						// Venus
						brightness = 0.6f;
						break;
					case 3:
						// Moon
						brightness = 0.95f;
						break;
					case 4:
						// Mars
						break;
					case 5:
					case 6:
						// Jupiter, Saturn
						brightness = 0.9f;
						break;
					case 7:
						// Uranus
						brightness = 0.8f;
						break;
					case 8:
						// Neptune
						brightness = 0.7f;
						break;
					case 9:
						// Pluto
						brightness = 0.3f;
						break;
					default: 
						brightness = 1.0f;		
				}
				break;
			case 2:
			case 3:
				brightness = CompassPaints.normalizeMagnitude(magnitude);
				break;
			case 4:
				brightness = 0.4f;
				break;
			case 5:
			case 6:
				// map the magnitude into the range 0.5f - 1.0f
			    brightness = Math.min(1.0f, Math.max(((1.0f - (magnitude - 0.9f) / -0.39999998f) * 0.5f + 0.5f), 0.5f));
				break;
			case 7:
			case 8:
			case 9:
				// doesn't use brightness but takes something anyway
				// for compatibility with formattedObjects
				brightness = 0.7f;
				break;
			default:
				brightness = 1.0f;
			}
		
		return brightness;
	}
	
	public static boolean sameDay(Calendar x, Calendar y)
	{
		return (x.get(Calendar.YEAR) == y.get(Calendar.YEAR)) &&
	        (x.get(Calendar.MONTH) == y.get(Calendar.MONTH)) &&
	        (x.get(Calendar.DAY_OF_MONTH) == y.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Extract a column from a ';' separated row.
	 * 
	 * @param ix: column index
	 * @param row: the current row
	 */
	public static String getField(int ix, String row) {
		// Returned when the row is null or has fewer than ix+1 columns. split drops trailing empty
		// fields, so an empty last column also yields "xxx".
		String retval = "xxx";
		
		try {
			retval = row.split(";")[ix];
		}
		catch (Exception e) {
			Log.i("EphemeridesCalculator", "crap in data for: " + row + " at index: " + ix + " return instead default: " + retval);
		}
		
		return retval;
	}
	
	/**
	 * Format the objects with their coordinates converted from radians to degrees.
	 * 
	 * @param coords: map of name to {azimuth, altitude} in radians (filled in updatePlanetCoords) 
	 * @param useDate: flag determining if we use a selected DateTime
	 * @param aDate: the selected DateTime
	 * @param alayer: the current SkyLayer
	 */
	public final String[] formatObjects(HashMap coords, boolean useDate, Calendar aDate, SkyLayer alayer) {
		String[] formatted = new String[objectNames.length];
		// Output slot i is filled from data row ix. Slot 5 and any slot past 9 fall to the default
		// and read row 0.
		if (alayer==SkyLayer.PLANETS) {
			// Map the output order onto the order of the loaded data
			int ix = 0;
			for (int i = 0; i < formatted.length; i++) {
				
				switch (i) {
					case 0:
						ix = 7;
						// SUN
						break;
					case 1:
						ix = 2;
						// MERCURY
						break;
					case 2:
						ix = 9;
						// VENUS
						break;
					case 3:
						ix = 3;
						// MOON
						break;
					case 4:
						ix = 1;
						// MARS
						break;
					case 6:
						ix = 6;
						// SATURN
						break;
					case 7:
						ix = 8;
						// URANUS
						break;
					case 8:
						ix = 4;
						// NEPTUNE
						break;
					case 9:
						ix = 5;
						// PLUTO
						break;
					default:
						ix = 0;
						break;
				}
				
				StringBuilder stringBuilder = new StringBuilder();
				
				stringBuilder.append(objectNames[ix])
					.append(";").append(((Double[])coords.get(objectNames[ix]))[0])
					.append(";").append(((Double[]) coords.get(objectNames[ix]))[1] * 57.29577951308232)
					.append(";").append(getBrightness(i, 0f, alayer))
					.append(";");
				
				// dynamic range for text-labels
				String stringM1 = primaryData[ix].split(";")[5];
				String stringM2 = secondaryData[ix].split(";")[5];
				String stringM = "0";
				
				// A non-numeric value is caught below and leaves stringM at "0".
				try {
					Calendar today = Calendar.getInstance();
					Calendar todayAtZero = Calendar.getInstance();
					
					if (useDate) {
						today.set(aDate.get(Calendar.YEAR), aDate.get(Calendar.MONTH), aDate.get(Calendar.DAY_OF_MONTH)
								, aDate.get(Calendar.HOUR_OF_DAY), aDate.get(Calendar.MINUTE), aDate.get(Calendar.SECOND));
						todayAtZero.set(aDate.get(Calendar.YEAR), aDate.get(Calendar.MONTH), aDate.get(Calendar.DAY_OF_MONTH)
								, 0, 0, 0);
					}
					else {
						todayAtZero.set(todayAtZero.get(Calendar.YEAR), todayAtZero.get(Calendar.MONTH), todayAtZero.get(Calendar.DAY_OF_MONTH)
								, 0, 0, 0);
					}
					
					float m1 = Float.parseFloat(stringM1);
					float m2 = Float.parseFloat(stringM2);
					
					// Time since midnight as a fraction of a sidereal day (23h56m in ms)
					float df = Math.abs((today.getTimeInMillis()-todayAtZero.getTimeInMillis())/8.616E7f);
					// interpolate between the two values
					if (m1 > m2) {
						// Both branches give m1 + df * (m2 - m1): with m1 = 2, m2 = 4 and df = 0.5
						// the label value is 3. A time past 23:56 makes df exceed 1.
						df = m1 - (df * (m1-m2));
					}
					else {
						df = m1 + (df * (m2-m1));
					}
					
					stringM = String.valueOf(df);
				}
				catch (Exception e) {
					// Just doing some precaution
				}
				
				// Output order: name, azimuth, altitude, brightness, interpolated value, then
				// columns 4, 3, 6, 7, 8 and 9.
				stringBuilder.append(stringM).append(";")
					.append(primaryData[ix].split(";")[4]).append(";")
					.append(primaryData[ix].split(";")[3]).append(";")
					.append(primaryData[ix].split(";")[6]).append(";")
					.append(primaryData[ix].split(";")[7]).append(";")
					.append(primaryData[ix].split(";")[8]).append(";")
					.append(getField(9, primaryData[ix]));
				
				formatted[i] = stringBuilder.toString(); 
			}
		}
		else if (celType!=SkyLayer.MYSKY) {
			// here we use the magnitude for the brightness
			// Note that for Milkyway we are collecting the radial angles
			float idx = 0; 
			for (int i = 0; i < formatted.length; i++) {
				
				String[] columns = primaryData[i].split(";");
				
				String idxCalc = columns[4];
				
				StringBuilder stringBuilder = new StringBuilder();
				
				stringBuilder.append(objectNames[i])
					.append(";").append(((Double[]) coords.get(objectNames[i]))[0]) 
					.append(";").append(((Double[]) coords.get(objectNames[i]))[1] * 57.29577951308232)
					
					.append(";").append(getBrightness(i, Float.parseFloat(idxCalc), alayer))
					.append(";").append(columns[6])
					.append(";").append(idxCalc)
					
					.append(";").append(columns[3])
					
					.append(";").append(columns[5])
					.append(";").append(columns[7])
					.append(";").append(columns[8])
					.append(";").append(getField(9, primaryData[i]));
				
				formatted[i] = stringBuilder.toString();
				
				// The azimuth of row 6 is added to every Milky Way angle, so it is read only after
				// row 6 is formatted and the angles are set in a second loop.
				if (alayer==SkyLayer.MILKYWAY && i == 6) {
					// determine angular offset to zero the grid from the azimuth at index 6
					idx = Float.parseFloat(formatted[6].split(";")[1]); 
				}
			}
			
			if (alayer==SkyLayer.MILKYWAY) {
				for (int i = 0; i < formatted.length; i++) {
					
					String quadstringfloat = primaryData[i].split(";")[7];
					
					// milkyWayAngles has 10 entries, so this layer needs at most 10 objects.
					// Examples of the wrapping: 7.0 becomes 0.717, 4.0 becomes -2.283.
					milkyWayAngles[i] = Double.parseDouble(quadstringfloat) + idx;
					// restrict angle between plus-minus 2 PI
					if (milkyWayAngles[i] > 6.283185307179586) 
						milkyWayAngles[i] = milkyWayAngles[i] - 6.283185307179586;
					
					if (milkyWayAngles[i] < -6.283185307179586) 
						milkyWayAngles[i] = milkyWayAngles[i] + 6.283185307179586;
					
					// and between plus-minus PI
					if (milkyWayAngles[i] > 3.141592653589793) 
						milkyWayAngles[i] = milkyWayAngles[i] - 6.283185307179586;
					
					if (milkyWayAngles[i] < -3.141592653589793) 
						milkyWayAngles[i] = milkyWayAngles[i] + 6.283185307179586;
				}
				
			}
		}
		else {
			// myskyLayer
			for (int i = 0; i < formatted.length; i++) {
				String[] columns = primaryData[i].split(";");
				
				String idxMsky = columns[5];
				String idxCalc = columns[4];
				
				float mskyDp = 0.5f;
				StringBuilder stringBuilder = new StringBuilder();
				
				// Column 5 tags the row type: PLANET, STAR, GALAXY or another value.
				if (idxMsky.equals("PLANET")) {
					stringBuilder.append(objectNames[i])
						.append(";").append(((Double[]) coords.get(objectNames[i]))[0])
						.append(";").append(((Double[]) coords.get(objectNames[i]))[1] * 57.29577951308232)
						
						.append(";");
					
					switch (objectNames[i]) {
						
						case "SUN":
							mskyDp = 1.0f;
							break;
						case "MERCURY":
							mskyDp = 0.4f;
							break;
						case "VENUS":
							mskyDp = 0.6f;
							break;
						case "MOON": 
							mskyDp = 0.95f;
							break;
						case "MARS": 
							break;
						case "JUPITER":
						case "SATURN":
							mskyDp = 0.9f;
							break;
						case "URANUS":
							mskyDp = 0.8f;
							break;
						case "NEPTUNE":
							mskyDp = 0.7f;
							break;
						case "PLUTO":
							mskyDp = 0.3f;
							break;
						default: 
							mskyDp = 1.0f;		
					}
					
					// These rows put column 9 before field 8, unlike the other layers.
					stringBuilder.append(mskyDp)
						.append(";").append(columns[5])
						.append(";").append(idxCalc)
						.append(";").append(columns[3])
						.append(";").append(columns[6])
						.append(";").append(columns[7])
						.append(";").append(columns[9])
						.append(";").append(getField(8, primaryData[i]));
						
					formatted[i] = stringBuilder.toString();
				}
				else {
					String stringM2 = "0.5"; 
					
					if (idxMsky.equals("STAR")) {
						// col4 apparent magnitude!
						stringM2 = String.valueOf(CompassPaints.normalizeMagnitude(Float.parseFloat(idxCalc)));
					}
					else if (idxMsky.equals("GALAXY")) {
						// map the magnitude into the range 0.5f - 1.0f
						stringM2 = String.valueOf(Math.min(1.0f, Math.max(((1.0f - (Float.parseFloat(idxCalc) - 0.9f)/-0.39999998f) * 0.5f + 0.5f), 0.5f)));
					}
					else {
						// col4 apparent magnitude!
						stringM2 = String.valueOf(CompassPaints.normalizeMagnitude(Float.parseFloat(idxCalc)));
					}
					
					stringBuilder.append(objectNames[i])
						.append(";").append(((Double[]) coords.get(objectNames[i]))[0])
						.append(";").append(((Double[]) coords.get(objectNames[i]))[1] * 57.29577951308232)
					
						.append(";").append(stringM2)
						.append(";").append(columns[5])
						.append(";").append(idxCalc)
						.append(";").append(columns[3])
						.append(";").append(columns[6])
						.append(";").append(columns[7])
						.append(";").append(columns[9])
						.append(";").append(getField(8, primaryData[i]));
						
					formatted[i] = stringBuilder.toString();
				}
			}
		}
		return formatted;
	}
	
	/**
	 * Calculate the horizontal position (azimuth, altitude in radians) of the mysky objects.
	 * Updates the myskyData map.
	 * 
	 * @param latitude: value passed on to Ephemeris.timeDifference
	 * @param latitudeRad: latitude in radians
	 * @param objs: names of the objects
	 * @param useDate: flag determining if we use a selected DateTime
	 * @param aDate: the selected DateTime
	 */
	public final void updateMyskyCoords(Double latitude, Double latitudeRad, String[] objs, boolean useDate, Calendar aDate) {
		Double coords[];
		for (String name : objs) {
			Object[] raDec = myskyTable.interpolate(name, useDate, aDate, SkyLayer.MYSKY);
		
			Calendar ra = (Calendar) raDec[0];
			Double dec = (Double) raDec[1];
			
			// only the time of day of the right ascension is used
			Calendar GMT = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// Year, month and day are zero, which a lenient Calendar accepts. Only hour, minute
			// and second carry over, read in the time zone of ra.
			GMT.set(0, 0, 0, ra.get(Calendar.HOUR_OF_DAY), ra.get(Calendar.MINUTE), ra.get(Calendar.SECOND));
			double offsetHR = 0d;
			
			if (useDate) {
				offsetHR = Ephemeris.timeDifference((Calendar)aDate.clone(), latitude, GMT);
			}
			else {
				offsetHR = Ephemeris.timeDifference(Calendar.getInstance(), latitude, GMT);
			}
			
			// Convert the hour angle to radians
			hourAngle = Math.toRadians(15d * offsetHR);
			
			// offsetHR times 15 gives degrees: 2 h is 30°, or 0.5236 rad. dec is used in radians:
			// sin(alt) = sin(dec)sin(lat) + cos(dec)cos(lat)cos(H).
			altitude = Math.asin((Math.sin(dec) * Math.sin(latitudeRad) + Math.cos(dec) * Math.cos(latitudeRad) * Math.cos(hourAngle)));
			
			azimuthY = (-1 * Math.cos(dec)) * Math.cos(latitudeRad) * Math.sin(hourAngle);
			
			azimuthX = Math.sin(dec) - Math.sin(altitude) * Math.sin(latitudeRad);
			
			// atan2 gives the azimuth in -π..π; at the zenith both parts are 0 and it returns 0.
			coords = new Double[] {Math.atan2(azimuthY, azimuthX), altitude};
			myskyData.put(name, coords);
		}
	}

	/**
	 * Calculate the horizontal position (azimuth, altitude in radians) of the primary objects.
	 * Updates the planetData map.
	 * 
	 * @param latitude: value passed on to Ephemeris.timeDifference
	 * @param latitudeRad: latitude in radians
	 * @param objs: names of the objects
	 * @param useDate: flag determining if we use a selected DateTime
	 * @param aDate: the selected DateTime
	 */
	public final void updatePlanetCoords(Double latitude, Double latitudeRad, String[] objs, boolean useDate, Calendar aDate) {
		Double coords[];
		Object[] raDec;
		// interpolate only for the planets and mysky layers
		boolean fPaused = false;
		if (celType==SkyLayer.PLANETS || celType==SkyLayer.MYSKY)
			fPaused = true;
    
		for (String name : objs) {
    		// Layers other than PLANETS and MYSKY take the fixed startAt position, matching the
    		// true-flag table built in run.
    		if (fPaused)
    			raDec = primaryTable.interpolate(name, useDate, aDate, this.celType);
    		else 
    			raDec = primaryTable.startAt(name);
    		
    		Calendar ra = (Calendar) raDec[0];
    		Double dec = (Double) raDec[1];
    		
    		// only the time of day of the right ascension is used
    		Calendar GMT = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    		GMT.set(0, 0, 0, ra.get(Calendar.HOUR_OF_DAY), ra.get(Calendar.MINUTE), ra.get(Calendar.SECOND));
    		double offsetHR = 0d;
    		
    		if (useDate) {
    			offsetHR = Ephemeris.timeDifference((Calendar) aDate.clone(), latitude, GMT);
    		}
    		else {
    			offsetHR = Ephemeris.timeDifference(Calendar.getInstance(), latitude, GMT);
    		}
    		
    		// Convert the hour angle to radians
    		hourAngle = Math.toRadians(15d * offsetHR);
    		
    		altitude = Math.asin((Math.sin(dec) * Math.sin(latitudeRad) + Math.cos(dec) * Math.cos(latitudeRad) * Math.cos(hourAngle)));
    		
    		azimuthY = (-1 * Math.cos(dec)) * Math.cos(latitudeRad) * Math.sin(hourAngle);
    		
    		azimuthX = Math.sin(dec) - Math.sin(altitude) * Math.sin(latitudeRad);
    		
    		coords = new Double[] {Math.atan2(azimuthY, azimuthX), altitude};
    		planetData.put(name, coords);
    	}
	}
	
	/**
	 * Calculate the horizontal position (azimuth, altitude in radians) of the stars.
	 * Updates the starData map.
	 * 
	 * @param latitude: value passed on to Ephemeris.timeDifference
	 * @param latitudeRad: latitude in radians
	 * @param objs: names of the objects
	 * @param useDate: flag determining if we use a selected DateTime
	 * @param aDate: the selected DateTime
	 */
	public final void updateStarCoords(Double latitude, Double latitudeRad, String[] objs, boolean useDate, Calendar aDate) {
		
		Double coords[];
		Object[] raDec;
		
		// Loops over celestialCount names, not objs.length; objs must hold at least that many.
		for (int z = 0; z < celestialCount; z++) {
    		raDec = starTable.startAt(objs[z]);
    		
    		Calendar ra = (Calendar) raDec[0];
    		Double dec = (Double) raDec[1];
    		
    		// only the time of day of the right ascension is used
    		Calendar GMT = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    		GMT.set(0, 0, 0, ra.get(Calendar.HOUR_OF_DAY), ra.get(Calendar.MINUTE), ra.get(Calendar.SECOND));
    		double offsetHR = 0d;
    		
    		if (useDate) {
    			offsetHR = Ephemeris.timeDifference((Calendar) aDate.clone(), latitude, GMT);
    		}
    		else {
    			offsetHR = Ephemeris.timeDifference(Calendar.getInstance(), latitude, GMT);
    		}
    		
    		// Convert the hour angle to radians
    		hourAngle = Math.toRadians(15d * offsetHR);
    		
    		altitude = Math.asin((Math.sin(dec) * Math.sin(latitudeRad) + Math.cos(dec) * Math.cos(latitudeRad) * Math.cos(hourAngle)));
    		
    		azimuthY = (-1 * Math.cos(dec)) * Math.cos(latitudeRad) * Math.sin(hourAngle);
    		
    		azimuthX = Math.sin(dec) - Math.sin(altitude) * Math.sin(latitudeRad);
    		
			coords = new Double[] {Math.atan2(azimuthY, azimuthX), altitude};
			
    		starData.put(objs[z], coords);
    	}
	}
    
    public final void refreshCatalog() {
		synchronized (lock) {
    	// get the data for now from the catalog
    	calculatorData.loadData(Calendar.getInstance(), true, extended, celType, details, true);
    	
    	primaryData = calculatorData.primaryData.clone();
		secondaryData = calculatorData.secondaryData.clone();
		
		// Always built with false, so it is read with interpolate.
		primaryTable = new EphemerisTable(false, primaryData, secondaryData);
		}
    }
    
    /**
     * Start playback from startDate towards endDate, advancing stepSeconds per frame.
     */
    public final void setTimeRange(Calendar startDate, Calendar endDate, int stepSeconds) {
    	lastTickNanos = System.nanoTime();
    	
    	// Frames per simulated day. stepSeconds must be nonzero and at most 86400 in magnitude, or
    	// this line or the next divides by zero and throws ArithmeticException. A 60 s step gives
    	// 1440.
    	int APDF =  86400 / Math.abs(stepSeconds);  
		// One simulated day takes about 4000 ms of frames, in integer math: 3600 s steps give 24
		// frames and 166 ms, while 60 s steps give 4000 / 1440 = 2 ms.
		tickIntervalMillis = 4000 / APDF;
		sentFrame = false;
		
		// playing forward when start is before end
		forward = startDate.compareTo(endDate) == -1;
		
		currentDate = Calendar.getInstance();
    	// Fields are copied to the second, so the caller's calendars aren't shared.
    	currentDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), startDate.get(Calendar.SECOND));
    	
    	this.startDate = Calendar.getInstance();
    	this.startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE), startDate.get(Calendar.SECOND));
    	
    	this.endDate = Calendar.getInstance();
    	this.endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE), endDate.get(Calendar.SECOND));
    	
    	this.lastDate = Calendar.getInstance();
    	this.lastDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH), endDate.get(Calendar.HOUR_OF_DAY), endDate.get(Calendar.MINUTE), endDate.get(Calendar.SECOND));
    	
    	this.stepSeconds = stepSeconds;
    	
    	// today's and tomorrow's UTC dates with the time set to the sidereal time
    	Calendar gmtLast = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    	String[] lastDms = Ephemeris.formatDms(Ephemeris.siderealTime(gmtLast)).split(" ");
		gmtLast.set(gmtLast.get(Calendar.YEAR), gmtLast.get(Calendar.MONTH), gmtLast.get(Calendar.DAY_OF_MONTH), Integer.parseInt(lastDms[0]), Integer.parseInt(lastDms[1]), Integer.parseInt(lastDms[2]));
		
		Calendar gmtNext = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		gmtNext.add(Calendar.DAY_OF_MONTH, 1);
		String[] nextDms = Ephemeris.formatDms(Ephemeris.siderealTime(gmtNext)).split(" ");
		gmtNext.set(gmtNext.get(Calendar.YEAR), gmtNext.get(Calendar.MONTH), gmtNext.get(Calendar.DAY_OF_MONTH), Integer.parseInt(nextDms[0]), Integer.parseInt(nextDms[1]), Integer.parseInt(nextDms[2]));
		
		// sameDay compares only year, month and day, each in its calendar's own zone; the sidereal
		// clock time set above leaves those unchanged.
		if (!sameDay(startDate, gmtLast) && !sameDay(endDate, gmtNext) && !sameDay(endDate, gmtLast)) {
			// reload the tables for the start date unless the range touches today or tomorrow
			synchronized (lock) {
	       	calculatorData.loadData(startDate, true, false, celType, details, true);
	       	primaryTable = new EphemerisTable(false, calculatorData.primaryData.clone(), calculatorData.secondaryData.clone());
			}
		}
		
		isPlayer = true;
		
		// Set last: run steps the date only once ready is true, and updated ends its idle wait.
		ready = true;
		updated = true;
    
    }
    
    public final void setPaused(boolean thoseShallPause) {
        if (thoseShallPause) {
            // Clearing sentFrame lets one frame go out after pausing.
            sentFrame = false;
        }
        paused = thoseShallPause;
    }
	
    public final void setCurrentDate(Calendar aDate) {
        // Fields are copied, so later changes to the argument don't move playerDate.
        playerDate.set(aDate.get(Calendar.YEAR), aDate.get(Calendar.MONTH), aDate.get(Calendar.DAY_OF_MONTH), aDate.get(Calendar.HOUR_OF_DAY), aDate.get(Calendar.MINUTE), aDate.get(Calendar.SECOND));
    }
 
	@Override
	public final void run() {
		
		// Prepare handler for this thread
		Looper.prepare();
		
		// reload the data once if it is missing
		int cntx = 0;
		
		// Runs at most once: if primaryData is null, equals throws NullPointerException, cntx
		// becomes 1 and the data is reloaded; otherwise equals(null) is false and the loop breaks.
		while (cntx < 1) {
			boolean isNUll = true;
			
			try {
				if (primaryData.equals(null)) {
					cntx++;
					isNUll = true;
				}
				else {
					isNUll = false;
				}
			} catch (NullPointerException npe) {
				cntx++;
			}
			
			if (isNUll) {
				calculatorData = new CatalogLoader(assets);
				calculatorData.loadData(null, false, extended, celType, details, true);
				
				primaryData = calculatorData.primaryData.clone();
				secondaryData = calculatorData.secondaryData.clone();
				objectNames = calculatorData.objectNames.clone();
				
				if (extended) {
					galaxyData = calculatorData.galaxyData.clone();
					galaxyInfo = calculatorData.galaxyInfo.clone();
					myskyNames = calculatorData.myskyNames.clone();
					myskyDetails = calculatorData.myskyDetails.clone();
					myskyInfo = calculatorData.myskyInfo.clone();
					milkyNames = calculatorData.milkyNames.clone();
				}
					
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else {
				break;
			}
		}

		// A true flag builds a table read with startAt, false one read with interpolate. This test
		// must match the layer test in updatePlanetCoords.
		synchronized (lock) {
			if (celType != SkyLayer.PLANETS && celType != SkyLayer.MYSKY) {
				// use startAt method to get the coordinates
				primaryTable = new EphemerisTable(true, primaryData, secondaryData);
			}
			else {
				primaryTable = new EphemerisTable(false, primaryData, secondaryData);
			}
			
			if (extended) {
				// starTable is read with startAt, myskyTable with interpolate.
				starTable = new EphemerisTable(true, galaxyData, galaxyInfo);
				myskyTable = new EphemerisTable(false, myskyDetails, myskyInfo);
			}
		}
		
		while (running) {
			
			// The date only moves once a range is set; while paused only a pending clamp request
			// moves it.
			if (ready && (!paused || (paused && (clampToStart || clampToEnd)))) {
				
				// Handles the automatic switch to the next day
				Calendar dateParser = currentDate;
				int adjustSeconds = stepSeconds;
				
				Calendar newdate = Calendar.getInstance();
				newdate.set(dateParser.get(Calendar.YEAR), dateParser.get(Calendar.MONTH), dateParser.get(Calendar.DAY_OF_MONTH), dateParser.get(Calendar.HOUR_OF_DAY), dateParser.get(Calendar.MINUTE), dateParser.get(Calendar.SECOND));
				newdate.add(Calendar.SECOND, adjustSeconds);
				
				// Reload when the step crosses into another day of the month or starts exactly at
				// midnight.
				if (dateParser.get(Calendar.DAY_OF_MONTH) != newdate.get(Calendar.DAY_OF_MONTH) || (dateParser.get(Calendar.HOUR_OF_DAY) == 0 && dateParser.get(Calendar.MINUTE) == 0 && dateParser.get(Calendar.SECOND) == 0)) {
					
					// refresh the tables for the next step
					Calendar alteredDate = Calendar.getInstance();
					alteredDate.set(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), currentDate.get(Calendar.HOUR_OF_DAY), currentDate.get(Calendar.MINUTE), currentDate.get(Calendar.SECOND));
					// Tables are loaded for the date after the step, e.g. 23:59:30 plus 60 s loads
					// the next day.
					alteredDate.add(Calendar.SECOND, stepSeconds);

					synchronized (lock) {
		        	calculatorData.loadData(alteredDate, true, false, celType, details, true);
		        	
		        	primaryData = calculatorData.primaryData.clone();
		        	secondaryData = calculatorData.secondaryData.clone();
		        	
		        	if (celType != SkyLayer.PLANETS && celType != SkyLayer.MYSKY) {
		        		// use startAt method to get the coordinates
		        		primaryTable = new EphemerisTable(true, primaryData, secondaryData);
		        	}
		        	else {
		        		primaryTable = new EphemerisTable(false, primaryData, secondaryData);
		        	}
		        	
		        	if (extended) {
		        		// Only the galaxy arrays come fresh from the loader; myskyTable keeps the
		        		// rows copied at start.
		        		starTable = new EphemerisTable(true, calculatorData.galaxyData.clone(), calculatorData.galaxyInfo.clone());
		        		myskyTable = new EphemerisTable(false, myskyDetails, myskyInfo);
		        	}
					}
				}
				
				if (clampToStart || clampToEnd) {
					// advance the date and stop at the bounds of the play range
					
					if (currentDate.compareTo(endDate) == -1 && forward) {
						
						if (clampToStart) {
							currentDate.add(Calendar.SECOND, startStepSeconds);
						
							if (startDate.compareTo(currentDate) == 1) {
								// A backward step past the start snaps to start plus 500 ms,
								// keeping currentDate inside the range; playerDate gets startDate
								// itself.
								currentDate.setTimeInMillis(startDate.getTimeInMillis()+500);
								setCurrentDate(startDate);
							}
							else {
								setCurrentDate(currentDate);
							}
						}
                    
						if (clampToEnd) {
						
							currentDate.add(Calendar.SECOND, endStepSeconds);
							
							if (lastDate.compareTo(currentDate) == -1) {
								// An overshoot snaps to 500 ms before lastDate, so currentDate
								// stays before endDate and the next clamp is still handled.
								currentDate.setTimeInMillis(lastDate.getTimeInMillis()-500);
								setCurrentDate(lastDate);
							}
							else {
								setCurrentDate(currentDate);
							}
						}
					}
					
					// Mirror of the forward case with the step signs flipped.
					if (currentDate.compareTo(endDate) == 1 && forward == false) {
						if (clampToStart) {
							currentDate.add(Calendar.SECOND, startStepSeconds * -1);
						
							if (startDate.compareTo(currentDate) == -1) {
								currentDate.setTimeInMillis(startDate.getTimeInMillis()-500);
								setCurrentDate(startDate);
							}
							else {
								setCurrentDate(currentDate);
							}
						}
                    
						if (clampToEnd) {
							currentDate.add(Calendar.SECOND, endStepSeconds * -1);
							
							if (lastDate.compareTo(currentDate) == 1) {
								currentDate.setTimeInMillis(lastDate.getTimeInMillis()+500);
								setCurrentDate(lastDate);
							}
							else {
								setCurrentDate(currentDate);
							}
						}
					}
                
				} else {
					
					// playerDate gets the date before the step, so the frame shows currentDate as
					// it was; the step is added after.
					if ((currentDate.compareTo(endDate) == -1 || currentDate.compareTo(endDate) == 0)  && forward) {
						
						setCurrentDate(currentDate);
						
						// stepSeconds is added in both directions, so backward playback needs a
						// negative stepSeconds.
						currentDate.add(Calendar.SECOND, stepSeconds);
						
						// Reaching or passing lastDate pauses playback and sends what = 1.
						if (lastDate.compareTo(currentDate) == -1 || lastDate.compareTo(currentDate) == 0) {
							setPaused(true);
							
							// tell the handler that playback has ended
		    				Message sendingMessage = new Message();
		    				sendingMessage.what = 1;
		    				handler.sendMessage(sendingMessage);
		    				
		    				// set current date to just before the last date
		    				currentDate = Calendar.getInstance();
        					// A lenient Calendar turns second -1 into the previous minute, so
        					// lastDate 12:00:00 gives 11:59:59 and currentDate stays before
        					// endDate.
        					currentDate.set(lastDate.get(Calendar.YEAR), lastDate.get(Calendar.MONTH), lastDate.get(Calendar.DAY_OF_MONTH), lastDate.get(Calendar.HOUR_OF_DAY), lastDate.get(Calendar.MINUTE), lastDate.get(Calendar.SECOND)-1);
							
						}
						
					}
					
					if ((currentDate.compareTo(endDate) == 1 || currentDate.compareTo(endDate) == 0) && forward == false) {
						
						setCurrentDate(currentDate);
						
						currentDate.add(Calendar.SECOND, stepSeconds);
						
						if (lastDate.compareTo(currentDate) == 1 || lastDate.compareTo(currentDate) == 0) {
							currentDate = Calendar.getInstance();
        					// Second +1 puts currentDate just past lastDate, e.g. 12:00:00 becomes
        					// 12:00:01.
        					currentDate.set(lastDate.get(Calendar.YEAR), lastDate.get(Calendar.MONTH), lastDate.get(Calendar.DAY_OF_MONTH), lastDate.get(Calendar.HOUR_OF_DAY), lastDate.get(Calendar.MINUTE), lastDate.get(Calendar.SECOND)+1);
        					
        					setPaused(true);
							
							// tell the handler that playback has ended
		    				Message sendingMessage = new Message();
		    				sendingMessage.what = 1;
		    				handler.sendMessage(sendingMessage);
							
						}
					}
				}
			}
			
			synchronized (lock) {
				
				if (!paused || (paused && (clampToStart || clampToEnd))) {
					// Clamp flags are used up here, so one clamp request yields one computed
					// frame.
					clampToStart = false;
					clampToEnd = false;
					sentFrame = false;
					
					// fill data maps
					updatePlanetCoords(latitude, latitudeRad, objectNames, isPlayer, playerDate);
					
					if (extended) {
	        			// updateStarCoords reads celestialCount entries from myskyNames, so that
	        			// array needs at least that many.
	        			updateStarCoords(latitude, latitudeRad, myskyNames, isPlayer, playerDate);
	        			updateMyskyCoords(latitude, latitudeRad, milkyNames, isPlayer, playerDate);
					}
				}
			}

			try {
				
				// when paused only send the first frame
				if (!paused || (paused && (clampToStart || clampToEnd)) || (!sentFrame)) {
					Bundle bundle = new Bundle();
					
					if (extended) {
						bundle.putSerializable("CELESTIALDATAPLANETS", new HashMap(planetData));
						bundle.putSerializable("CELESTIALDATASTARS", new HashMap(starData));
						bundle.putSerializable("CELESTIALDATAMYSKY", new HashMap(myskyData));
						bundle.putSerializable("CELESTIALDETAILSMYSKY", myskyDetails);
					}
					else {
						bundle.putSerializable("CELESTIALDATA", formatObjects(this.planetData, isPlayer, playerDate, celType));
						
						Double [] azCoordinates = new Double[objectNames.length];
						for (int i = 0; i < objectNames.length; i++) {
							// planetData is filled for the same names by updatePlanetCoords; a
							// name without an entry throws NullPointerException here.
							azCoordinates[i] = ((Double[]) planetData.get(objectNames[i]))[0];
						}
						
						bundle.putSerializable("AZCOORDS", azCoordinates);
						// Only the Milky Way layer writes these angles; entries not yet written
						// stay null.
						bundle.putSerializable("MILKYAZ", milkyWayAngles);
					}
					
					bundle.putBoolean("ISPLAYER", isPlayer);
					bundle.putSerializable("PLAYERDATE", (Calendar) playerDate.clone());
					bundle.putBoolean("ISNEWCELTYPE", newCelType);
					
					bundle.putSerializable("CELTYPE", celType);
					
					Message sendingMessage = new Message();
					sendingMessage.what = 0;
					sendingMessage.setData(bundle);
					
					handler.sendMessage(sendingMessage);
					
					if (newCelType) {
						newCelType = false;
					}
					
					sentFrame = true;
					
					if (!paused) {
						long now = System.nanoTime();
						long thenDiffMillis = (now - lastTickNanos)/1000000;
						// Keeps frames at least tickIntervalMillis apart: with 166 ms and 40 ms of
						// work it sleeps 126 ms.
						if (thenDiffMillis < tickIntervalMillis) {
							// sleep the rest of the tick interval
							Thread.sleep(tickIntervalMillis-thenDiffMillis);
						}
        				
						// Taken after the sleep, so the next interval counts from here.
						lastTickNanos = System.nanoTime();
					}
				}
				
				if (!ready) {
					// wait until updated gets set or the timeout has passed
					int count = 0;
					
					// Polls every 500 ms. With timeoutMillis 2000 it sleeps at most five times
					// (2500 ms); a negative timeout skips the wait.
					while (!updated && 500*count <= timeoutMillis) {
						Thread.sleep(500);
						count++;
					}
					
					// Cleared so the next idle wait blocks again until setTimeRange sets it.
					updated = false;
				}
				
				if (paused) {
					Thread.sleep(200);
				}
			} 
			catch (InterruptedException e) {
				// stop the main loop
				Log.i("EphemeridesCalculator", "was interrupted!!");
				e.printStackTrace();
				// An interrupt during any sleep ends the main loop.
				running = false;
			} 
		}  
		// The looper prepared at the start is never looped, so the thread ends here and onPause,
		// which waits for it, can go on.
	}

}
