package catalog;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import app.celestial.CelestialOrbitData;
import app.settings.SkyLayer;
import ephemeris.Ephemeris;
import ephemeris.PlanetEphemeris;

/**
 * Gives EphemerisCalculator its rows for a day: "NAME;year-1900 month day h m s;declination;..."
 * with the right ascension as the time of day and the declination in radians. primaryData holds
 * the day's rows and secondaryData the next day's, objectNames their names. The planets come from
 * CelestialOrbitData, the other layers from the catalogue files in the assets, and MYSKY from the
 * user's rows (details). With extended, galaxyData/galaxyInfo hold the star catalogue's rows
 * (stars/stars.dat: the names of ConstellationData, then the brightest other stars) for the day and
 * the next day with myskyNames their names, and myskyDetails/myskyInfo the user's rows for the day
 * and the next day with milkyNames their names.
 */
public final class CatalogLoader {

	public final AssetManager assets;

	public String[] primaryData, secondaryData, objectNames, galaxyData, galaxyInfo,
		myskyNames, myskyDetails, myskyInfo, milkyNames;

	public CatalogLoader(AssetManager assets) {
		this.assets = assets;
	}

	/**
	 * Folder and file of the catalogue for a layer, null for PLANETS and MYSKY
	 */
	public static String[] catalogFile(SkyLayer layer) {
		switch (layer) {
			case CLO_STARS:
				return new String[] {"ClosestStars", "closest10.dat"};
			case BR_STARS:
				return new String[] {"BrightestStars", "brightest10.dat"};
			case MILKYWAY:
				return new String[] {"other", "milkyway10.dat"};
			case CLO_GALAXIES:
				return new String[] {"galaxies", "closestgal10.dat"};
			case BR_GALAXIES:
				return new String[] {"galaxies", "brightestgal10.dat"};
			case CLO_GALGROUPS:
				return new String[] {"other", "galaxygroups10.dat"};
			case CLO_SUPCLUSTERS:
				return new String[] {"other", "superclusters10.dat"};
			case UNI_EDGE:
				return new String[] {"other", "mostdistantcel10.dat"};
			default:
				return null;
		}
	}

	/**
	 * Loads the rows for date (now when useDate is false or date is null).
	 */
	public final void loadData(Calendar date, boolean useDate, boolean extended, SkyLayer layer,
		ArrayList details, boolean interpolated) {
		// EphemerisTable reads a row's date as 00:00 UTC of that day, so the rows are made for the
		// UTC day of the instant, not for the local one.
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		if (useDate && date != null)
			day.setTimeInMillis(date.getTimeInMillis());
		Calendar next = (Calendar) day.clone();
		next.add(Calendar.DATE, 1);

		if (layer == SkyLayer.PLANETS) {
			String[] today = new CelestialOrbitData().getAllPlanetData(day);
			String[] tomorrow = CelestialOrbitData.nextDayData((Calendar) day.clone());
			objectNames = new String[10];
			primaryData = new String[10];
			secondaryData = new String[10];
			for (int i = 0; i < 10; i++) {
				objectNames[i] = PlanetEphemeris.planetByIndex(i + 1).name;
				primaryData[i] = objectNames[i] + ";" + today[i + 1];
				secondaryData[i] = objectNames[i] + ";" + tomorrow[i + 1];
			}
		} else if (layer == SkyLayer.MYSKY) {
			String[][] rows = myskyRows(day, details);
			primaryData = rows[0];
			secondaryData = rows[1];
			objectNames = namesOf(primaryData);
		} else {
			String[] file = catalogFile(layer);
			primaryData = catalogRows(file[0], file[1], day);
			secondaryData = catalogRows(file[0], file[1], next);
			objectNames = namesOf(primaryData);
		}

		if (extended) {
			galaxyData = starRows(day);
			galaxyInfo = starRows(next);
			myskyNames = namesOf(galaxyData);
			String[][] rows = myskyRows(day, details);
			myskyDetails = rows[0];
			myskyInfo = rows[1];
			milkyNames = namesOf(myskyDetails);
		}
	}

	/**
	 * The rows of one catalogue file, precessed to the day and dated with it
	 */
	public final String[] catalogRows(String folder, String file, Calendar day) {
		String[] rows = new CelestialOrbitData().loadPlanetsFromAssets(assets, folder, file, day);
		ArrayList<String> out = new ArrayList<>();
		for (String row : rows)
			if (row != null && row.length() > 0)
				out.add(withDate(row, day));
		return out.toArray(new String[0]);
	}

	/**
	 * The star catalogue's rows, precessed to the day and dated with it, as catalogRows makes them
	 */
	public final String[] starRows(Calendar day) {
		double[] rotation = Ephemeris.rotationMatrix(day);
		ArrayList<String> out = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("stars/stars.dat"), "UTF-8"))) {
			reader.readLine();
			for (String row = reader.readLine(); row != null; row = reader.readLine()) {
				String[] fields = row.split(";", 4), ra = fields[1].split(" ");
				double[] position = Ephemeris.transformCoordinates(Ephemeris.parseDmsToRadians(ra[0], ra[1], ra[2]),
					Double.parseDouble(fields[2]), rotation);
				out.add(withDate(fields[0] + ";" + Ephemeris.formatDms(Math.toDegrees(position[0]) / 15) + ";" +
					position[1] + ";" + fields[3], day));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toArray(new String[0]);
	}

	/**
	 * The user's rows for the day and the next day, each the slot's own record (name;RA;
	 * declination;distance;magnitude;type;unit;property;constellation;id;flag) as the my-sky
	 * readers take it. A planet row gets the planet's computed first nine fields, any other row
	 * its catalogue position precessed to the day.
	 */
	public final String[][] myskyRows(Calendar day, ArrayList details) {
		int count = details == null ? 0 : details.size();
		String[][] rows = new String[2][count];
		for (int i = 0; i < count; i++) {
			String item = (String) details.get(i);
			String[] populated = new CelestialOrbitData().getPopulatedData((Calendar) day.clone(), item);
			if (item.split(";")[5].equals("PLANET")) {
				rows[0][i] = withRecord(populated[0], 9, item);
				rows[1][i] = withRecord(populated[1], 9, item);
			} else {
				Calendar next = (Calendar) day.clone();
				next.add(Calendar.DATE, 1);
				String row = withRecord(populated[0], 3, item);
				rows[0][i] = withDate(row, day);
				rows[1][i] = withDate(row, next);
			}
		}
		return rows;
	}

	/**
	 * The first count fields of computed, then the fields of record from count on
	 */
	public static String withRecord(String computed, int count, String record) {
		String[] fields = computed.split(";", -1), own = record.split(";", -1);
		StringBuilder row = new StringBuilder(fields[0]);
		for (int i = 1; i < own.length; i++)
			row.append(';').append(i < count ? fields[i] : own[i]);
		return row.toString();
	}

	/**
	 * "NAME;h m s;..." becomes "NAME;year-1900 month day h m s;..."
	 */
	public static String withDate(String row, Calendar day) {
		int cut = row.indexOf(';');
		return row.substring(0, cut + 1) + (day.get(Calendar.YEAR) - 1900) + " " +
			(day.get(Calendar.MONTH) + 1) + " " + day.get(Calendar.DAY_OF_MONTH) + " " +
			row.substring(cut + 1);
	}

	public static String[] namesOf(String[] rows) {
		String[] names = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			names[i] = rows[i].split(";")[0];
		return names;
	}
}
