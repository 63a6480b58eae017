/*
 * Builds the heads-up display's vertex data by writing coloured, textured quads into the shared
 * float array vertices, one 32-float slot per glyph at fixed offsets. Each public writer owns a
 * fixed run of adjacent slots: updateDate from offset 64 to 640, updateWindDisplay from 640 to
 * 896, drawPlanetName from 896 to 1632, drawBanner from 1632 and drawLabel from 2784 to 3520. All
 * writers go through drawGlyph or the put methods, which turn one character, digit or symbol into
 * four vertices using the static glyphScale and screenAspect and the current base or highlight
 * colour. updateDate and updateWindDisplay remember what they last drew and rewrite only the
 * glyphs that changed, so nothing else may overwrite their slots between calls. The vertices array
 * must already exist and hold at least 3520 floats before any writer runs.
 */
package app.hud;

import app.planet2.Utils;
import app.ui.TextFormat;
import java.util.Calendar;

/**
 * Fills a vertex array with textured quads for the HUD text.
 *
 * <p>Every glyph is one quad of four vertices and takes 32 floats. Each vertex
 * holds x, y, u, v, red, green, blue and one extra value (0 for most glyphs,
 * a caller-supplied value for digits and some separators). Glyph slots are
 * addressed by their float offset into {@link #vertices}.
 */
public final class HudMesh {

    /** Layout factor added to the glyph size when spacing glyphs. */
    public static float screenAspect;

    /** Half-size of a glyph quad at scale 1. */
    public static float glyphScale;

    public boolean enabled;

    /**
     * Output buffer shared by every writer; slot n starts at float n * 32. drawLabel writes the
     * highest offsets, ending at 3520, so a shorter array makes that writer throw
     * ArrayIndexOutOfBoundsException. No method here allocates or resizes it, so it must be set
     * before the first draw call.
     */
    public float[] vertices;
    public short[] indices;
    public int vertexIndex;

    /**
     * Used when a writer gets highlight false, and always by putQuadLarge, putQuadMiddle,
     * putDegreeSymbol and drawChar. The values are copied into each vertex when the glyph is
     * written. Changing them later recolours only glyphs written afterwards, and fields that the
     * change detection in updateDate skips keep their old colour.
     */
    public float baseR, baseG, baseB;
    /**
     * Used by every glyph that updateWindDisplay and drawLabel write, since both pass highlight
     * true. The values are copied into the vertices in the same way as the base colour, so the
     * same rule about later changes applies.
     */
    public float highlightR, highlightG, highlightB;
    public float lineWidth;
    public float lineHeight;
    public float gap;

    public float sizeX;
    public float sizeY;
    public float spacing;
    public float offsetX;
    public float offsetY;

    /**
     * Holds the Calendar from the previous updateDate call; the next call compares it field by
     * field. updateDate stores the reference it receives. A caller that mutates one Calendar and
     * passes that same object every time therefore compares it with itself, and no field is ever
     * redrawn.
     */
    public Calendar lastDate;
    /** True once the initial full draw of all date glyphs has been done. */
    public boolean initialized;

    /** Cached last wind/heading values for change detection. */
    public int lastWind;
    /**
     * Holds the heading after a negative value has been shifted by 360, so a call with -45 stores
     * 315. Both this field and lastWind start at 0, so a first call with heading 0 or wind 0
     * leaves the matching slots as they were.
     */
    public int lastHeading;
    /** Cached last compass string for change detection. */
    public String lastCompass;

    // ── Helpers ───────────────────────────────────────────────────────────

    /**
     * Splits an integer into two digits. If {@code num} is at least 10,
     * returns its first two decimal digits; otherwise returns
     * {@code [0, num]}.
     *
     * @param num the number to split
     * @return an array of two digits
     */
    public static int[] splitDigits(int num) {
        // Examples: 37 gives [3, 7] and 5 gives [0, 5]. 123 gives [1, 2], because only the first
        // two characters of the decimal string are read. A negative number such as -4 takes the
        // else branch and gives [0, -4]. The callers pass month, day, hour, minute and second,
        // which all stay below 100.
        final int digits[] = new int[2];
        if (num >= 10) {
            // The digits come from the decimal string, so for num from 10 to 99 index 0 is the
            // tens digit and index 1 the units digit, with no arithmetic on the value.
            digits[0] = Integer.parseInt(String.valueOf(num).substring(0,1));
            digits[1] = Integer.parseInt(String.valueOf(num).substring(1,2));
        } else {
            digits[0] = 0;
            digits[1] = num;
        }
        return digits;
    }

    /**
     * Writes a centred name of up to 23 characters into the glyph slots
     * starting at offset 896. "SATURNUS" is shown as "SATURN".
     *
     * @param name the name string
     */
    public void drawPlanetName(String name) {
        // The rename happens before the empty-string check. A null name throws
        // NullPointerException here at the first equals call.
        if(name.equals("SATURNUS")) {
            name = "SATURN";
        }
        // Offset 896 is slot 28. The 23 slots end at offset 1632, exactly where drawBanner's
        // region begins, so the glyph count here cannot grow unless that region moves.
        int glyphIndex = 896;

        // An empty name blanks all 23 slots and so removes whatever name was drawn before.
        if (name.equals("")) {
            int gi = glyphIndex;
            for (int gc = 0; gc < 23; gc++) {
                clearGlyph(gi);
                gi += 32;
            }
        } else {
            int nameLen = name.length();
            // Names longer than 23 characters keep only their first 23; the characters after that
            // are never drawn.
            int characters = nameLen <= 23 ? nameLen : 23;
            // Slots not needed for characters are blanked first, and the characters then fill the
            // slots after them. For a four-letter name, remainder is 19: slots from 896 through
            // 1472 are cleared and the letters go to offsets 1504, 1536, 1568 and 1600.
            int remainder = 23 - characters;
            if (characters % 2 == 0) {
                int gi = glyphIndex;
                for (int r = 0; r < remainder; r++) {
                    clearGlyph(gi);
                    gi += 32;
                }
                // With an even count, positions start at -characters / 2 and skip 0, so four
                // characters use -2, -1, 1 and 2. The text then straddles the centre with no glyph
                // on it.
                int charNumber = -characters / 2;
                int gi2 = gi;
                for (int i = 0; i < characters; i++) {
                    float offset = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, charNumber);
                    // Position 0 is skipped in this branch, so the sign passed to adjustOffset is
                    // always -1 or +1 and never 0.
                    float sign = Math.signum(charNumber);
                    float offsetY = TextFormat.adjustOffset(HudMesh.glyphScale, screenAspect, sign, 2f, offset);
                    // Every character of the name gets the same posX, so the whole name sits on
                    // one line. The characters are spread out only by the posY value computed from
                    // their position index.
                    float ox = -(glyphScale * 2.8f + 0.5f);
                    // A character outside A to Z, 0 to 9 and the two brackets, such as a lowercase
                    // letter or a space, reaches drawGlyph's default and leaves a blank slot. The
                    // name is always drawn in the base colour.
                    drawGlyph(name.charAt(i), gi2, ox, offsetY, false);
                    gi2 += 32;
                    charNumber++;
                    // even-length text has no glyph at the centre position
                    if(charNumber == 0) {
                        charNumber++;
                    }
                }
            } else {
                int gi = glyphIndex;
                for (int r = 0; r < remainder; r++) {
                    clearGlyph(gi);
                    gi += 32;
                }
                // With an odd count, positions start at -(characters - 1) / 2, so five characters
                // use -2 to 2 and the middle character sits at position 0.
                int charNumber = -(characters - 1) / 2;
                int gi2 = gi;
                for (int i = 0; i < characters; i++) {
                    float offset = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, charNumber);
                    float ox = -(glyphScale * 2.8f + 0.5f);
                    // Unlike the even branch, this branch uses the raw centerOffset value without
                    // passing it through adjustOffset.
                    drawGlyph(name.charAt(i), gi2, ox, offset, false);
                    gi2 += 32;
                    charNumber++;
                }
            }
        }
    }

    /**
     * Sign glyph shown for a positive magnitude and for a non-positive wind.
     */
    public void putHalfQuadLeft(float size, float posX, float posY, int idx, boolean highlight) {
        // Every quad writer in this class emits its four vertices in the same order around the
        // centre: (-half, +half), (-half, -half), (+half, -half), (+half, +half). The u coordinate
        // changes between the posY sides and v between the posX sides, so texture u follows the
        // direction in which text advances.
        float m;
        float[] data = vertices;
        float red, green, blue;
        // The colour is chosen once per call and written into all four vertices, so a single glyph
        // never mixes base and highlight colours.
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        // The size factor scales the square quad. With size 0.9 and glyphScale 0.05, half is 0.045
        // and the quad spans 0.09 in each direction around (posX, posY).
        float half = size * glyphScale;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = 0.25f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        // The eighth float is fixed at 0 for this glyph, unlike putArrowHead and putDigit, which
        // take it from the caller.
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.1875f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.1875f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        m = half;
        data[idx++] = posX + m;
        data[idx++] = posY + m;
        data[idx++] = 0.25f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Writes the decimal point glyph in the base colour.
     *
     * @param posX X offset of the glyph center
     * @param posY Y offset of the glyph center
     * @param idx  starting offset in the vertex array
     */
    public void putQuadLarge(float posX, float posY, int idx) {
        // This writer has no highlight or scale parameter. It always uses the base colour and 0.85
        // times glyphScale, which matches the 0.85-scale digits it sits between in drawBanner's
        // MAG and DIST values.
        float[] data = vertices;
        float red = baseR;
        float green = baseG;
        float blue = baseB;
        // With glyphScale 0.05, half is 0.0425, the same as a digit written by putDigit at scale
        // 0.85.
        float half = glyphScale * 0.85f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        // Its atlas cell runs from u 0.375 to 0.4125. At 0.0375 it is narrower than the
        // 0.0625-wide digit cells, while the quad on screen stays square.
        data[idx++] = 0.4125f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.375f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.375f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + half;
        data[idx++] = 0.4125f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Closing bracket glyph ')', scaled by {@code scale}.
     */
    public void putQuadSmall(float scale, float posX, float posY, int idx, boolean highlight) {
        // drawGlyph passes scale 1 for ')'. drawBanner passes 0.85 to close each title, the MAG
        // value and the DIST unit.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        // The scale multiplies glyphScale directly, so at 0.85 and glyphScale 0.05 the half size
        // is 0.0425.
        float half = glyphScale * scale;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = 0.125f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.0625f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.0625f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        m = half;
        data[idx++] = posX + m;
        data[idx++] = posY + m;
        data[idx++] = 0.125f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Letter 'S'.
     */
    public void putQuadHalfBottom(float posX, float posY, int idx, boolean highlight) {
        // Besides drawGlyph's 'S', updateWindDisplay calls this directly for the S in S, SE and
        // SW, always in the highlight colour. There is no scale parameter, so it is always drawn
        // at glyphScale.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        // The factor is fixed at 1, as for every letter writer here; only digits, brackets and the
        // sign glyphs can be scaled.
        float half = glyphScale * 1f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = 0.25f;
        data[idx++] = 0.75f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.1875f;
        data[idx++] = 0.75f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.1875f;
        data[idx++] = 0.875f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        m = half;
        data[idx++] = posX + m;
        data[idx++] = posY + m;
        data[idx++] = 0.25f;
        data[idx++] = 0.875f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Letter 'W'.
     */
    public void putQuadHalfTop(float posX, float posY, int idx, boolean highlight) {
        // Called by drawGlyph for 'W' and directly by updateWindDisplay for the W in W, NW and SW.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        // Its cell runs from u 0.4375 to 0.515625, a width of 0.078125, wider than the 0.0625 step
        // used by most cells on its row.
        data[idx++] = 0.515625f;
        data[idx++] = 0.75f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.4375f;
        data[idx++] = 0.75f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.4375f;
        data[idx++] = 0.875f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        m = half;
        data[idx++] = posX + m;
        data[idx++] = posY + m;
        data[idx++] = 0.515625f;
        data[idx++] = 0.875f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Draws a single glyph in the base colour.
     */
    public void drawChar(char ch, int vStart, float posX, float posY) {
        // drawBanner uses this for its title and unit letters. The highlight flag is fixed to
        // false, so banner letters never take the highlight colour.
        drawGlyph(ch, vStart, posX, posY, false);
    }

    /**
     * Looks up a character in the glyph table and writes the quad into the
     * vertex array starting at the given offset. Unknown characters are
     * blanked.
     *
     * @param ch        the character to render (A–Z, 0–9, (, ))
     * @param vStart    starting offset in the vertex array
     * @param posX       X offset of the glyph center
     * @param posY       Y offset of the glyph center
     * @param highlight when true, use the highlight colour instead of the base colour
     */
    public void drawGlyph(char ch, int vStart, float posX, float posY, boolean highlight) {
        // Every case writes exactly one quad at scale 1 into the 32 floats starting at vStart, so
        // the caller can always advance by 32 after the call. Some letters go through helper
        // methods and others are written inline below; both produce the same vertex layout and
        // differ only in atlas coordinates.
        switch (ch) {
            case '(':
                putQuadThin(1f, posX, posY, vStart, highlight);
                break;
            case ')':
                putQuadSmall(1f, posX, posY, vStart, highlight);
                break;
            case '1':
                // Digits go through putDigit with scale 1 and 0 as the extra value. They sample
                // the same atlas cell that updateDate uses with extra value 1.
                putDigit(vStart, 1f, posX, posY, 1, 0f, highlight);
                break;
            case '2':
                putDigit(vStart, 1f, posX, posY, 2, 0f, highlight);
                break;
            case '3':
                putDigit(vStart, 1f, posX, posY, 3, 0f, highlight);
                break;
            case '4':
                putDigit(vStart, 1f, posX, posY, 4, 0f, highlight);
                break;
            case '5':
                putDigit(vStart, 1f, posX, posY, 5, 0f, highlight);
                break;
            case '6':
                putDigit(vStart, 1f, posX, posY, 6, 0f, highlight);
                break;
            case '7':
                putDigit(vStart, 1f, posX, posY, 7, 0f, highlight);
                break;
            case '8':
                putDigit(vStart, 1f, posX, posY, 8, 0f, highlight);
                break;
            case '9':
                putDigit(vStart, 1f, posX, posY, 9, 0f, highlight);
                break;
            case '0':
                putDigit(vStart, 1f, posX, posY, 0, 0f, highlight);
                break;
            case 'A':
                // The letter helpers take posX, posY and then vStart, while drawGlyph takes vStart
                // before the positions. The order changes here.
                putLetterA(posX, posY, vStart, highlight);
                break;
            case 'B':
                putLetterB(posX, posY, vStart, highlight);
                break;
            case 'C':
                putLetterC(posX, posY, vStart, highlight);
                break;
            case 'D':
                putLetterD(posX, posY, vStart, highlight);
                break;
            case 'E':
                putLetterE(posX, posY, vStart, highlight);
                break;
            case 'F':
                putLetterF(posX, posY, vStart, highlight);
                break;
            case 'G':
                putLetterG(posX, posY, vStart, highlight);
                break;
            case 'H':
                putLetterH(posX, posY, vStart, highlight);
                break;
            case 'I':
                putLetterI(posX, posY, vStart, highlight);
                break;
            case 'J':
                putLetterJ(posX, posY, vStart, highlight);
                break;
            case 'K':
                putLetterK(posX, posY, vStart, highlight);
                break;
            case 'L':
                putLetterL(posX, posY, vStart, highlight);
                break;
            // The braces give this case its own scope, so the following inline cases can declare
            // data, red and half again under the same names.
            case 'M': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                // M's cell runs from u 0.3125 to 0.38125 on the v 0.625 to 0.75 row. At 0.06875 it
                // is wider than the 0.0625 step of its neighbours.
                data[vStart++] = 0.38125f;
                data[vStart++] = 0.625f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.3125f;
                data[vStart++] = 0.625f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.3125f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.38125f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            case 'N':
                putLetterN(posX, posY, vStart, highlight);
                break;
            // O shares the v 0.625 to 0.75 row with H to N and takes u 0.4375 to 0.5, the last
            // cell used on that row.
            case 'O': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.5f;
                data[vStart++] = 0.625f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.4375f;
                data[vStart++] = 0.625f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.4375f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.5f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // P starts the next atlas row, v 0.75 to 0.875, at u 0. Q to W continue along that
            // row, mostly in steps of 0.0625.
            case 'P': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.0625f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.0625f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // Q's cell runs from u 0.0625 to 0.125 on the P row.
            case 'Q': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.125f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.0625f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.0625f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.125f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // R's cell runs from u 0.125 to 0.1875. S follows it at u 0.1875 to 0.25 through
            // putQuadHalfBottom.
            case 'R': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.1875f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.125f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.125f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.1875f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            case 'S':
                putQuadHalfBottom(posX, posY, vStart, highlight);
                break;
            // T's cell runs from u 0.25 to 0.30625. At 0.05625 it is narrower than its neighbours,
            // while the quad itself stays square.
            case 'T': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.30625f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.25f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.25f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.30625f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // U's cell runs from u 0.3125 to 0.375 on the P row.
            case 'U': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.375f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.3125f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.3125f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.375f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // V's cell runs from u 0.375 to 0.4375. W continues from 0.4375 through
            // putQuadHalfTop.
            case 'V': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.4375f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.375f;
                data[vStart++] = 0.75f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.375f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.4375f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            case 'W':
                putQuadHalfTop(posX, posY, vStart, highlight);
                break;
            // X opens the last atlas row, v 0.875 to 1.0, at u 0. Y and Z follow in steps of
            // 0.0625.
            case 'X': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.0625f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0f;
                data[vStart++] = 1.0f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.0625f;
                data[vStart++] = 1.0f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // Y's cell runs from u 0.0625 to 0.125 on the last row.
            case 'Y': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.125f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.0625f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.0625f;
                data[vStart++] = 1.0f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.125f;
                data[vStart++] = 1.0f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // Z's cell runs from u 0.125 to 0.1875. It is the last letter cell on that row.
            case 'Z': {
                float m;
                float[] data = vertices;
                float red, green, blue;
                if (highlight) {
                    red = highlightR;
                    green = highlightG;
                    blue = highlightB;
                } else {
                    red = baseR;
                    green = baseG;
                    blue = baseB;
                }
                float half = glyphScale * 1f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + half;
                data[vStart++] = 0.1875f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + (-half);
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.125f;
                data[vStart++] = 0.875f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                data[vStart++] = posX + half;
                data[vStart++] = posY + (-half);
                data[vStart++] = 0.125f;
                data[vStart++] = 1.0f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                m = half;
                data[vStart++] = posX + m;
                data[vStart++] = posY + m;
                data[vStart++] = 0.1875f;
                data[vStart++] = 1.0f;
                data[vStart++] = red;
                data[vStart++] = green;
                data[vStart++] = blue;
                data[vStart++] = 0f;
                break;
            }
            // Anything else, including lowercase letters, space, '.' and '-', blanks the slot
            // rather than leaving the glyph that was there before.
            default:
                clearGlyph(vStart);
                break;
        }
    }

    // ── Letter helper methods ─────────────────────────────────────────

    /**
     * Letter 'A'.
     */
    public void putLetterA(float posX, float posY, int vStart, boolean highlight) {
        // A to G sit on the atlas row v 0.5 to 0.625. A starts at u 0.0625, one cell in from the
        // start of the row.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.125f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.0625f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.0625f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.125f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'B'.
     */
    public void putLetterB(float posX, float posY, int vStart, boolean highlight) {
        // B's cell runs from u 0.125 to 0.1875, directly after A.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.1875f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.125f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.125f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.1875f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'C'.
     */
    public void putLetterC(float posX, float posY, int vStart, boolean highlight) {
        // C's cell runs from u 0.1875 to 0.25.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.25f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.1875f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.1875f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.25f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'E'.
     */
    public void putLetterE(float posX, float posY, int vStart, boolean highlight) {
        // E's cell runs from u 0.3125 to 0.36875, which at 0.05625 is narrower than the usual
        // step.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.36875f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.3125f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.3125f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.36875f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'D'.
     */
    public void putLetterD(float posX, float posY, int vStart, boolean highlight) {
        // D's cell runs from u 0.25 to 0.31875, a width of 0.06875 on the A row.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.31875f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.25f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.25f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.31875f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'F'.
     */
    public void putLetterF(float posX, float posY, int vStart, boolean highlight) {
        // F's cell runs from u 0.375 to 0.4375.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.4375f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.375f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.375f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.4375f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Writes a centred, highlighted text of up to 23 characters into the
     * glyph slots starting at offset 2784.
     *
     * @param text      the label string
     */
    public void drawLabel(String text) {
        // Offset 2784 is slot 87, immediately after drawBanner's 36 slots. The 23 slots end at
        // offset 3520, the highest offset any writer in this class touches.
        int glyphIndex = 2784;
        // An empty text blanks all 23 slots. A null text throws NullPointerException at this
        // equals call.
        if (text.equals("")) {
            int gi = glyphIndex;
            for (int gc = 0; gc < 23; gc++) {
                clearGlyph(gi);
                gi += 32;
            }
        } else {
            int charCount = text.length();
            // Text longer than 23 characters is cut to its first 23, as in drawPlanetName.
            int visibleCount = charCount <= 23 ? charCount : 23;
            // The unused slots are blanked first, so the visible characters always occupy the last
            // visibleCount slots of the region.
            int unused = 23 - visibleCount;
            if (visibleCount % 2 == 0) {
                int gi = glyphIndex;
                for (int u = 0; u < unused; u++) {
                    clearGlyph(gi);
                    gi += 32;
                }
                // Even counts skip position 0, so two characters use -1 and +1 around the centre.
                int charPos = -visibleCount / 2;
                int gi2 = gi;
                for (int off = 0; off < visibleCount; off++) {
                    float offset = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, charPos);
                    float sign = Math.signum(charPos);
                    float adjusted = TextFormat.adjustOffset(HudMesh.glyphScale, screenAspect, sign, 2f, offset);
                    // The constant posX puts the label on its own line. It uses glyphScale * 6 +
                    // 0.5, while drawPlanetName uses 2.8, so the two texts never share a line.
                    float ox = -(glyphScale * 6f + 0.5f);
                    // Highlight is true, so the label uses the highlight colour, whereas the
                    // planet name uses the base colour.
                    drawGlyph(text.charAt(off), gi2, ox, adjusted, true);
                    gi2 += 32;
                    charPos++;
                    // even-length text has no glyph at the centre position
                    if(charPos == 0) {
                        charPos++;
                    }
                }
            } else {
                int gi = glyphIndex;
                for (int u = 0; u < unused; u++) {
                    clearGlyph(gi);
                    gi += 32;
                }
                // Odd counts start at -(visibleCount - 1) / 2, so three characters use -1, 0 and
                // 1.
                int charPos = -(visibleCount - 1) / 2;
                int gi2 = gi;
                for (int off = 0; off < visibleCount; off++) {
                    float offset = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, charPos);
                    float ox = -(glyphScale * 6f + 0.5f);
                    drawGlyph(text.charAt(off), gi2, ox, offset, true);
                    gi2 += 32;
                    charPos++;
                }
            }
        }
    }

    /**
     * Letter 'G'.
     */
    public void putLetterG(float posX, float posY, int vStart, boolean highlight) {
        // G's cell runs from u 0.4375 to 0.5, the last cell of the A row.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.5f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.4375f;
        data[vStart++] = 0.5f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.4375f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.5f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'H'.
     */
    public void putLetterH(float posX, float posY, int vStart, boolean highlight) {
        // H to O sit on the row v 0.625 to 0.75. H starts that row at u 0.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.0625f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.0625f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'I'.
     */
    public void putLetterI(float posX, float posY, int vStart, boolean highlight) {
        // I's cell runs from u 0.0625 to 0.10625, at 0.04375 the narrowest letter cell.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.10625f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.0625f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.0625f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.10625f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Separator quad drawn after the magnitude value, in the base colour.
     */
    public void putQuadMiddle(float posX, float posY, int idx) {
        // This glyph has the same size and base colour as putQuadLarge but samples a different
        // cell, u 0.25 to 0.3125. drawBanner places it at position 5, after the four MAG value
        // slots.
        float[] data = vertices;
        float red = baseR;
        float green = baseG;
        float blue = baseB;
        float half = glyphScale * 0.85f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = 0.3125f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.25f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.25f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + half;
        data[idx++] = 0.3125f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Updates the date/time display, rewriting only the fields that changed
     * since the last call.
     */
    public void updateDate(Calendar date) {
        // The first call writes every date glyph, including the four separators, which later calls
        // never touch. Later calls rewrite only the fields whose Calendar value differs from
        // lastDate. Setting initialized back to false makes the next call repeat the full write.
        if (!initialized) {
            // The year is split through its decimal string, so it needs at least four digits. A
            // year below 1000 makes substring(3, 4) throw StringIndexOutOfBoundsException, and a
            // five-digit year shows only its first four digits.
            int year1 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(0, 1));
            int year2 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(1, 2));
            int year3 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(2, 3));
            int year4 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(3, 4));

            // Calendar.MONTH counts from 0, so 1 is added before splitting. MONTH 8 becomes 9 and
            // splits to [0, 9].
            int[] monthN = splitDigits((date.get(Calendar.MONTH)) + 1);
            int month1 = monthN[0];
            int month2 = monthN[1];

            int[] dayN = splitDigits(date.get(Calendar.DAY_OF_MONTH));
            int day1 = dayN[0];
            int day2 = dayN[1];

            // HOUR_OF_DAY runs from 0 to 23, so an hour of 7 is drawn as 0 then 7, and 19 as 1
            // then 9.
            int[] hourN = splitDigits(date.get(Calendar.HOUR_OF_DAY));
            int hour1 = hourN[0];
            int hour2 = hourN[1];

            int[] minuteN = splitDigits(date.get(Calendar.MINUTE));
            int minute1 = minuteN[0];
            int minute2 = minuteN[1];

            int[] secondN = splitDigits(date.get(Calendar.SECOND));
            int second1 = secondN[0];
            int second2 = secondN[1];

            // year (4 digits)
            putDigit(0 + 64, 1f, 0f, -((glyphScale+screenAspect) * 9), year1, 1f, false);
            // All date glyphs share posX 0 and step along posY in units of glyphScale +
            // screenAspect. The year sits at -9 to -6, a separator at -5, the month at -4 and -3,
            // a separator at -2, the day at -1 and 0, the hour at 2 and 3, a separator at 4, the
            // minute at 5 and 6, a separator at 7 and the second at 8 and 9. Position 1 is left
            // empty.
            putDigit(0 + 96, 1f, 0f, -((glyphScale+screenAspect) * 8), year2, 1f, false);
            putDigit(0 + 128, 1f, 0f, -((glyphScale+screenAspect) * 7), year3, 1f, false);
            putDigit(0 + 160, 1f, 0f, -((glyphScale+screenAspect) * 6), year4, 1f, false);
            // Each layout position has its own slot, from offset 64 (slot 2) to 608 (slot 19) in
            // steps of 32; offsets 0 and 32 are not written by this class. Every date glyph,
            // including this separator, carries 1 in the eighth float, whereas every glyph outside
            // the date uses 0 there.
            putArrowHead(1f, 0f, -((glyphScale+screenAspect) * 5), 1f, 0 + 192, false);

            // month (2 digits)
            putDigit(0 + 224, 1f, 0f, -((glyphScale+screenAspect) * 4), month1, 1f, false);
            // The units digit of the month sits at offset 256. The separator after it at 288 uses
            // the same putArrowHead quad as the one after the year.
            putDigit(0 + 256, 1f, 0f, -((glyphScale+screenAspect) * 3), month2, 1f, false);
            putArrowHead(1f, 0f, -((glyphScale+screenAspect) * 2), 1f, 0 + 288, false);

            // day (2 digits)
            putDigit(0 + 320, 1f, 0f, -((glyphScale+screenAspect) * 1), day1, 1f, false);
            // The units digit of the day sits at posY 0, the centre of the date line.
            putDigit(0 + 352, 1f, 0f, 0f, day2, 1f, false);
            // hour (2 digits)
            putDigit(0 + 384, 1f, 0f, 2 * (glyphScale+screenAspect), hour1, 1f, false);
            // The hour digits at positions 2 and 3 use positive multiples of the step, mirroring
            // the month digits at -3 and -4.
            putDigit(0 + 416, 1f, 0f, 3 * (glyphScale+screenAspect), hour2, 1f, false);
            // minute (2 digits)
            putDegreeSymbol(0 + 448, (glyphScale+screenAspect) * 4);
            // The separator written before this digit comes from putDegreeSymbol, which has no
            // scale or posX parameter; it always writes at x 0 with extra value 1.
            putDigit(0 + 480, 1f, 0f, 5 * (glyphScale+screenAspect), minute1, 1f, false);
            putDigit(0 + 512, 1f, 0f, 6 * (glyphScale+screenAspect), minute2, 1f, false);
            // second (2 digits)
            putDegreeSymbol(0 + 544, (glyphScale+screenAspect) * 7);
            putDigit(0 + 576, 1f, 0f, 8 * (glyphScale+screenAspect), second1, 1f, false);
            putDigit(0 + 608, 1f, 0f, 9 * (glyphScale+screenAspect), second2, 1f, false);
            // The flag is set only after all 18 slots are written. The separators at offsets 192,
            // 288, 448 and 544 then stay untouched until the flag is cleared again.
            initialized = true;
        } else {
            // field-by-field diff
            if (date.get(Calendar.YEAR) != lastDate.get(Calendar.YEAR)) {
                // Each field is compared on its own, so when only the seconds change, the method
                // rewrites offsets 576 and 608 and nothing else. lastDate is assigned at the end
                // of every call, so from the second call on it holds the previous Calendar.
                int year1 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(0, 1));
                int year2 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(1, 2));
                int year3 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(2, 3));
                int year4 = Integer.parseInt(String.valueOf(date.get(Calendar.YEAR)).substring(3, 4));
                // year (4 digits)
                putDigit(0 + 64, 1f, 0f, -((glyphScale+screenAspect) * 9), year1, 1f, false);
                putDigit(0 + 96, 1f, 0f, -((glyphScale+screenAspect) * 8), year2, 1f, false);
                putDigit(0 + 128, 1f, 0f, -((glyphScale+screenAspect) * 7), year3, 1f, false);
                putDigit(0 + 160, 1f, 0f, -((glyphScale+screenAspect) * 6), year4, 1f, false);
            }
            // The raw 0-based MONTH values are compared here. The +1 is applied only when the
            // digits are drawn.
            if (date.get(Calendar.MONTH) != lastDate.get(Calendar.MONTH)) {
                int[] monthN = splitDigits((date.get(Calendar.MONTH)) + 1);
                int month1 = monthN[0];
                int month2 = monthN[1];
                // month (2 digits)
                putDigit(0 + 224, 1f, 0f, -((glyphScale+screenAspect) * 4), month1, 1f, false);
                putDigit(0 + 256, 1f, 0f, -((glyphScale+screenAspect) * 3), month2, 1f, false);
            }
            // Both day digits are rewritten whenever the day changes, so a change from 9 to 10
            // updates the leading 0 to 1 as well.
            if (date.get(Calendar.DAY_OF_MONTH) != lastDate.get(Calendar.DAY_OF_MONTH)) {
                int[] dayN = splitDigits(date.get(Calendar.DAY_OF_MONTH));
                int day1 = dayN[0];
                int day2 = dayN[1];
                // day (2 digits)
                putDigit(0 + 320, 1f, 0f, -((glyphScale+screenAspect) * 1), day1, 1f, false);
                putDigit(0 + 352, 1f, 0f, 0f, day2, 1f, false);
            }

            // The hour digits use the same offsets 384 and 416 as in the first call, so the two
            // branches must agree on every slot offset.
            if (date.get(Calendar.HOUR_OF_DAY) != lastDate.get(Calendar.HOUR_OF_DAY)) {
                int[] hourN = splitDigits(date.get(Calendar.HOUR_OF_DAY));
                int hour1 = hourN[0];
                int hour2 = hourN[1];
                // hour (2 digits)
                putDigit(0 + 384, 1f, 0f, 2 * (glyphScale+screenAspect), hour1, 1f, false);
                putDigit(0 + 416, 1f, 0f, 3 * (glyphScale+screenAspect), hour2, 1f, false);
            }

            // Minutes are rewritten at offsets 480 and 512, without touching the separator at 448
            // written in the first call.
            if (date.get(Calendar.MINUTE) != lastDate.get(Calendar.MINUTE)) {
                int[] minuteN = splitDigits(date.get(Calendar.MINUTE));
                int minute1 = minuteN[0];
                int minute2 = minuteN[1];
                // minute (2 digits)
                putDigit(0 + 480, 1f, 0f, 5 * (glyphScale+screenAspect), minute1, 1f, false);
                putDigit(0 + 512, 1f, 0f, 6 * (glyphScale+screenAspect), minute2, 1f, false);
            }

            // Seconds usually change on every call, so this block is the one that typically runs.
            if (date.get(Calendar.SECOND) != lastDate.get(Calendar.SECOND)) {
                int[] secondN = splitDigits(date.get(Calendar.SECOND));
                int second1 = secondN[0];
                int second2 = secondN[1];
                // second (2 digits)
                putDigit(0 + 576, 1f, 0f, 8 * (glyphScale+screenAspect), second1, 1f, false);
                putDigit(0 + 608, 1f, 0f, 9 * (glyphScale+screenAspect), second2, 1f, false);
            }
        }
        // The reference is stored after both branches, so the first call also primes the
        // comparison for the second call.
        lastDate = date;
    }

    /**
     * Letter 'K'.
     */
    public void putLetterK(float posX, float posY, int vStart, boolean highlight) {
        // K's cell runs from u 0.1875 to 0.25 on the H row.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.25f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.1875f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.1875f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.25f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'L'.
     */
    public void putLetterL(float posX, float posY, int vStart, boolean highlight) {
        // L's cell runs from u 0.25 to 0.30625, 0.05625 wide, on the H row.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.30625f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.25f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.25f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.30625f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Letter 'N'.
     */
    public void putLetterN(float posX, float posY, int vStart, boolean highlight) {
        // N's cell runs from u 0.375 to 0.4375, just before O.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.4375f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.375f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.375f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.4375f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Opening bracket glyph '(', scaled by {@code scale}.
     */
    public void putQuadThin(float scale, float posX, float posY, int idx, boolean highlight) {
        // drawGlyph passes scale 1 for '(', and drawBanner passes 0.85 to open each title and the
        // MAG line. Its cell runs from u 0 to 0.05, narrower than the 0.0625 digit step.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * scale;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = 0.05f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
        m = half;
        data[idx++] = posX + m;
        data[idx++] = posY + m;
        data[idx++] = 0.05f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 0f;
    }

    /**
     * Dash-like glyph with a caller-supplied extra per-vertex value; used
     * between date fields, for a positive wind and for a non-positive
     * magnitude.
     */
    public void putArrowHead(float scale, float posX, float posY, float z, int idx, boolean highlight) {
        // The parameter order differs from putDigit: scale, posX, posY, the extra value z, and
        // only then the slot offset. z is 1 for the date separators and 0 for the wind and MAG
        // sign glyphs.
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float[] data = vertices;
        float half = glyphScale * scale;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = 0.3625f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = z;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = 0.3125f;
        data[idx++] = 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = z;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = 0.3125f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = z;
        data[idx++] = posX + half;
        data[idx++] = posY + half;
        data[idx++] = 0.3625f;
        data[idx++] = 0.25f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = z;
    }

    /**
     * Writes the separator glyph between hours, minutes and seconds, centred
     * at x = 0 and the given Y offset, in the base colour.
     */
    public void putDegreeSymbol(int idx, float posY) {
        // posX is fixed at 0, matching the rest of the date line. The half size is glyphScale
        // itself, so this glyph is always drawn at scale 1, and its extra value of 1 matches the
        // other date glyphs.
        float[] data = vertices;
        float red = baseR;
        float green = baseG;
        float blue = baseB;
        data[idx++] = 0f + (-glyphScale);
        data[idx++] = posY + glyphScale;
        data[idx++] = 0.1625f;
        data[idx++] = 0.375f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 1f;
        data[idx++] = 0f + (-glyphScale);
        data[idx++] = posY + (-glyphScale);
        data[idx++] = 0.125f;
        data[idx++] = 0.375f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 1f;
        data[idx++] = 0f + glyphScale;
        data[idx++] = posY + (-glyphScale);
        data[idx++] = 0.125f;
        data[idx++] = 0.5f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 1f;
        data[idx++] = 0f + glyphScale;
        data[idx++] = posY + glyphScale;
        data[idx++] = 0.1625f;
        data[idx++] = 0.5f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = 1f;
    }

    /**
     * Letter 'J'.
     */
    public void putLetterJ(float posX, float posY, int vStart, boolean highlight) {
        // J's cell runs from u 0.125 to 0.18125 on the H row.
        float m;
        float[] data = vertices;
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        float half = glyphScale * 1f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + half;
        data[vStart++] = 0.18125f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + (-half);
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.125f;
        data[vStart++] = 0.625f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        data[vStart++] = posX + half;
        data[vStart++] = posY + (-half);
        data[vStart++] = 0.125f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
        m = half;
        data[vStart++] = posX + m;
        data[vStart++] = posY + m;
        data[vStart++] = 0.18125f;
        data[vStart++] = 0.75f;
        data[vStart++] = red;
        data[vStart++] = green;
        data[vStart++] = blue;
        data[vStart++] = 0f;
    }

    /**
     * Updates the compass/heading/wind display with change detection.
     * Only rewrites glyphs when the compass direction, heading or wind value
     * changes.
     *
     * @param heading heading in degrees; negative values are shown as heading + 360
     * @param wind    signed wind value; its magnitude is shown as one or two digits
     */
    public void updateWindDisplay(int heading, int wind) {
        String compass;

        // Headings strictly between -22 and 22 are N. The next test catches everything strictly
        // inside ±157, and anything at or beyond ±157, including values over 180 such as 200,
        // falls to S.
        if (heading < 22 && heading > -22) {
            compass = "N";
        } else if (heading < 157 && heading > -157) {
            // Each boundary belongs to the sector further from north: 22 gives NE, 67 gives E and
            // 112 gives SE, while -22 gives NW, -67 gives W and -112 gives SW.
            if (heading >= 22 && heading < 67) {
                compass = "NE";
            } else if (heading >= 67 && heading < 112) {
                compass = "E";
            } else if (heading >= 112 && heading < 157) {
                compass = "SE";
            } else if (heading > -67 && heading <= -22) {
                compass = "NW";
            } else if (heading > -112 && heading <= -67) {
                compass = "W";
            } else {
                // The remaining range, -157 < heading <= -112, is SW.
                compass = "SW";
            }
        } else {
            compass = "S";
        }

        // This local shadows the field of the same name and holds the heading to be displayed. A
        // value of -90 becomes 270, and positive values pass through unchanged.
        int lastHeading = heading < 0 ? heading + 360 : heading;

        // lastCompass starts as null, and "N".equals(null) is false, so the first call always
        // draws the compass glyphs.
        if (!compass.equals(lastCompass)) {
            // Two-letter directions put their letters at centre offsets -0.5 and +0.5 in slots 640
            // and 672. One-letter directions write the same letter into both slots at posY 0, so
            // the two quads overlap and show a single letter.
            if (compass.length() > 1) {
                if (compass.equals("NE")) {
                    // Compass letters are written with the letter helpers directly, always in the
                    // highlight colour. Their posX comes from Utils.polynomial with the same
                    // arguments in every branch, so all compass glyphs share one line.
                    putLetterN(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                               TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, -0.5f),
                               640, true);
                    putLetterE(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                               TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, 0.5f),
                               672, true);
                } else if (compass.equals("NW")) {
                    putLetterN(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                               TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, -0.5f),
                               640, true);
                    putQuadHalfTop(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                                   TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, 0.5f),
                                   672, true);
                } else if (compass.equals("SW")) {
                    putQuadHalfBottom(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                                      TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, -0.5f),
                                      640, true);
                    putQuadHalfTop(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                                   TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, 0.5f),
                                   672, true);
                } else {
                    // The final else is reached only for SE, so it draws S and then E.
                    putQuadHalfBottom(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                                      TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, -0.5f),
                                      640, true);
                    putLetterE(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f),
                               TextFormat.centerOffset(screenAspect, 2.5f, glyphScale, 0.5f),
                               672, true);
                }
            } else {
                if (compass.equals("N")) {
                    putLetterN(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 640, true);
                    putLetterN(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 672, true);
                } else if (compass.equals("S")) {
                    putQuadHalfBottom(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 640, true);
                    putQuadHalfBottom(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 672, true);
                } else if (compass.equals("E")) {
                    putLetterE(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 640, true);
                    putLetterE(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 672, true);
                } else {
                    // The final else of the one-letter case is reached only for W.
                    putQuadHalfTop(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 640, true);
                    putQuadHalfTop(Utils.polynomial(screenAspect, 4f, glyphScale, 0.6f, -0.5f), 0f, 672, true);
                }
            }
        }
        lastCompass = compass;

        // Heading digits are rewritten only when the displayed value changes. They use slots 704,
        // 736 and 768, which all share one posX.
        if (lastHeading != this.lastHeading) {
            // Below 10, the single digit goes into all three slots at the same position, so the
            // quads overlap; heading 7 fills each slot with a 7.
            if (lastHeading < 10) {
                putDigit(704, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (screenAspect*4f + glyphScale) * 0.25f, lastHeading, 0f, true);
                putDigit(736, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (screenAspect*4f + glyphScale) * 0.25f, lastHeading, 0f, true);
                putDigit(768, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (screenAspect*4f + glyphScale) * 0.25f, lastHeading, 0f, true);
            } else if (lastHeading >= 10 && lastHeading < 100) {
                // Two digits: 45 gives 4 and 5. The units digit is written to both 736 and 768 at
                // the same position, which also replaces any third digit left from an earlier
                // three-digit heading.
                int digit1 = lastHeading / 10;
                int digit2 = lastHeading % 10;
                putDigit(704, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (-0.25f * glyphScale) + (0.5f * screenAspect), digit1, 0f, true);
                putDigit(736, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (0.75f * glyphScale) + (1.5f * screenAspect), digit2, 0f, true);
                putDigit(768, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (0.75f * glyphScale) + (1.5f * screenAspect), digit2, 0f, true);
            } else {
                // Three digits: 315 gives 3, 1 and 5, each at its own posY and all at scale 1.
                int digit1 = lastHeading / 100;
                int digit2 = (lastHeading % 100) / 10;
                int digit3 = lastHeading % 10;
                putDigit(704, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (-0.75f * glyphScale) + (0.3f * screenAspect), digit1, 0f, true);
                putDigit(736, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (0.25f * glyphScale) + 1f * screenAspect, digit2, 0f, true);
                putDigit(768, 1f, 0.5f - (screenAspect*4f + glyphScale) * 0.6f, (1.25f * glyphScale) + 1.7f * screenAspect, digit3, 0f, true);
            }
        }
        this.lastHeading = lastHeading;

        // Wind glyphs are rewritten only when the signed value changes, so a change from 5 to -5
        // redraws both the sign and the digits.
        if (wind != lastWind) {
            // The sign glyph goes in slot 800. Zero and negative winds get putHalfQuadLeft at size
            // 0.9, positive winds putArrowHead at 0.8. Their posY differs through the fourth
            // Utils.polynomial argument, 0.7 against 0.75.
            if (wind <= 0) {
                putHalfQuadLeft(0.9f, 0f, Utils.polynomial(screenAspect, 4f, glyphScale, 0.7f, -0.5f), 800, true);
            } else {
                putArrowHead(0.8f, 0f, Utils.polynomial(screenAspect, 4f, glyphScale, 0.75f, -0.5f), 0f, 800, true);
            }
            // Magnitudes below 10 use scale 0.8 and repeat the digit in slots 832 and 864 at one
            // position. Wind -3 shows a single 3 next to the non-positive sign glyph.
            if (Math.abs(wind) < 10) {
                putDigit(832, 0.8f, 0f, 0.5f - (screenAspect*4f + glyphScale) * 0.5f , Math.abs(wind), 0f, true);
                putDigit(864, 0.8f, 0f, 0.5f - (screenAspect*4f + glyphScale) * 0.5f, Math.abs(wind), 0f, true);
            } else {
                // Two digits are drawn at the smaller scale 0.7: wind 25 gives 2 in slot 832 and 5
                // in slot 864. The tens value is a single digit only while the magnitude is below
                // 100.
                int digit1 = Math.abs(wind) / 10;
                int digit2 = Math.abs(wind) % 10;
                // The tens digit sits 0.4 * glyphScale away from the one-digit position; the
                // screenAspect * 0f term adds nothing.
                putDigit(832, 0.7f, 0f, 0.5f - (screenAspect*4f + glyphScale) * 0.5f - 0.4f * (screenAspect*0f + glyphScale), digit1, 0f, true);
                putDigit(864, 0.7f, 0f, Utils.polynomial(screenAspect, 0.0f, glyphScale, 0.4f, 0.5f - (screenAspect*4f + glyphScale) * 0.5f), digit2, 0f, true);
            }
        }
        lastWind = wind;
    }

    /**
     * Fills the 36 glyph slots starting at offset 1632 with a title line
     * chosen by {@code seed}, a "MAG" value and a "DIST" value with its unit.
     * All slots are blanked when {@code stability} is zero.
     *
     * @param stage      value shown after "MAG"
     * @param stability  value shown after "DIST"; zero blanks the panel
     * @param seed       selects the title line
     * @param planetname its first letter starts the title for {@code seed == 0}
     * @param createMode distance unit: "LY", "MLY", "GLY"; anything else shows "AU"
     */
    public void drawBanner(float stage, float stability, int seed, String planetname, String createMode) {
        // Offset 1632 is slot 51, directly after the planet name. vi advances by 32 after each
        // glyph, so the order of the calls below is also the order of the slots.
        int vi = 1632;
        // Only exactly 0 blanks the panel. The 36 blanked slots end at offset 2784, where
        // drawLabel's region starts.
        if (stability == 0f) {
            int gi = vi;
            for (int gc = 0; gc < 36; gc++) {
                clearGlyph(gi);
                gi += 32;
            }
        } else {
            // title line
            if(seed == 0) {
                // Seed 0 starts its title with the first letter of planetname, which must be
                // non-empty or charAt(0) throws StringIndexOutOfBoundsException. No other seed
                // reads planetname.
                char initial = planetname.charAt(0);
                // The negative pad puts the title on its own line. The MAG line uses the same
                // magnitude with a positive sign, and the DIST line uses 3 * glyphScale + 0.5.
                float pad = -(1.1f * glyphScale + 0.5f);
                float rx = Utils.polynomial(screenAspect, 1.5f, glyphScale, -6, screenAspect);
                // Each title is wrapped in bracket glyphs: putQuadThin at 0.85 before the letters
                // and putQuadSmall at 0.85 after them.
                putQuadThin(0.85f, pad, rx, vi, false); vi += 32;
                char c = initial;
                // Seed 0 places the initial at position -5, TYPE at -3 to 0 and STAR at 2 to 5,
                // with no glyph at -4 or 1. With both brackets the title takes 11 slots.
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -5);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'T';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'Y';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'P';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'E';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'S';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'T';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'A';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'R';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5);
                drawChar(c, vi, pad, ox); vi += 32;
                // For seeds 0, 3 and 8, the closing bracket's posY is written out as (screenAspect
                // * 1.5 + glyphScale) * n - screenAspect rather than taken from
                // TextFormat.centerOffset.
                ox = (screenAspect*1.5f + glyphScale) * 6 - screenAspect;
                putQuadSmall(0.85f, pad, ox, vi, false); vi += 32;
            } else if (seed == 1) {
                // Seed 1 writes PLANET at positions -3 to 3 without 0, passing each position
                // through adjustOffset like the even-length names in drawPlanetName. Both brackets
                // are moved toward the centre by (glyphScale + screenAspect) / 2 + screenAspect.
                // The title takes 8 slots.
                float pad = -(1.1f * glyphScale + 0.5f);
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                putQuadThin(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(-4f) / 2f + screenAspect, vi, false); vi += 32;
                char c = 'P'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-3f), 2f, ox)); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-2f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-1f), 2f, ox)); vi += 32;
                c = 'N'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(1f), 2f, ox)); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(2f), 2f, ox)); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(3f), 2f, ox)); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4);
                putQuadSmall(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(4f) / 2f - screenAspect, vi, false); vi += 32;
            } else if (seed == 2) {
                // Seed 2 writes DWARF at -6 to -2 and PLANET at 0 and at 1.5 to 5.5, taking 13
                // slots with its brackets. Each letter's sign comes from an integer, so P at
                // position 0 passes sign 0 to adjustOffset.
                float pad = -(1.1f * glyphScale + 0.5f);
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -7);
                putQuadThin(0.85f, pad, screenAspect + (ox - (glyphScale + screenAspect) * Math.signum(-7f) / 2f), vi, false); vi += 32;
                char c = 'D'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -6);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-6f), 2f, ox)); vi += 32;
                c = 'W'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -5);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-5f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-4f), 2f, ox)); vi += 32;
                c = 'R'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-3f), 2f, ox)); vi += 32;
                c = 'F'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-2f), 2f, ox)); vi += 32;
                c = 'P'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(0f), 2f, ox)); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(1f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(2f), 2f, ox)); vi += 32;
                c = 'N'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(3f), 2f, ox)); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(4f), 2f, ox)); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(5f), 2f, ox)); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 6.5f);
                putQuadSmall(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(6f) / 2f - screenAspect, vi, false); vi += 32;
            } else if (seed == 3) {
                // Seed 3 writes SATELLITE at positions -4 to 4 using raw centerOffset values,
                // taking 11 slots with its brackets.
                float pad = -(1.1f * glyphScale + 0.5f);
                float rx = Utils.polynomial(screenAspect, 1.5f, glyphScale, -5, screenAspect);
                putQuadThin(0.85f, pad, rx, vi, false); vi += 32;
                char c = 'S';
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'I'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4);
                drawChar(c, vi, pad, ox); vi += 32;
                ox = (screenAspect*1.5f + glyphScale) * 5 - screenAspect;
                putQuadSmall(0.85f, pad, ox, vi, false); vi += 32;
            } else if (seed == 4) {
                // Seed 4 writes GALAXY at -3 to 3 without 0, taking 8 slots, and shifts its
                // brackets the same way as seed 1.
                float pad = -(1.1f * glyphScale + 0.5f);
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                putQuadThin(0.85f, pad, screenAspect + (ox - (glyphScale + screenAspect) * Math.signum(-4f) / 2f), vi, false); vi += 32;
                char c = 'G'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-3f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-2f), 2f, ox)); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-1f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(1f), 2f, ox)); vi += 32;
                c = 'X'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(2f), 2f, ox)); vi += 32;
                c = 'Y'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(3f), 2f, ox)); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4);
                putQuadSmall(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(4f) / 2f - screenAspect, vi, false); vi += 32;
            } else if (seed == 6) {
                // Seed 6 writes NEBULA at -3 to 3 without 0, taking 8 slots, laid out like seed 4.
                float pad = -(1.1f * glyphScale + 0.5f);
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                putQuadThin(0.85f, pad, screenAspect + (ox - (glyphScale + screenAspect) * Math.signum(-4f) / 2f), vi, false); vi += 32;
                char c = 'N'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-3f), 2f, ox)); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-2f), 2f, ox)); vi += 32;
                c = 'B'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-1f), 2f, ox)); vi += 32;
                c = 'U'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(1f), 2f, ox)); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(2f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(3f), 2f, ox)); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4);
                putQuadSmall(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(4f) / 2f - screenAspect, vi, false); vi += 32;
            } else if (seed == 7) {
                // Seed 7 writes OTHER at -3, -2, -1, 1 and 2 and closes at position 3, taking 7
                // slots with its brackets.
                float pad = -(1.1f * glyphScale + 0.5f);
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                putQuadThin(0.85f, pad, screenAspect + (ox - (glyphScale + screenAspect) * Math.signum(-4f) / 2f), vi, false); vi += 32;
                char c = 'O'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-3f), 2f, ox)); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-2f), 2f, ox)); vi += 32;
                c = 'H'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-1f), 2f, ox)); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(1f), 2f, ox)); vi += 32;
                c = 'R'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(2f), 2f, ox)); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                putQuadSmall(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(3f) / 2f - screenAspect, vi, false); vi += 32;
            } else if (seed == 8) {
                // Seed 8 writes EXOPLANET at positions -4 to 4 with raw centerOffset values,
                // taking 11 slots like seed 3.
                float pad = -(1.1f * glyphScale + 0.5f);
                float rx = Utils.polynomial(screenAspect, 1.5f, glyphScale, -5, screenAspect);
                putQuadThin(0.85f, pad, rx, vi, false); vi += 32;
                char c = 'E';
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'X'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'O'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'P'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'N'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                drawChar(c, vi, pad, ox); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4);
                drawChar(c, vi, pad, ox); vi += 32;
                ox = (screenAspect*1.5f + glyphScale) * 5 - screenAspect;
                putQuadSmall(0.85f, pad, ox, vi, false); vi += 32;
            } else if (seed == 9) {
                // Seed 9 writes STARCL at -6 to -1, U at 0.5 and STER at 2.5 to 5.5, taking 13
                // slots with its brackets. U passes sign 0 to adjustOffset.
                float pad = -(1.1f * glyphScale + 0.5f);
                float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -7);
                putQuadThin(0.85f, pad, screenAspect + (ox - (glyphScale + screenAspect) * Math.signum(-7f) / 2f), vi, false); vi += 32;
                char c = 'S'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -6);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-6f), 2f, ox)); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -5);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-5f), 2f, ox)); vi += 32;
                c = 'A'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-4f), 2f, ox)); vi += 32;
                c = 'R'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-3f), 2f, ox)); vi += 32;
                c = 'C'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-2f), 2f, ox)); vi += 32;
                c = 'L'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(-1f), 2f, ox)); vi += 32;
                c = 'U'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(0f), 2f, ox)); vi += 32;
                c = 'S'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(2f), 2f, ox)); vi += 32;
                c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(3f), 2f, ox)); vi += 32;
                c = 'E'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(4f), 2f, ox)); vi += 32;
                c = 'R'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5.5f);
                drawChar(c, vi, pad, TextFormat.adjustOffset(glyphScale, screenAspect, Math.signum(5f), 2f, ox)); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 6.5f);
                putQuadSmall(0.85f, pad, ox - (glyphScale + screenAspect) * Math.signum(6f) / 2f - screenAspect, vi, false); vi += 32;
            }

            // "MAG" line
            float pad = 1.1f * glyphScale + 0.5f;
            // Any seed without a branch above, such as 5, a negative value or a value above 9,
            // writes no title, so the MAG line starts at offset 1632. The MAG line's posX is the
            // title's with a positive sign, so the two lines mirror each other around posX 0.
            float rx = Utils.polynomial(screenAspect, 1.5f, glyphScale, -5f, screenAspect);
            putQuadThin(0.85f, pad, rx, vi, false); vi += 32;
            char c = 'M';
            float ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
            // M, A and G sit at positions -4 to -2. Position -1 stays empty, and the sign glyph
            // follows at position 0.
            drawChar(c, vi, pad, ox); vi += 32;
            c = 'A';
            ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -3);
            drawChar(c, vi, pad, ox); vi += 32;
            c = 'G';
            ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
            drawChar(c, vi, pad, ox); vi += 32;
            ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
            // A positive stage gets putHalfQuadLeft at 0.85; zero and negative stages get
            // putArrowHead with extra value 0. Both fill the same slot.
            if(stage > 0) {
                putHalfQuadLeft(0.85f, pad, ox, vi, false); vi += 32;
            } else {
                putArrowHead(0.85f, pad, ox,0f, vi, false); vi += 32;
            }
            // Magnitudes below 10 are shown as d.dd: 3.47 gives 3, point, 4, 7. The
            // digits come from truncating casts, so nothing is rounded up, and float
            // representation can make the last digit one lower than the decimal value.
            if (!(stage >= 10) && !(stage <= -10)) {
                float abs = Math.abs(stage);
                int num2 = (int)(abs * 10) % 10;
                int num3 = (int)(abs * 100) % 10;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                // The digit goes at position 1, the point at 2 and the two fraction digits at 3
                // and 4. The other branch also uses four value slots, so the MAG line is always 10
                // slots long.
                putDigit(vi, 0.85f, pad, ox, (int)abs, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                putQuadLarge(pad, ox, vi); vi += 32;
                putDigit(vi, 0.85f, pad, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3), num2, 0f, false); vi += 32;
                putDigit(vi, 0.85f, pad, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4), num3, 0f, false); vi += 32;
            } else{
                // Magnitudes of 10 or more in absolute value show as dd.d: 12.34 gives 1, 2,
                // point, 3. The tens value whole / 10 is a single digit only below 100.
                float abs = Math.abs(stage);
                int whole = (int)abs;
                int num1 = whole / 10;
                int num2 = whole % 10;
                int num3 = (int)(abs * 10) % 10;
                putDigit(vi, 0.85f, pad, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1), num1, 0f, false); vi += 32;
                putDigit(vi, 0.85f, pad, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2), num2, 0f, false); vi += 32;
                putQuadLarge(pad, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3), vi); vi += 32;
                putDigit(vi, 0.85f, pad, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 4), num3, 0f, false); vi += 32;
            }
            // The closing glyph of the MAG line always sits at position 5, right after the four
            // value slots.
            ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5);
            putQuadMiddle(pad, ox, vi); vi += 32;

            // "DIST" line
            float dx = 3 * glyphScale + 0.5f;
            // The DIST line uses a larger positive posX than MAG, 3 * glyphScale + 0.5 against 1.1
            // * glyphScale + 0.5. It starts with D, I, S, T at -7 to -4 and has no opening
            // bracket.
            c = 'D'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -7);
            drawChar(c, vi, dx, ox); vi += 32;
            c = 'I'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -6);
            drawChar(c, vi, dx, ox); vi += 32;
            c = 'S'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -5);
            drawChar(c, vi, dx, ox); vi += 32;
            c = 'T'; ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -4);
            drawChar(c, vi, dx, ox); vi += 32;
            // Every stability branch writes six slots and ends with a digit at position 3. The
            // point therefore moves right as the value grows: at -1 below 10, at 0 below 100, at 1
            // below 1000 and at 2 from 1000 up.
            if (stability < 1) {
                // Below 1 the value shows as 0.dddd. For 0.4567, (int)4.567 gives 4 as the first
                // decimal, then 5, 6 and 7 come from the scaled values modulo 10. Truncation of a
                // float product can make a digit one lower than the decimal value.
                int num1 = (int)(stability * 100) % 10;
                int num2 = (int)(stability * 1000) % 10;
                int num3 = (int)(stability * 10000) % 10;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                putDigit(vi, 0.85f, dx, ox, 0, 0f, false); vi += 32;
                putQuadLarge(dx, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1), vi); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                putDigit(vi, 0.85f, dx, ox, (int)(stability * 10), 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                putDigit(vi, 0.85f, dx, ox, num1, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                putDigit(vi, 0.85f, dx, ox, num2, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                putDigit(vi, 0.85f, dx, ox, num3, 0f, false); vi += 32;
            } else if (stability >= 1 && stability < 10) {
                // From 1 up to below 10 the value shows as d.dddd, so 4.25 gives 4, point, 2, 5,
                // 0, 0.
                int num1 = (int)(stability * 10) % 10;
                int num2 = (int)(stability * 100) % 10;
                int num3 = (int)(stability * 1000) % 10;
                int num4 = (int)(stability * 10000) % 10;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                putDigit(vi, 0.85f, dx, ox, (int)stability, 0f, false); vi += 32;
                putQuadLarge(dx, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1), vi); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                putDigit(vi, 0.85f, dx, ox, num1, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                putDigit(vi, 0.85f, dx, ox, num2, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                putDigit(vi, 0.85f, dx, ox, num3, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                putDigit(vi, 0.85f, dx, ox, num4, 0f, false); vi += 32;
            } else if (stability >= 10 && stability < 100) {
                // From 10 up to below 100 it shows as dd.ddd: 56.789 gives 5, 6, point, 7, 8, 9,
                // apart from float truncation in the last digits.
                int whole = (int)stability;
                int num1 = whole / 10;
                int num2 = whole % 10;
                int num3 = (int)(stability * 10) % 10;
                int num4 = (int)(stability * 100) % 10;
                int num5 = (int)(stability * 1000) % 10;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                putDigit(vi, 0.85f, dx, ox, num1, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                putDigit(vi, 0.85f, dx, ox, num2, 0f, false); vi += 32;
                putQuadLarge(dx, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0), vi); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                putDigit(vi, 0.85f, dx, ox, num3, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                putDigit(vi, 0.85f, dx, ox, num4, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                putDigit(vi, 0.85f, dx, ox, num5, 0f, false); vi += 32;
            } else if (stability >= 100 && stability < 1000) {
                // From 100 up to below 1000 it shows as ddd.dd. The tens digit comes from
                // stability % 100, so 345.67 gives 45.67, which truncates to 45 and divides to 4.
                int whole = (int)stability;
                int num1 = whole / 100;
                int num2 = (int)(stability % 100) / 10;
                int num3 = whole % 10;
                int num4 = (int)(stability * 10) % 10;
                int num5 = (int)(stability * 100) % 10;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                putDigit(vi, 0.85f, dx, ox, num1, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                putDigit(vi, 0.85f, dx, ox, num2, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                putDigit(vi, 0.85f, dx, ox, num3, 0f, false); vi += 32;
                putQuadLarge(dx, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1), vi); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2);
                putDigit(vi, 0.85f, dx, ox, num4, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                putDigit(vi, 0.85f, dx, ox, num5, 0f, false); vi += 32;
            } else {
                // From 1000 up it shows as dddd.d: 2345.6 gives 2, 3, 4, 5, point, 6. The leading
                // value whole / 1000 is a single digit only below 10000.
                int whole = (int)stability;
                int num1 = whole / 1000;
                int num2 = (int)(stability / 100) % 10;
                int num3 = (int)(stability / 10) % 10;
                int num4 = whole % 10;
                int num5 = (int)(stability * 10) % 10;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -2);
                putDigit(vi, 0.85f, dx, ox, num1, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, -1);
                putDigit(vi, 0.85f, dx, ox, num2, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 0);
                putDigit(vi, 0.85f, dx, ox, num3, 0f, false); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 1);
                putDigit(vi, 0.85f, dx, ox, num4, 0f, false); vi += 32;
                putQuadLarge(dx, TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 2), vi); vi += 32;
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 3);
                putDigit(vi, 0.85f, dx, ox, num5, 0f, false); vi += 32;
            }
            // unit suffix
            int closePos;
            // The unit letters start at position 5, leaving position 4 empty after the value.
            // closePos is the position right after the last unit letter, where the closing bracket
            // goes: 7 for two letters and 8 for three.
            if (createMode.equals("LY")) {
                c = 'L';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5);
                drawChar(c, vi, dx, ox); vi += 32;
                c = 'Y';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 6);
                drawChar(c, vi, dx, ox); vi += 32;
                closePos = 7;
            } else if (createMode.equals("MLY")) {
                c = 'M';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5);
                drawChar(c, vi, dx, ox); vi += 32;
                c = 'L';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 6);
                drawChar(c, vi, dx, ox); vi += 32;
                c = 'Y';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 7);
                drawChar(c, vi, dx, ox); vi += 32;
                closePos = 8;
            } else if (createMode.equals("GLY")) {
                c = 'G';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5);
                drawChar(c, vi, dx, ox); vi += 32;
                c = 'L';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 6);
                drawChar(c, vi, dx, ox); vi += 32;
                c = 'Y';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 7);
                drawChar(c, vi, dx, ox); vi += 32;
                closePos = 8;
            } else {
                c = 'A';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 5);
                drawChar(c, vi, dx, ox); vi += 32;
                c = 'U';
                ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, 6);
                drawChar(c, vi, dx, ox); vi += 32;
                closePos = 7;
            }
            ox = TextFormat.centerOffset(screenAspect, 1.5f, glyphScale, closePos);
            // The closing bracket ends the DIST line at closePos. Up to this point the line holds
            // 4 letters, 6 value slots, 2 or 3 unit letters and this bracket.
            putQuadSmall(0.85f, dx, ox, vi, false); vi += 32;
            // blank the slots left over after shorter titles
            if(seed == 0 || seed == 3 || seed == 8) {
                // For seeds 0, 3 and 8, the title takes 11 slots, MAG takes 10 and DIST 11 plus
                // the unit letters, and 9 - closePos blank slots bring the total to 36. With LY
                // that is 11 + 10 + 13 + 2.
                for (int gc = 0; gc < 9 - closePos; gc++) {
                    clearGlyph(vi);
                    vi += 32;
                }
            } else if(seed == 1 || seed == 4 || seed == 6) {
                // Seeds 1, 4 and 6 have 8-slot titles, so 12 - closePos blanks fill the rest. With
                // MLY that is 8 + 10 + 14 + 4 = 36.
                for (int gc = 0; gc < 12 - closePos; gc++) {
                    clearGlyph(vi);
                    vi += 32;
                }
            } else if(seed == 7 ){
                // Seed 7's title takes 7 slots, so 13 - closePos blanks are needed; with AU that
                // is 7 + 10 + 13 + 6 = 36. Seeds 2 and 9 have 13-slot titles and no blanking step,
                // and with a two-letter unit they fill exactly 36 slots.
                for (int gc = 0; gc < 13 - closePos; gc++) {
                    clearGlyph(vi);
                    vi += 32;
                }
            }
        }
    }

    /**
     * Writes digit {@code digit} (0–9) from the atlas, scaled by
     * {@code scale}, with {@code mix} as the extra per-vertex value.
     */
    public void putDigit(int idx, float scale, float posX, float posY, int digit, float mix, boolean highlight) {
        // Colour and extra value are chosen per call. updateDate passes mix 1 with highlight
        // false, the wind and heading digits pass mix 0 with highlight true, and drawBanner and
        // drawGlyph pass mix 0 with highlight false.
        float red, green, blue;
        if (highlight) {
            red = highlightR;
            green = highlightG;
            blue = highlightB;
        } else {
            red = baseR;
            green = baseG;
            blue = baseB;
        }
        // The wind digits use scale 0.8 or 0.7, the banner digits 0.85 and all other callers 1.
        float half = glyphScale * scale;
        float u;
        float v;
        // digits 0–7 sit on one atlas row, 8 and 9 on the next
        if (digit < 8) {
            // Digit d covers u from d * 0.0625 to (d + 1) * 0.0625 on the row v 0.25 to 0.375. For
            // digit 3, u is 0.25 and the quad samples 0.1875 to 0.25.
            u = (digit + 1) * 0.0625f;
            v = 0.25f;
        } else {
            // 8 and 9 start the next row, at u 0 and 0.0625. Any value that is neither below 8 nor
            // equal to 8, including 10 or more, takes the 9 cell. Negative values stay in the
            // first branch and give a u below zero.
            if (digit == 8) {
                u = 0.0625f;
            } else {
                u = 0.125f;
            }
            v = 0.375f;
        }
        float[] data = vertices;
        data[idx++] = posX + (-half);
        data[idx++] = posY + half;
        data[idx++] = u;
        data[idx++] = v;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        // mix becomes the eighth float of all four vertices, the same slot that putArrowHead fills
        // from z.
        data[idx++] = mix;
        data[idx++] = posX + (-half);
        data[idx++] = posY + (-half);
        data[idx++] = u - 0.0625f;
        data[idx++] = v;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = mix;
        data[idx++] = posX + half;
        data[idx++] = posY + (-half);
        data[idx++] = u - 0.0625f;
        data[idx++] = v + 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = mix;
        data[idx++] = posX + half;
        data[idx++] = posY + half;
        data[idx++] = u;
        data[idx++] = v + 0.125f;
        data[idx++] = red;
        data[idx++] = green;
        data[idx++] = blue;
        data[idx++] = mix;
    }

    /**
     * All-zero glyph — used to blank unused panel positions.
     */
    public void clearGlyph(int idx) {
        // All four vertices are placed at (0, 0) with UV (0, 0), so the quad has zero area and
        // draws nothing. Colour is written as 1, 1, 1 and the extra value as 0. Writers call this
        // for every slot they leave empty, so a glyph from an earlier, longer text does not stay
        // visible.
        float[] data = vertices;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 0f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 1f;
        data[idx++] = 0f;
    }
}
