/*
 * Gathers three dated rows for one sky object and turns them into horizontal coordinates. The
 * constructor picks a source by SkyLayer: computed planet rows, the user's MYSKY record, or a .dat
 * asset list. It parses the date and the number in each row into a SunTimes, together with the
 * sidereal time at midnight today, tomorrow and yesterday. getHorizontalCoords then asks that
 * SunTimes for a transit time and declination and converts the hour angle, with the stored
 * latitude, into azimuth and altitude. The constructor changes the Calendar it is given and writes
 * static SunTimes fields shared by all instances.
 */
package app.solar2;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import app.settings.SkyLayer;

import java.util.Calendar;

import app.celestial.CelestialOrbitData;

import ephemeris.Ephemeris;

public final class PlanetWidgetData {
    public final CelestialOrbitData cache;
    public final double latitude;
    public final double longitude;
    public final String primaryData;
    public final String secondaryData;
    public final SkyLayer planetType;
    public final SunTimes calculator;

    /**
     * planetParam selects the row in the catalog layers and dayIndex the row in PLANETS. The
     * SunTimes built here becomes calculator.
     */
    public PlanetWidgetData(double latitude, double longitude, int dayIndex, String planetParam, Context context, Calendar calendar, SkyLayer planetType, String mySkyName) {
        this.cache = new CelestialOrbitData();
        this.latitude = latitude;
        this.longitude = longitude;
        this.planetType = planetType;
        // For MYSKY, mySkyName is ';'-separated and its sixth field is the object's kind, later
        // compared to "PLANET"; other layers leave it empty.
        String bodyKind = planetType.equals(SkyLayer.MYSKY) ? mySkyName.split(";")[5] : "";
        Object[] objectData = null;
        try {
            AssetManager assets = context.getAssets();
            if (planetType.equals(SkyLayer.PLANETS)) {
                // Clones are passed so the next-day and previous-day lookups work on their own
                // copies of the calendar.
                String[] allPlanetData = cache.getAllPlanetData(calendar);
                String[] nextDayData = CelestialOrbitData.nextDayData((Calendar) calendar.clone());
                String[] prevDayData = CelestialOrbitData.previousDayData((Calendar) calendar.clone());
                objectData = CelestialOrbitData.formatRow(dayIndex, allPlanetData, nextDayData, prevDayData);
            } else if (planetType.equals(SkyLayer.MYSKY)) {
                // MYSKY takes three populated strings for mySkyName from the cache and passes
                // them, with the calendar, to formatPlanetInfo.
                String[] constellationsPopulatedData = cache.getPopulatedData(calendar, mySkyName);
                objectData = CelestialOrbitData.formatPlanetInfo(calendar, mySkyName, constellationsPopulatedData[0], constellationsPopulatedData[1], constellationsPopulatedData[2]);
            } else if (planetType == SkyLayer.CLO_STARS) {
                // Catalog layers load a named asset list and pick the row that matches
                // planetParam. Layers not listed here fall back to the closest-stars list.
                String[] allPlanetData2 = cache.loadPlanetsFromAssets(assets, "ClosestStars", "closest10.dat", calendar);
                objectData = cache.findPlanetRow(calendar, planetParam, allPlanetData2, planetType);
            } else if (planetType == SkyLayer.BR_STARS) {
                String[] allPlanetData3 = cache.loadPlanetsFromAssets(assets, "BrightestStars", "brightest10.dat", calendar);
                objectData = cache.findPlanetRow(calendar, planetParam, allPlanetData3, planetType);
            } else if (planetType == SkyLayer.MILKYWAY) {
                String[] allPlanetData4 = cache.loadPlanetsFromAssets(assets, "other", "milkyway10.dat", calendar);
                objectData = cache.findPlanetRow(calendar, planetParam, allPlanetData4, planetType);
            } else if (planetType == SkyLayer.CLO_GALAXIES) {
                String[] allPlanetData5 = this.cache.loadPlanetsFromAssets(assets, "galaxies", "closestgal10.dat", calendar);
                objectData = this.cache.findPlanetRow(calendar, planetParam, allPlanetData5, planetType);
            } else if (planetType == SkyLayer.BR_GALAXIES) {
                String[] allPlanetData6 = this.cache.loadPlanetsFromAssets(assets, "galaxies", "brightestgal10.dat", calendar);
                objectData = this.cache.findPlanetRow(calendar, planetParam, allPlanetData6, planetType);
            } else if (planetType == SkyLayer.CLO_GALGROUPS) {
                String[] allPlanetData7 = this.cache.loadPlanetsFromAssets(assets, "other", "galaxygroups10.dat", calendar);
                objectData = this.cache.findPlanetRow(calendar, planetParam, allPlanetData7, planetType);
            } else if (planetType == SkyLayer.CLO_SUPCLUSTERS) {
                String[] allPlanetData8 = this.cache.loadPlanetsFromAssets(assets, "other", "superclusters10.dat", calendar);
                objectData = this.cache.findPlanetRow(calendar, planetParam, allPlanetData8, planetType);
            } else if (planetType == SkyLayer.UNI_EDGE) {
                String[] allPlanetData9 = this.cache.loadPlanetsFromAssets(assets, "other", "mostdistantcel10.dat", calendar);
                objectData = this.cache.findPlanetRow(calendar, planetParam, allPlanetData9, planetType);
            } else {
                String[] allPlanetData10 = cache.loadPlanetsFromAssets(assets, "ClosestStars", "closest10.dat", calendar);
                objectData = cache.findPlanetRow(calendar, planetParam, allPlanetData10, planetType);
            }
        } catch (Exception e) {
            Log.d("PlanetWidgetData: ",
                    "Error occured in populate ObjectsDataVars , error is:" + e.toString());
        }
        // Truncates to midnight of the same date; milliseconds are left as they were.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Date lines for today, tomorrow and yesterday: "year-1900 month day" plus formatted sidereal time
        String[] dateLines = {
            "" + (calendar.get(Calendar.YEAR) - 1900) + " " + (calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + Ephemeris.formatDms(Ephemeris.siderealTime(calendar)),
            "",
            ""
        };
        // Steps +1 and then -2, so the three lines are today, tomorrow and yesterday, and the
        // caller's calendar ends one day before its original date.
        calendar.add(Calendar.DATE, 1);
        dateLines[1] = "" + (calendar.get(Calendar.YEAR) - 1900) + " " + (calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + Ephemeris.formatDms(Ephemeris.siderealTime(calendar));
        calendar.add(Calendar.DATE, -2);
        dateLines[2] = "" + (calendar.get(Calendar.YEAR) - 1900) + " " + (calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + " " + Ephemeris.formatDms(Ephemeris.siderealTime(calendar));
        // Slots 1 to 3 hold three ';'-separated rows. Field 2 of each is a date "years-since-1900
        // month day hour minute second" and field 3 is a number parsed as Double.
        this.primaryData = (String) objectData[1];
        this.secondaryData = (String) objectData[2];
        String thirdData = (String) objectData[3];
        // The SunTimes is filled field by field below, and getHorizontalCoords relies on all of
        // them being set.
        SunTimes sunTimes = new SunTimes();
        // These equal π/180 and 180/π, the degree-to-radian and radian-to-degree factors.
        sunTimes.hourAngleScale = 0.017453292519943295;
        sunTimes.dayLengthFactor = 57.29577951308232;
        Object[] entries = new Object[3];
        entries[0] = new Object[2];
        entries[1] = new Object[2];
        entries[2] = new Object[2];
        String[] todayParts = dateLines[0].split(" ");
        // This static field is shared by all instances, so the last PlanetWidgetData built wins.
        // It gets today's line, whose last three parts must be integers: "123 3 14 10 42 7" sets
        // 2023, March (index 2), day 14, 10:42:07.
        SunTimes.yesterday = Calendar.getInstance();
        SunTimes.yesterday.set(
            Integer.parseInt(todayParts[0]) + 1900,
            Integer.parseInt(todayParts[1]) - 1,
            Integer.parseInt(todayParts[2]),
            Integer.parseInt(todayParts[3]),
            Integer.parseInt(todayParts[4]),
            Integer.parseInt(todayParts[5]));
        String[] primaryFields = this.primaryData.split(";");
        String[] primaryDate = primaryFields[2].split(" ");
        Calendar instance = Calendar.getInstance();
        // Row years count from 1900 and months from 1, so "123 3" becomes year 2023 and Calendar
        // month 2.
        int year = Integer.parseInt(primaryDate[0]) + 1900;
        int month = Integer.parseInt(primaryDate[1]) - 1;
        int day = Integer.parseInt(primaryDate[2]);
        int hour = Integer.parseInt(primaryDate[3]);
        int minute = Integer.parseInt(primaryDate[4]);
        int second = Integer.parseInt(primaryDate[5]);
        // Each entry pairs a row's Calendar with its field-3 value.
        Object[] primaryEntry = new Object[2];
        primaryEntry[0] = instance;
        instance.set(year, month, day, hour, minute, second);
        primaryEntry[1] = Double.valueOf(primaryFields[3]);
        entries[0] = primaryEntry;
        String[] tomorrowParts = dateLines[1].split(" ");
        // Static like SunTimes.yesterday; it gets tomorrow's line.
        SunTimes.tomorrow = Calendar.getInstance();
        SunTimes.tomorrow.set(
            Integer.parseInt(tomorrowParts[0]) + 1900,
            Integer.parseInt(tomorrowParts[1]) - 1,
            Integer.parseInt(tomorrowParts[2]),
            Integer.parseInt(tomorrowParts[3]),
            Integer.parseInt(tomorrowParts[4]),
            Integer.parseInt(tomorrowParts[5]));
        String[] secondaryFields = this.secondaryData.split(";");
        String[] secondaryDate = secondaryFields[2].split(" ");
        Calendar instance2 = Calendar.getInstance();
        instance2.set(
            Integer.parseInt(secondaryDate[0]) + 1900,
            Integer.parseInt(secondaryDate[1]) - 1,
            Integer.parseInt(secondaryDate[2]),
            Integer.parseInt(secondaryDate[3]),
            Integer.parseInt(secondaryDate[4]),
            Integer.parseInt(secondaryDate[5]));
        entries[1] = new Object[]{instance2, Double.valueOf(secondaryFields[3])};
        String[] previousParts = dateLines[2].split(" ");
        // Static; it gets yesterday's line, the one built after stepping back two days.
        SunTimes.dayBefore = Calendar.getInstance();
        SunTimes.dayBefore.set(
            Integer.parseInt(previousParts[0]) + 1900,
            Integer.parseInt(previousParts[1]) - 1,
            Integer.parseInt(previousParts[2]),
            Integer.parseInt(previousParts[3]),
            Integer.parseInt(previousParts[4]),
            Integer.parseInt(previousParts[5]));
        String[] thirdFields = thirdData.split(";");
        String[] thirdDate = thirdFields[2].split(" ");
        Calendar instance3 = Calendar.getInstance();
        instance3.set(
            Integer.parseInt(thirdDate[0]) + 1900,
            Integer.parseInt(thirdDate[1]) - 1,
            Integer.parseInt(thirdDate[2]),
            Integer.parseInt(thirdDate[3]),
            Integer.parseInt(thirdDate[4]),
            Integer.parseInt(thirdDate[5]));
        Object[] thirdEntry = {instance3, Double.valueOf(thirdFields[3])};
        entries[2] = thirdEntry;

        sunTimes.body = planetType;
        sunTimes.bodyKind = bodyKind;
        Object[] firstEntry = (Object[]) entries[0];
        Object[] secondEntry = (Object[]) entries[1];
        // dayStart, dayEnd and riseBaseDay take the Calendars of the primary, secondary and third
        // rows, in that order.
        sunTimes.dayStart = (Calendar) firstEntry[0];
        sunTimes.dayEnd = (Calendar) secondEntry[0];
        sunTimes.riseBaseDay = (Calendar) thirdEntry[0];
        // The rows are parsed again into new Calendar objects. noonDay, previousSetDay and
        // nextRiseDay hold the same times as dayStart, dayEnd and riseBaseDay but are separate
        // objects, so changing one does not move the other.
        Calendar[] dayCalendars = new Calendar[3];
        String[] primaryDateParts = this.primaryData.split(";")[2].split(" ");
        dayCalendars[0] = Calendar.getInstance();
        dayCalendars[0].set(
            Integer.parseInt(primaryDateParts[0]) + 1900,
            Integer.parseInt(primaryDateParts[1]) - 1,
            Integer.parseInt(primaryDateParts[2]),
            Integer.parseInt(primaryDateParts[3]),
            Integer.parseInt(primaryDateParts[4]),
            Integer.parseInt(primaryDateParts[5]));
        String[] secondaryDateParts = this.secondaryData.split(";")[2].split(" ");
        dayCalendars[1] = Calendar.getInstance();
        dayCalendars[1].set(
            Integer.parseInt(secondaryDateParts[0]) + 1900,
            Integer.parseInt(secondaryDateParts[1]) - 1,
            Integer.parseInt(secondaryDateParts[2]),
            Integer.parseInt(secondaryDateParts[3]),
            Integer.parseInt(secondaryDateParts[4]),
            Integer.parseInt(secondaryDateParts[5]));
        String[] thirdDateParts = thirdData.split(";")[2].split(" ");
        dayCalendars[2] = Calendar.getInstance();
        dayCalendars[2].set(
            Integer.parseInt(thirdDateParts[0]) + 1900,
            Integer.parseInt(thirdDateParts[1]) - 1,
            Integer.parseInt(thirdDateParts[2]),
            Integer.parseInt(thirdDateParts[3]),
            Integer.parseInt(thirdDateParts[4]),
            Integer.parseInt(thirdDateParts[5]));

        sunTimes.noonDay = dayCalendars[0];
        sunTimes.previousSetDay = dayCalendars[1];
        sunTimes.nextRiseDay = dayCalendars[2];

        // The same field-3 values go into these three fields and into the declination fields
        // below.
        sunTimes.latitude = (Double) firstEntry[1];
        sunTimes.altitudeLatitude = (Double) secondEntry[1];
        sunTimes.horizonLatitude = (Double) thirdEntry[1];
        double[] declinations = new double[3];
        declinations[0] = Double.valueOf(this.primaryData.split(";")[3]);
        declinations[1] = Double.valueOf(this.secondaryData.split(";")[3]);
        double lastDeclination = declinations[2] = Double.valueOf(thirdData.split(";")[3]);
        sunTimes.declinationStart = declinations[0];
        sunTimes.declinationEnd = declinations[1];
        sunTimes.declinationMid = lastDeclination;

        this.calculator = sunTimes;
    }

    /**
     * Returns {azimuth, altitude} in radians for the given moment. The SunTimes supplies the
     * transit time and declination, and the hour angle comes from the time difference to that
     * transit at this longitude.
     */
    public final Double[] getHorizontalCoords(Calendar calendar, boolean addZoneOffset) {
        Double d = this.longitude;
        Double d2 = this.latitude;
        SunTimes sc = this.calculator;
        Calendar transitTime;
        Double declination;
        // Planets, and MYSKY objects whose kind is "PLANET", use the true mode of timeAndValueAt.
        if (this.planetType.equals(SkyLayer.PLANETS) || sc.bodyKind.equals("PLANET")) {
            Object[] calculateTimeDegDec = sc.timeAndValueAt(calendar, true);
            transitTime = (Calendar) calculateTimeDegDec[0];
            declination = (Double) calculateTimeDegDec[1];
        } else {
            Object[] calculateTimeDegDec2 = sc.timeAndValueAt(calendar, false);
            transitTime = (Calendar) calculateTimeDegDec2[0];
            declination = (Double) calculateTimeDegDec2[1];
        }
        // The shift comes after timeAndValueAt, so only the hour-angle step sees the shifted time.
        if (addZoneOffset) {
            // DST_OFFSET and ZONE_OFFSET are in milliseconds. The offset is added in whole minutes,
            // so a +5:30 zone adds 330 minutes. The calendar passed in is changed.
            calendar.add(Calendar.MINUTE, (calendar.get(Calendar.DST_OFFSET) + calendar.get(Calendar.ZONE_OFFSET)) / 60000);
        }
        // Hour angle in radians, then conversion to azimuth and altitude
        Double hourAngle = Double.valueOf(Math.toRadians(Ephemeris.timeDifference(calendar, d.doubleValue(), transitTime) * 15.0d));
        // Math.sin and Math.cos take radians, so latitude (d2) and declination are used as
        // radians. x is the northward and y the eastward component, so the azimuth counts from
        // north toward east, within −π to π.
        Double x = Double.valueOf((Math.cos(d2.doubleValue()) * Math.sin(declination.doubleValue())) - ((Math.sin(d2.doubleValue()) * Math.cos(declination.doubleValue())) * Math.cos(hourAngle.doubleValue())));
        Double y = Double.valueOf(((-Math.cos(declination.doubleValue())) * Math.sin(hourAngle.doubleValue())));
        Double azimuth = Double.valueOf(Math.atan2(y.doubleValue(), x.doubleValue()));
        // horizontal is the length of the horizontal projection and is never negative, so atan2
        // keeps the altitude between −π/2 and π/2.
        Double horizontal = Double.valueOf(Math.sqrt(Math.pow(y.doubleValue(), 2.0d) + Math.pow(x.doubleValue(), 2.0d)));
        return new Double[]{
            azimuth,
            Double.valueOf(Math.atan2(Double.valueOf((Math.sin(d2.doubleValue()) * Math.sin(declination.doubleValue())) + (Math.cos(d2.doubleValue()) * Math.cos(declination.doubleValue())) * Math.cos(hourAngle.doubleValue())).doubleValue(), horizontal.doubleValue()))
        };
    }
}
