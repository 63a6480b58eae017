package app.util;

/**
 * Helpers for enum values that are stored as 1-based ints: the 0-based position of such a value,
 * and the test of one value against another.
 */
public final class BitFlags {

	private BitFlags() {
	}

	/**
	 * 0-based position of a value stored 1-based, so 1 gives 0.
	 */
	public static int ordinal(final int value) {
		return value - 1;
	}

	public static int get(final int value) {
		return ordinal(value);
	}

	public static int index(final int value) {
		return ordinal(value);
	}

	public static int indexOf(final int value) {
		return ordinal(value);
	}

	public static int resolve(final int value) {
		return ordinal(value);
	}

	/**
	 * True when the stored value is the given one.
	 */
	public static boolean has(final int value, final int expected) {
		return value == expected;
	}

	public static boolean isSet(final int value, final int expected) {
		return has(value, expected);
	}
}
