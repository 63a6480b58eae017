/*
 * Validates one field of the custom celestial editor after each text change. It casts itself to
 * CelestialEditWatcher to read the mode and the celestial state it points to, so only that
 * subclass can work here. The mode selects the rule: 1 checks the name is unique, 2 to 4 check the
 * right ascension hour, minute and second, and 5 to 7 check the declination degree, minute and
 * second. Mode 0 checks the spectral or galaxy type, 8 the magnitude, and any other mode the
 * distance. Each rule colours the field, sets an error message and writes one validity flag on the
 * celestial object.
 */
package app.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import app.settings.CelestialEditWatcher;

import mobile.PlanetFinder.com.Configurations.MySkyCelestial;

public abstract class InputValidatingWatcher implements TextWatcher {

    /**
     * The watched field. Its text is read directly rather than through the Editable argument.
     */
    public final TextView field;

    public InputValidatingWatcher(EditText field) {
        this.field = field;
    }

    /**
     * The two earlier callbacks are final no-ops, so subclasses cannot hook them and all checking
     * waits until the edit has been applied.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do Nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do Nothing
    }

    @Override
    public final void afterTextChanged(Editable s) {

        final String text = field.getText().toString();

        final TextView f = field;
        // mode picks the rule. Outside user editing, the flag is forced true and the field
        // greyed. Empty text sets the flag false and shows the error without recolouring.
        // Unparsable text marks the field invalid. Indices other than 0 to 8 fall to the distance
        // rule.
        switch (((CelestialEditWatcher) this).mode){
            // Name uniqueness, recorded in rahhValid. Unlike every other mode, it runs whether or
            // not editingUser is set. Text equal to itemKey always passes, so an item may keep its
            // own saved name. With savedItemsIn {"Vega2", "M31b"} and itemKey "Vega2", typing
            // "Vega2" is green and "M31b" is red. Empty text passes unless savedItemsIn holds an
            // empty string.
            case 1: {
                String mylookup = text;
                String mlu;
                ((CelestialEditWatcher) this).celestial.rahhValid = true;
                // The flag was set true just before, so it stays true unless some entry clashes.
                // The loop stops at the first clash.
                for (int i = 0; i < ((CelestialEditWatcher) this).celestial.savedItemsIn.length; i++) {
                    mlu = ((CelestialEditWatcher)this).celestial.savedItemsIn[i];
                    if (!mylookup.equals(((CelestialEditWatcher)this).celestial.itemKey) && mylookup.equals(mlu)) {
                        ((CelestialEditWatcher)this).celestial.rahhValid = false;
                        break;
                    }
                }
                if (((CelestialEditWatcher)this).celestial.rahhValid) {
                    f.setTextColor(Color.GREEN);
                } else {
                    f.setTextColor(Color.RED);
                    f.setError("You can't use the same name for 2 or more custom created celestials in your list. Choose unother name.");
                }
                break;
            }
            // Right ascension hour, recorded in decDegValid: whole numbers 0 to 23 inclusive.
            // parseInt rejects "5.0" and surrounding spaces, so those are marked invalid.
            case 2: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (text.length() > 0) {
                        try {
                            int value = Integer.parseInt(text); // Can throw NumberFormatException
                            if (value >= 0 && value < 24) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.decDegValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Right ascention hour component must be a number between 0 and 23");
                                ((CelestialEditWatcher)this).celestial.decDegValid = false;
                            }
                        } catch (NumberFormatException e) {
                            f.setTextColor(Color.RED);
                            f.setError("Right ascention hour component must be a number between 0 and 23");
                            ((CelestialEditWatcher)this).celestial.decDegValid = false;
                        }
                    } else {
                        f.setError("Right ascention hour component must be a number between 0 and 23");
                        ((CelestialEditWatcher)this).celestial.decDegValid = false;
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.decDegValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Right ascension minute, recorded in decMinValid. Only whole numbers from 0 to 59
            // inclusive pass, so "60" and "7.5" are red.
            case 3: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (text.length() > 0) {
                        try {
                            int value = Integer.parseInt(text); // Can throw NumberFormatException
                            if (value >= 0 && value <= 59) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.decMinValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Right ascention minute component must be a number between 0 and 59");
                                ((CelestialEditWatcher)this).celestial.decMinValid = false;
                            }
                        } catch (NumberFormatException e) {
                            f.setTextColor(Color.RED);
                            f.setError("Right ascention minute component must be a number between 0 and 59");
                            ((CelestialEditWatcher)this).celestial.decMinValid = false;
                        }
                    } else {
                        f.setError("Right ascention minute component must be a number between 0 and 59");
                        ((CelestialEditWatcher)this).celestial.decMinValid = false;
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.decMinValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Right ascension second, recorded in decSecValid, accepts decimals. parseFloat also
            // accepts forms such as "1e1" (10) and "NaN". NaN fails both comparisons and lands in
            // the red branch.
            case 4: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (text.length() > 0 ){
                        try {
                            float fValue = Float.parseFloat(text);
                            // "59.9" parses to the same float as the 59.9f bound, so it passes,
                            // while "59.95" is red. "-0" parses to -0.0, which counts as >= 0 and
                            // is green.
                            if(fValue >= 0 && fValue <= 59.9f)  {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.decSecValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Right ascention second component must be a number between 0.0 and 59.9");
                                ((CelestialEditWatcher)this).celestial.decSecValid = false;
                            }
                        } catch ( NumberFormatException exception ) {
                            f.setTextColor(Color.RED);
                            f.setError("Right ascention second component must be a number between 0.0 and 59.9");
                            ((CelestialEditWatcher)this).celestial.decSecValid = false;
                        }
                    } else {
                        f.setError("Right ascention second component must be a number between 0.0 and 59.9");
                        ((CelestialEditWatcher)this).celestial.decSecValid = false;
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.decSecValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Declination degree, recorded in distValid. The bounds are strict, so -89 to 89 pass
            // and "90" is red. parseInt accepts a leading plus, so "+45" is green.
            case 5: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (text.length() > 0) {
                        try {
                            int value = Integer.parseInt(text); // Can throw NumberFormatException
                            if (value > -90 && value < 90) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.distValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Declination degree component must be a number between -89 and 89");
                                ((CelestialEditWatcher)this).celestial.distValid = false;
                            }
                        } catch (NumberFormatException e) {
                            f.setTextColor(Color.RED);
                            f.setError("Declination degree component must be a number between -89 and 89");
                            ((CelestialEditWatcher)this).celestial.distValid = false;
                        }
                    } else {
                        f.setError("Declination degree component must be a number between -89 and 89");
                        ((CelestialEditWatcher)this).celestial.distValid = false;
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.distValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Declination minute, recorded in magValid. Only whole numbers from 0 to 59 inclusive
            // pass.
            case 6: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (text.length() > 0) {
                        try {
                            int value = Integer.parseInt(text); // Can throw NumberFormatException
                            if (value >= 0 && value <= 59) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.magValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Declination minute component must be a number between 0 and 59");
                                ((CelestialEditWatcher)this).celestial.magValid = false;
                            }
                        } catch (NumberFormatException e) {
                            f.setTextColor(Color.RED);
                            f.setError("Declination minute component must be a number between 0 and 59");
                            ((CelestialEditWatcher)this).celestial.magValid = false;
                        }
                    } else {
                        ((CelestialEditWatcher)this).celestial.magValid = false;
                        f.setError("Declination minute component must be a number between 0 and 59");
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.magValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Declination second, recorded in nameValid. Only whole numbers from 0 to 59 pass,
            // unlike the right ascension second, which takes decimals.
            case 7: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (text.length() > 0) {
                        try {
                            int value = Integer.parseInt(text); // Can throw NumberFormatException
                            if (value >= 0 && value <= 59) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.nameValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Declination second component must be a number between 0 and 59");
                                ((CelestialEditWatcher)this).celestial.nameValid = false;
                            }
                        } catch (NumberFormatException e) {
                            f.setTextColor(Color.RED);
                            f.setError("Declination second component must be a number between 0 and 59");
                            ((CelestialEditWatcher)this).celestial.nameValid = false;
                        }
                    } else {
                        ((CelestialEditWatcher)this).celestial.nameValid = false;
                        f.setError("Declination second component must be a number between 0 and 59");
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.nameValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Type field, recorded in typeValid. It is checked only while editing and while
            // propSpinner's selected item is not "NONE". Any currentType other than STAR or GALAXY
            // leaves typeValid and the colour as they were. Non-empty text of such a type only
            // refreshes the image.
            case 0: {
                if (((CelestialEditWatcher)this).celestial.editingUser) {
                    if (!((String) ((CelestialEditWatcher)this).celestial.propSpinner.getSelectedItem()).equals("NONE")) {
                        // Whitespace-only text counts as empty here. The other modes test the
                        // length without trimming.
                        if (text.trim().length() > 0) {
                            if (((CelestialEditWatcher)this).celestial.currentType.equals("STAR")) {
                                // Only the untrimmed first character counts, case-sensitively.
                                // "G2V" passes, while "g2" and " G2" fail.
                                char starChar = text.charAt(0);
                                char[] spectralTypes = {'O', 'B', 'A', 'F', 'G', 'K', 'M'};
                                ((CelestialEditWatcher)this).celestial.typeValid = false;
                                for (int i = 0; i < 7; i++) {
                                    if (starChar == spectralTypes[i]) {
                                        ((CelestialEditWatcher) this).celestial.typeValid = true;
                                        break;
                                    }
                                }
                                if (((CelestialEditWatcher)this).celestial.typeValid) {
                                    f.setTextColor(Color.GREEN);
                                    ((CelestialEditWatcher)this).celestial.typeValid = true;
                                } else {
                                    f.setTextColor(Color.RED);
                                    f.setError("STAR type must follow the harvard spectral classification and START with alfa character O,B,A,F,G,K or M.");
                                }
                                MySkyCelestial.updateImage(((CelestialEditWatcher)this).celestial);
                            } else if (((CelestialEditWatcher)this).celestial.currentType.equals("GALAXY")) {
                                ((CelestialEditWatcher)this).celestial.typeValid = false;
                                String[] galaxyTypes = {"E", "SA", "S0", "E7", "SC", "SB", "IRR"};
                                for (int i = 0; i < 7; i++) {
                                    // Needs an exact, case-sensitive match: "SB" passes, and "sb"
                                    // and "SBa" fail.
                                    if (galaxyTypes[i].equals(text)) {
                                        ((CelestialEditWatcher) this).celestial.typeValid = true;
                                        break;
                                    }
                                }
                                if (!((CelestialEditWatcher)this).celestial.typeValid) {
                                    f.setTextColor(Color.RED);
                                    f.setError("Only supported galaxy types are: E,SA,S0,E7,SC,SB and IRR");
                                } else {
                                    f.setTextColor(Color.GREEN);
                                }
                            }
                            MySkyCelestial.updateImage(((CelestialEditWatcher)this).celestial);
                        } else {
                            // Empty type text is invalid for GALAXY and STAR and keeps its
                            // previous colour. For any other type nothing changes, not even the
                            // image.
                            if (((CelestialEditWatcher)this).celestial.currentType.equals("GALAXY")) {
                                ((CelestialEditWatcher)this).celestial.typeValid = false;
                                f.setError("Only supported galaxy types are: E,SA,S0,E7,SC,SB and IRR");
                                MySkyCelestial.updateImage(((CelestialEditWatcher)this).celestial);
                            } else if (((CelestialEditWatcher)this).celestial.currentType.equals("STAR")) {
                                ((CelestialEditWatcher)this).celestial.typeValid = false;
                                f.setError("STAR type must follow the harvard spectral classification and START with alfa character O,B,A,F,G,K or M.");
                                MySkyCelestial.updateImage(((CelestialEditWatcher)this).celestial);
                            }
                        }
                    } else {
                        ((CelestialEditWatcher)this).celestial.typeValid = true;
                        f.setTextColor(Color.DKGRAY);
                        f.setError(null);
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.typeValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Magnitude, recorded in rassValid. Decimals from -30.0 to 50.0 inclusive pass, so
            // "-26.7" is green and "51" red.
            case 8: {
                if(((CelestialEditWatcher)this).celestial.editingUser){
                    if(text.length() > 0){
                        try {
                            float fValue = Float.parseFloat(text);
                            if(fValue >= -30.0f && fValue <= 50.0f) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.rassValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Magnitude must be a decimal number between -30.0 and 50.0. Sun has magnitude -27 and Hubble space telescope can go down to 32!");
                                ((CelestialEditWatcher)this).celestial.rassValid = false;
                            }
                        } catch ( NumberFormatException exception ) {
                            f.setTextColor(Color.RED);
                            f.setError("Magnitude must be a decimal number between -30.0 and 50.0. Sun has magnitude -27 and Hubble space telescope can go down to 32!");
                            ((CelestialEditWatcher)this).celestial.rassValid = false;
                        }
                    } else {
                        ((CelestialEditWatcher)this).celestial.rassValid = false;
                        f.setError("Magnitude must be a decimal number between -30.0 and 50.0. Sun has magnitude -27 and Hubble space telescope can go down to 32!");
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.rassValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
            // Distance, recorded in rammValid. The value must be at least 0.0001 and strictly
            // below 999999. So "0.0001" is green, while "0" and "999999" are red.
            default: {
                if(((CelestialEditWatcher)this).celestial.editingUser){
                    if(text.length() > 0){
                        try {
                            float fValue = Float.parseFloat(text);
                            if(fValue >= 0.0001f && fValue < 999999.0f) {
                                f.setTextColor(Color.GREEN);
                                ((CelestialEditWatcher)this).celestial.rammValid = true;
                            } else {
                                f.setTextColor(Color.RED);
                                f.setError("Distance must be a positive decimal number between 0.0001 and 999999. If you need smaller or larger number please change scale");
                                ((CelestialEditWatcher)this).celestial.rammValid = false;
                            }
                        } catch ( NumberFormatException exception ) {
                            f.setTextColor(Color.RED);
                            f.setError("Distance must be a positive decimal number between 0.0001 and 999999. If you need smaller or larger number please change scale");
                            ((CelestialEditWatcher)this).celestial.rammValid = false;
                        }
                    } else {
                        ((CelestialEditWatcher)this).celestial.rammValid = false;
                        f.setError("Distance must be a positive decimal number between 0.0001 and 999999. If you need smaller or larger number please change scale");
                    }
                } else {
                    ((CelestialEditWatcher)this).celestial.rammValid = true;
                    f.setTextColor(Color.DKGRAY);
                    f.setError(null);
                }
                break;
            }
        }
    }
}
