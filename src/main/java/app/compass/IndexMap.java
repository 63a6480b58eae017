package app.compass;

import util.EnumValues;

/* Lookup table from the ordinals of a three-valued enum to switch indices */
public abstract class IndexMap {

	public static final int[] ORDINAL_MAP;

	static {
		// Ordinals 0, 2 and 1 map to cases 1, 2 and 3; other entries stay 0.
		int[] indices = new int[EnumValues.values(3).length];
		try {
			indices[0] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			indices[2] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			indices[1] = 3;
		} catch (NoSuchFieldError e) {
		}
		ORDINAL_MAP = indices;
	}

}
