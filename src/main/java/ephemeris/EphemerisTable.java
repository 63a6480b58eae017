/*
 * Parses text rows of the form "key;date;value" into two maps from key to a pair of UTC Calendar
 * and Double. It then answers a query for a key in one of two ways: it returns the start row as
 * stored, or it moves linearly from the start row toward the end row by the fraction of a UTC day
 * that has passed since midnight of the start row's date. Every query overwrites the same result
 * array and the public fields from spanMillis to valueDelta. Callers must read the returned array
 * before making another call.
 */
package ephemeris;

import app.common.AppUtils;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import app.settings.SkyLayer;

public final class EphemerisTable {

  /**
   * Each value is an Object[2] holding a cloned UTC Calendar and a Double; a key that appears
   * twice keeps its last row.
   */
  public final HashMap startTable;
  public final HashMap endTable;
  /**
   * The same array instance is returned by interpolate and startAt, so its two slots change on the
   * next call.
   */
  public final Object[] result;

  /**
   * These hold the intermediate values of the latest interpolate call; startAt and the MYSKY
   * shortcut also set startValue.
   */
  public long spanMillis;
  public Float elapsedMs;
  public Float dayFraction;
  public Double startValue;
  public Double valueDelta;

  public EphemerisTable(boolean isSynthetic, String[] startRows, String[] endRows) {

    startTable = new HashMap();
    endTable = new HashMap();
    result = new Object[2];

    Object[] entry;
    String[] fields, dateFields;
    String key;
    Calendar calendar;
    int count;

    startTable.clear();
    endTable.clear();
    // Each row needs at least three ';' fields, and the second needs six space-separated integers;
    // otherwise split or parseInt throws an index or number-format exception.
    count = startRows.length;

    for (int i = 0; i < count; ++i) {

      entry = new Object[2];
      fields = startRows[i].split(";");
      key = fields[0];

      // date fields: years since 1900, month (1-12), day, hour, minute, second
      dateFields = fields[1].split(" ");

      // set() below leaves MILLISECOND alone, so each stored time keeps the millisecond of the
      // moment the row was parsed.
      calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

      // set calendar
      calendar.set(Integer.parseInt(dateFields[0]) + 1900,
          Integer.parseInt(dateFields[1]) - 1,
          Integer.parseInt(dateFields[2]),
          Integer.parseInt(dateFields[3]),
          Integer.parseInt(dateFields[4]),
          Integer.parseInt(dateFields[5])
      );

      // entry: time of the row and its value
      entry[0] = calendar.clone();
      entry[1] = Double.valueOf(fields[2]);

      // populate table by key
      startTable.put(key, entry);
    }

    // When isSynthetic is true, endTable stays empty, so interpolate reaches endTable.get and
    // throws NullPointerException unless the MYSKY shortcut returns first.
    if (!isSynthetic) {

      // the end rows are read with the count of the start rows
      for (int i = 0; i < count; ++i) {

        entry = new Object[2];
        fields = endRows[i].split(";");
        key = fields[0];

        dateFields = fields[1].split(" ");
        calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        calendar.set(Integer.parseInt(dateFields[0]) + 1900,
            Integer.parseInt(dateFields[1]) - 1,
            Integer.parseInt(dateFields[2]),
            Integer.parseInt(dateFields[3]),
            Integer.parseInt(dateFields[4]),
            Integer.parseInt(dateFields[5])
        );

        entry[0] = calendar.clone();
        entry[1] = Double.valueOf(fields[2]);

        endTable.put(key, entry);
      }
    }
  }

  public final Object[] interpolate(String name, boolean stabilizeMoon, Calendar target, SkyLayer layer) {

    Calendar startCal;
    Calendar endCal;
    Calendar midnight;
    Calendar now;
    // A null layer throws here, before any lookup.
    boolean mySky = layer.equals(SkyLayer.MYSKY);

    // A MYSKY query for a name that AppUtils.isPlanetName rejects returns the stored start row
    // unchanged and needs no end row.
    if (mySky && !AppUtils.isPlanetName(name)) {
      result[0] = ((Calendar) ((Object[]) startTable.get(name))[0]).clone();
      result[1] = startValue = (Double) ((Object[]) startTable.get(name))[1];
      return result;
    }

    // This clone lets the time shift further down leave the stored Calendar untouched.
    startCal = (Calendar) ((Calendar) ((Object[]) startTable.get(name))[0]).clone();
    endCal = (Calendar) ((Calendar) ((Object[]) endTable.get(name))[0]).clone();

    // The span keeps the full difference when both times share a day of year, or when their hours
    // are 23 and 0 in either order; otherwise one day is subtracted. For example, 0h on day N and
    // 0h on day N+2 give two days minus one, which is 86 400 000 ms. DAY_OF_YEAR ignores the year.
    if ((startCal.get(Calendar.HOUR_OF_DAY) == 23 && endCal.get(Calendar.HOUR_OF_DAY) == 0)
        || (startCal.get(Calendar.HOUR_OF_DAY) == 0 && endCal.get(Calendar.HOUR_OF_DAY) == 23)
        || startCal.get(Calendar.DAY_OF_YEAR) == endCal.get(Calendar.DAY_OF_YEAR)) {

      spanMillis = endCal.getTimeInMillis() - startCal.getTimeInMillis();
    } else {
      spanMillis = endCal.getTimeInMillis() - startCal.getTimeInMillis() - 86400000L;
    }

    now = Calendar.getInstance();
    midnight = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

    midnight.set(
        startCal.get(Calendar.YEAR),
        startCal.get(Calendar.MONTH),
        startCal.get(Calendar.DAY_OF_MONTH),
        0, 0, 0);

    // target is only read when stabilizeMoon is true. Either instant is absolute, so the default
    // time zone of now does not matter.
    if (!stabilizeMoon) {

      elapsedMs = (float) (now.getTimeInMillis() - midnight.getTimeInMillis());
    } else {
      elapsedMs = (float) (target.getTimeInMillis() - midnight.getTimeInMillis());
    }

    // linear interpolation by the fraction of the day elapsed since midnight UTC
    dayFraction = elapsedMs / 8.64E7f;

    // Worked example: 6 h after midnight gives elapsedMs 21 600 000 and dayFraction 0.25; with
    // spanMillis 86 400 000 the offset is 21 600 000 ms. The fraction is not clamped, so later
    // than one day extrapolates.
    int offset = (int) (dayFraction * spanMillis);

    // A shift under one second leaves the start time as it is.
    if (Math.abs(offset) >= 1000) {
      startCal.add(Calendar.MILLISECOND, offset);
    }
    result[0] = startCal.clone();
    startValue = (Double) ((Object[]) startTable.get(name))[1];
    valueDelta = (Double) ((Object[]) endTable.get(name))[1] - startValue;

    // Subtracting the negated delta equals start plus delta times fraction; start 10.0, end 14.0
    // and fraction 0.25 give 11.0.
    result[1] = startValue - -valueDelta * dayFraction.floatValue();

    return result;
  }

  /**
   * Returns the start row for the key even when no end row exists; an unknown key throws
   * NullPointerException.
   */
  public final Object[] startAt(String key) {
    result[0] = ((Calendar) ((Object[]) startTable.get(key))[0]).clone();
    result[1] = startValue = (double) ((Object[]) startTable.get(key))[1];
    return result;
  }
}
