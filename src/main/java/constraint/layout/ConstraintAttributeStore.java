/*
 * Collects attribute values by id in four growable groups: int, float, boolean and string. Each
 * group has an id array, a value array and a count of used slots. Each add method appends one pair
 * at index count, first growing both arrays of its group when they are full. Nothing here removes
 * or looks up entries, and the arrays must exist before the first add.
 */
package constraint.layout;

import java.util.Arrays;

// Parallel id/value arrays per value kind; each array doubles in size when full.
public final class ConstraintAttributeStore {

    public int[] intIds;
    public int[] intValues;
    /**
     * Number of used slots in intIds and intValues. Entries past this count are spare capacity.
     */
    public int intCount;
    public int[] floatIds;
    public float[] floatValues;
    public int floatCount;
    public int[] boolIds;
    public boolean[] boolValues;
    public int boolCount;
    public int[] stringIds;
    public String[] stringValues;
    public int stringCount;

    public final void addFloat(int id, float value) {
        int length = this.floatIds.length;
        // Growth is checked against the id array, but both arrays are copied so they keep the same
        // length. For example, with 4 slots and 4 used, both grow to 8, the pair lands at index 4
        // and the count becomes 5. A zero-length array stays empty when doubled, so each array
        // must start with at least one slot.
        if (this.floatCount >= length) {
            this.floatIds = Arrays.copyOf(this.floatIds, length * 2);
            this.floatValues = Arrays.copyOf(this.floatValues, this.floatValues.length * 2);
        }
        this.floatIds[this.floatCount] = id;
        // A repeated id is appended as a new pair, not merged with the earlier one.
        int index = this.floatCount;
        this.floatCount = index + 1;
        this.floatValues[index] = value;
    }

    public final void addInt(int id, int value) {
        int length = this.intIds.length;
        if (this.intCount >= length) {
            this.intIds = Arrays.copyOf(this.intIds, length * 2);
            this.intValues = Arrays.copyOf(this.intValues, this.intValues.length * 2);
        }
        this.intIds[this.intCount] = id;
        int index = this.intCount;
        this.intCount = index + 1;
        this.intValues[index] = value;
    }

    public final void addBoolean(int id, boolean value) {
        int length = this.boolIds.length;
        if (this.boolCount >= length) {
            this.boolIds = Arrays.copyOf(this.boolIds, length * 2);
            this.boolValues = Arrays.copyOf(this.boolValues, this.boolValues.length * 2);
        }
        this.boolIds[this.boolCount] = id;
        int index = this.boolCount;
        this.boolCount = index + 1;
        this.boolValues[index] = value;
    }

    /**
     * Takes the value before the id, the reverse of the other add methods.
     */
    public final void addString(String value, int id) {
        int length = this.stringIds.length;
        if (this.stringCount >= length) {
            this.stringIds = Arrays.copyOf(this.stringIds, length * 2);
            this.stringValues = (String[]) Arrays.copyOf(this.stringValues, this.stringValues.length * 2);
        }
        this.stringIds[this.stringCount] = id;
        int index = this.stringCount;
        this.stringCount = index + 1;
        this.stringValues[index] = value;
    }
}
