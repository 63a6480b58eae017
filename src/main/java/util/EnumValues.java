package util;

/**
 * Values of an enum that is stored as 1-based ints (see app.util.BitFlags): values(3) is 1, 2, 3.
 * The switch maps size their tables by it.
 */
public final class EnumValues {

	private EnumValues() {
	}

	public static int[] values(final int count) {
		final int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = i + 1;
		}
		return values;
	}
}
