/*
 * Models one typed layout attribute, read from XML or set directly. It has separate fields for
 * int, float, string, boolean and resource-reference values, plus a type code that chooses among
 * them. parseAttributes reads one attribute element into a new instance and puts it in the
 * caller's map under its name. setValue stores a boxed value in the field its type selects, so
 * type must be set before setValue is called.
 */
package constraint.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

import app.util.BitFlags;

public final class ConstraintAttribute {
    /**
     * Only parseAttributes sets this, from the custom-name attribute. The copying constructor
     * leaves it false.
     */
    public boolean custom = false;
    public int intValue;
    public float floatValue;
    public String stringValue;
    public boolean booleanValue;
    public int referenceValue;
    /**
     * parseAttributes writes a code from 1 to 8 here. setValue passes it through BitFlags.indexOf
     * before choosing a field.
     */
    public int type;

    /**
     * Copies only the type from attribute, then stores obj under that type. obj must be the boxed
     * class that type expects, or setValue throws ClassCastException. All other fields, custom
     * included, keep their defaults.
     */
    public ConstraintAttribute(ConstraintAttribute attribute, Object obj) {
        this.type = attribute.type;
        setValue(obj);
    }

    // Reads one attribute definition from XML and stores it in the map under its name.
    public static void parseAttributes(Context context, XmlResourceParser xmlResourceParser, HashMap hashMap) {
        // Every local starts empty, so an element that lacks a name or a value leaves the map
        // unchanged.
        String attributeName = null;
        int attributeType = 0;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), PaintSet.customAttributeAttrs);
        int indexCount = obtainStyledAttributes.getIndexCount();
        int i = 0;
        boolean custom = false;
        Object value = null;
        // Visits only the attributes present on the element. If the element has several value
        // attributes, the last one read wins, because each overwrites type and value.
        while (i < indexCount) {
            int nextType;
            boolean nextCustom;
            Object nextValue;
            int index = obtainStyledAttributes.getIndex(i);
            // Index positions refer to PaintSet.customAttributeAttrs. A name from index 0 gets its
            // first letter upper-cased, so "alpha" becomes "Alpha". A name from index 10 is kept
            // as written and also sets custom.
            if (index == 0) {
                attributeName = obtainStyledAttributes.getString(index);
                if (attributeName != null && attributeName.length() > 0) {
                    attributeName = Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1);
                }
                nextType = attributeType;
                nextCustom = custom;
                nextValue = value;
            } else if (index == 10) {
                attributeName = obtainStyledAttributes.getString(index);
                nextType = attributeType;
                nextCustom = true;
                nextValue = value;
            } else if (index == 1) {
                nextType = 6;
                nextCustom = custom;
                nextValue = Boolean.valueOf(obtainStyledAttributes.getBoolean(index, false));
            } else if (index == 3) {
                nextType = 3;
                nextCustom = custom;
                nextValue = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
            } else if (index == 2) {
                nextType = 4;
                nextCustom = custom;
                nextValue = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
            } else if (index == 7) {
                nextType = 7;
                nextCustom = custom;
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the dimension returned by getDimension
                // is treated as dp and multiplied by the display density. For example, 10 at
                // density 2.0 is stored as 20.0.
                nextValue = Float.valueOf(TypedValue.applyDimension(1, obtainStyledAttributes.getDimension(index, 0.0f), context.getResources().getDisplayMetrics()));
            } else if (index == 4) {
                nextType = 7;
                nextCustom = custom;
                // Unlike index 7, this stores the dimension exactly as getDimension returns it, in
                // pixels.
                nextValue = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
            } else if (index == 5) {
                nextType = 2;
                nextCustom = custom;
                // A value that is missing or unreadable falls back to NaN here, to -1 for integers
                // and to 0 for colors.
                nextValue = Float.valueOf(obtainStyledAttributes.getFloat(index, Float.NaN));
            } else if (index == 6) {
                nextType = 1;
                nextCustom = custom;
                nextValue = Integer.valueOf(obtainStyledAttributes.getInteger(index, -1));
            } else if (index == 9) {
                nextType = 5;
                nextCustom = custom;
                nextValue = obtainStyledAttributes.getString(index);
            } else if (index != 8) {
                nextType = attributeType;
                nextCustom = custom;
                nextValue = value;
            } else {
                // Takes a resource id when the attribute references one, otherwise its plain
                // integer value, and otherwise -1.
                int resourceId = obtainStyledAttributes.getResourceId(index, -1);
                if (resourceId == -1) {
                    resourceId = obtainStyledAttributes.getInt(index, -1);
                }
                nextCustom = custom;
                nextValue = Integer.valueOf(resourceId);
                nextType = 8;
            }
            i++;
            custom = nextCustom;
            value = nextValue;
            attributeType = nextType;
        }
        // Nothing is stored unless both a name and a value were found. An existing entry with the
        // same name is replaced by HashMap.put.
        if (!(attributeName == null || value == null)) {
            ConstraintAttribute constraintAttribute = new ConstraintAttribute();
            constraintAttribute.type = attributeType;
            constraintAttribute.custom = custom;
            constraintAttribute.setValue(value);
            hashMap.put(attributeName, constraintAttribute);
        }
        // The TypedArray is released whether or not an entry was stored, and it must not be read
        // after this.
        obtainStyledAttributes.recycle();
    }

    // Stores the value in the field that matches the attribute type.
    public final void setValue(Object obj) {
        // The field is chosen by BitFlags.indexOf(type), not by type itself. A boxed value of the
        // wrong class throws ClassCastException, and a null throws NullPointerException in every
        // branch except the string one. Codes with no matching case leave all fields untouched.
        switch (BitFlags.indexOf(this.type)) {
            case 0:
                this.intValue = ((Integer) obj).intValue();
                return;
            case 1:
                this.floatValue = ((Float) obj).floatValue();
                return;
            case 2:
            case 3:
                this.referenceValue = ((Integer) obj).intValue();
                return;
            case 4:
                this.stringValue = (String) obj;
                return;
            case 5:
                this.booleanValue = ((Boolean) obj).booleanValue();
                return;
            case 6:
                this.floatValue = ((Float) obj).floatValue();
                return;
            case 7:
                this.intValue = ((Integer) obj).intValue();
                return;
            default:
                return;
        }
    }

    public ConstraintAttribute() {
    }
}
