package app.data;

/**
 * The period of one value of a stored metric series: a day (keys yyyyMMdd) or a month (keys yyyyMM).
 */
public enum Period {
    DATE,
    MONTH
}
