/*
 * Reacts to spinner selections on a MySkyCelestial screen; one class serves several spinners, told
 * apart by the integer mode fixed at construction. Mode 0 maps a constellation position to a raw
 * image, mode 1 records the chosen constellation name, mode 2 parses the picked object's
 * semicolon-separated record into the form fields, mode 3 ignores selections, and any other mode
 * handles a change of object type by swapping the picker's list and resetting the unit spinners.
 * Every branch works on public fields of the shared screen, and the type handler's currentType is
 * what mode 2 reads to choose a record layout.
 */
package app.settings;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import mobile.PlanetFinder.com.Configurations.MySkyCelestial;
import app.ui.TextFormat;

public final class CelestialSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Selects the branch of onItemSelected. It stays 0 for the one-argument constructor, and any
     * value other than 0 to 3, including the 4 set for a CategoryItemPicker, falls into the
     * type-change branch.
     */
    public int mode = 0;
    /**
     * Screen whose public fields every branch reads and writes; the listener keeps no other state
     * of its own.
     */
    public final MySkyCelestial celestial;

    public CelestialSelectionListener(final MySkyCelestial mainCelestial) {
        // Leaves mode at 0, so this listener drives the constellation image branch.
        celestial = mainCelestial;
    }

    /**
     * Sets the mode directly, so values 0 to 3 pick their branch and anything else reaches the
     * default branch.
     */
    public CelestialSelectionListener(final MySkyCelestial mainCelestial, final int i) {
        mode = i;
        celestial = mainCelestial;
    }

    /**
     * The second argument only serves overload resolution: its type fixes the mode, and the
     * argument itself is never stored. The same holds for the remaining constructors.
     */
    public CelestialSelectionListener(final MySkyCelestial mainCelestial, final TextFormat textFormat) {
        mode = 2;
        celestial = mainCelestial;
    }

    /**
     * Java picks the most specific overload, so only second arguments that are not int,
     * TextFormat, SpinnerNoOpListener or CategoryItemPicker land here and get mode 1.
     */
    public CelestialSelectionListener(final MySkyCelestial mainCelestial, final Object spinnerNoOpListener) {
        mode = 1;
        celestial = mainCelestial;
    }

    public CelestialSelectionListener(final MySkyCelestial mainCelestial, final SpinnerNoOpListener spinnerNoOpListener) {
        mode = 3;
        celestial = mainCelestial;
    }

    public CelestialSelectionListener(final MySkyCelestial mainCelestial, final CategoryItemPicker categoryItemPicker) {
        mode = 4;
        celestial = mainCelestial;
    }

    /**
     * Dispatches on mode. The position n either indexes a list or array held by the screen or is
     * used to read the adapter's own item.
     */
    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
        switch (mode) {
            case 0: {
                final MySkyCelestial celestial = this.celestial;
                // The position indexes constellationNames directly, so that list must be in the
                // same order as the spinner's items. The name is stored before the lookup so the
                // log and fallback paths below can report it.
                final String currentDescription = (String) celestial.constellationNames.get(n);
                celestial.currentDescription = currentDescription;
                final String currentDescription2 = currentDescription;
                try {
                    // If currentDescription is "for", replace it with "for1"
                    if (currentDescription2.equals("for")) {
                        // A raw resource cannot be named after the Java keyword for, so that one
                        // name maps to the resource for1.
                        celestial.currentDescription = "for1";
                    }

                    // getIdentifier returns 0 when no raw resource has this name under the given
                    // package; turning that into NotFoundException sends a missing image and a
                    // failing lookup down the same catch path.
                    int resID = celestial.getApplicationContext().getResources().getIdentifier(celestial.currentDescription, "raw", "mobile.PlanetFinder.com");
                    if (resID == 0) throw new android.content.res.Resources.NotFoundException(celestial.currentDescription);
                    celestial.constellationView.setImageResource(resID);
                }
                // if fail to load from raw folder, show default image
                catch (Exception e) {
                    // The failure is logged at debug level with the name that was tried, and the
                    // default image then replaces whatever was shown.
                    Log.d("MySkyCelestial", "Could not load resource for constellation: " +
                            celestial.currentDescription + " show default image");
                    // This second lookup is not checked, so the cdefault raw resource has to exist
                    // under this package.
                    int resID = celestial.getApplicationContext().getResources().getIdentifier("cdefault", "raw", "mobile.PlanetFinder.com");
                    celestial.constellationView.setImageResource(resID);
                }
                break;
            }
            case 1: {
                // Reads the item from the adapter instead of a screen list, so the stored name is
                // whatever string the spinner shows at that position.
                final String currentConstellation = (String) adapterView.getItemAtPosition(n);
                this.celestial.selectedConstellation = currentConstellation;
                break;
            }
            case 2: {
                // s is the display name passed to populateFields. The record fields come from a
                // type-specific array indexed by the same position n, so that array and the picker
                // adapter must list objects in the same order.
                final String s = (String) adapterView.getItemAtPosition(n);
                int defaultMode = MySkyCelestial.DEFAULT_MODE;
                // Errors from an earlier validation are cleared before the fields are refilled.
                this.celestial.clearErrors();
                if (this.celestial.currentType.equals("PLANET")) {
                    this.celestial.deleteButton.setVisibility(View.GONE);
                    final MySkyCelestial celestial2 = this.celestial;
                    // The four solar-system types all take this same path: no delete button, the
                    // type argument is always "PLANET", every field argument is "x", and the
                    // current editingUser flag is passed through unchanged.
                    celestial2.populateFields(s, "PLANET", "x", "x", "x", "x", "x", "x", false, false, celestial2.editingUser);
                } else if (this.celestial.currentType.equals("HOMESTAR")) {
                    this.celestial.deleteButton.setVisibility(View.GONE);
                    final MySkyCelestial celestial3 = this.celestial;
                    celestial3.populateFields(s, "PLANET", "x", "x", "x", "x", "x", "x", false, false, celestial3.editingUser);
                } else if (this.celestial.currentType.equals("SATELLITE")) {
                    this.celestial.deleteButton.setVisibility(View.GONE);
                    final MySkyCelestial celestial4 = this.celestial;
                    celestial4.populateFields(s, "PLANET", "x", "x", "x", "x", "x", "x", false, false, celestial4.editingUser);
                } else if (this.celestial.currentType.equals("DWARFPLANET")) {
                    this.celestial.deleteButton.setVisibility(View.GONE);
                    final MySkyCelestial celestial5 = this.celestial;
                    celestial5.populateFields(s, "PLANET", "x", "x", "x", "x", "x", "x", false, false, celestial5.editingUser);
                } else{
                    if (this.celestial.currentType.equals("STAR")) {
                        // Star records are semicolon-separated. The last field is the user flag,
                        // read with Boolean.parseBoolean so only "true" in any letter case counts,
                        // and field 1 holds space-separated tokens. Each access re-splits the
                        // string, which yields the same array every time.
                        final String s2 = this.celestial.starLabels[n];
                        final boolean parseBoolean = Boolean.parseBoolean(s2.split(";")[s2.split(";").length - 1]);
                        final String[] split = s2.split(";")[1].split(" ");
                        final String s3 = s2.split(";")[2];
                        String s4;
                        String s6;
                        String s7;
                        String s8;
                        String s9;
                        // A user record takes tokens 0 to 2 of field 1 and fields 7, 3, 4 and 8,
                        // while a built-in record takes tokens 3 to 5 and fields 5, 4, 3 and 6, so
                        // fields 3 and 4 swap roles; field 2 is used by both. For example "p;a b c
                        // d e f;g;h;i;j;k;m;n;7;true" passes a b c, g, m, h, i, n and sets
                        // celestialId to 7.
                        if (parseBoolean) {
                            s4 = split[0] + " " + split[1] + " " + split[2];
                            final String s5 = s2.split(";")[7];
                            s6 = s2.split(";")[3];
                            s7 = s2.split(";")[4];
                            s8 = s5;
                            s9 = s2.split(";")[8];
                            // The id sits in the second-to-last field and must parse as an int, or
                            // parseInt throws NumberFormatException out of this callback.
                            this.celestial.celestialId = Integer.parseInt(s2.split(";")[s2.split(";").length - 2]);
                            // Only user entries can be deleted.
                            this.celestial.deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            // Built-in records need at least six tokens in field 1 and at least
                            // seven fields. They leave celestialId untouched, so it keeps the
                            // value from the last user record picked.
                            s4 = split[3] + " " + split[4] + " " + split[5];
                            final String s10 = s2.split(";")[5];
                            s6 = s2.split(";")[4];
                            s7 = s2.split(";")[3];
                            s8 = s10;
                            s9 = s2.split(";")[6];
                            this.celestial.deleteButton.setVisibility(View.GONE);
                        }
                        // editingUser is set from the record's flag before populateFields receives
                        // the same flag as its last argument.
                        this.celestial.editingUser = parseBoolean;
                        this.celestial.populateFields(s, "STAR", s4, s3, s8, s6, s7, s9, false, false, parseBoolean);
                    } else if (this.celestial.currentType.equals("GALAXY")) {
                        // Galaxy records use exactly the star layout and index mapping; only the
                        // array and the type argument "GALAXY" differ.
                        final String s11 = this.celestial.galaxyLabels[n];
                        final boolean parseBoolean2 = Boolean.parseBoolean(s11.split(";")[s11.split(";").length - 1]);
                        final String[] split2 = s11.split(";")[1].split(" ");
                        final String s12 = s11.split(";")[2];
                        String s14;
                        String s15;
                        String s16;
                        String s18;
                        String s19;
                        if (parseBoolean2) {
                            s15 = split2[0] + " " + split2[1] + " " + split2[2];
                            s19 = s11.split(";")[7];
                            s16 = s11.split(";")[3];
                            s18 = s11.split(";")[4];
                            s14 = s11.split(";")[8];
                            this.celestial.celestialId = Integer.parseInt(s11.split(";")[s11.split(";").length - 2]);
                            this.celestial.deleteButton.setVisibility(View.VISIBLE);
                        } else {
                            s15 = split2[3] + " " + split2[4] + " " + split2[5];
                            s19 = s11.split(";")[5];
                            s16 = s11.split(";")[4];
                            s18 = s11.split(";")[3];
                            s14 = s11.split(";")[6];
                            this.celestial.deleteButton.setVisibility(View.GONE);
                        }
                        this.celestial.editingUser = parseBoolean2;
                        this.celestial.populateFields(s, "GALAXY", s15, s12, s19, s16, s18, s14, false, false, parseBoolean2);
                    } else if (this.celestial.currentType.equals("EXOPLANET")) {
                        // The remaining four types are always parsed with the user layout: tokens
                        // 0 to 2 of field 1, fields 7, 3, 4 and 8, the id from the second-to-last
                        // field, a visible delete button and true as the last argument. The
                        // trailing flag is never read, and editingUser is not set.
                        final String s22 = this.celestial.exoplanetData[n];
                        final String s23 = s22.split(";")[7];
                        final String s24 = s22.split(";")[3];
                        final String s25 = s22.split(";")[4];
                        final String[] split3 = s22.split(";")[1].split(" ");
                        final String string = split3[0] + " " + split3[1] + " " + split3[2];
                        final String s26 = s22.split(";")[2];
                        final String s27 = s22.split(";")[8];
                        this.celestial.celestialId = Integer.parseInt(s22.split(";")[s22.split(";").length - 2]);
                        this.celestial.deleteButton.setVisibility(View.VISIBLE);
                        this.celestial.populateFields(s, "EXOPLANET", string, s26, s23, s24, s25, s27, false, false, true);
                    } else if (this.celestial.currentType.equals("STARCLUSTER")) {
                        // Same parsing as the exoplanet branch, reading starClusterData instead.
                        final String s28 = this.celestial.starClusterData[n];
                        final String s29 = s28.split(";")[7];
                        final String s30 = s28.split(";")[3];
                        final String s31 = s28.split(";")[4];
                        final String[] split4 = s28.split(";")[1].split(" ");
                        final String string2 = split4[0] + " " + split4[1] + " " + split4[2];
                        final String s32 = s28.split(";")[2];
                        final String s33 = s28.split(";")[8];
                        this.celestial.celestialId = Integer.parseInt(s28.split(";")[s28.split(";").length - 2]);
                        this.celestial.deleteButton.setVisibility(View.VISIBLE);
                        this.celestial.populateFields(s, "STARCLUSTER", string2, s32, s29, s30, s31, s33, false, false, true);
                    } else if (this.celestial.currentType.equals("NEBULA")) {
                        // Same parsing as the exoplanet branch, reading nebulaData instead.
                        final String s34 = this.celestial.nebulaData[n];
                        final String s35 = s34.split(";")[7];
                        final String s36 = s34.split(";")[3];
                        final String s37 = s34.split(";")[4];
                        final String[] split5 = s34.split(";")[1].split(" ");
                        final String string3 = split5[0] + " " + split5[1] + " " + split5[2];
                        final String s38 = s34.split(";")[2];
                        final String s39 = s34.split(";")[8];
                        this.celestial.celestialId = Integer.parseInt(s34.split(";")[s34.split(";").length - 2]);
                        this.celestial.deleteButton.setVisibility(View.VISIBLE);
                        this.celestial.populateFields(s, "NEBULA", string3, s38, s35, s36, s37, s39, false, false, true);
                    } else if (this.celestial.currentType.equals("OTHER")) {
                        // Same parsing as the exoplanet branch, reading otherData instead.
                        final String s40 = this.celestial.otherData[n];
                        final String s41 = s40.split(";")[7];
                        final String s42 = s40.split(";")[3];
                        final String s43 = s40.split(";")[4];
                        final String[] split6 = s40.split(";")[1].split(" ");
                        final String string4 = split6[0] + " " + split6[1] + " " + split6[2];
                        final String s44 = s40.split(";")[2];
                        final String s45 = s40.split(";")[8];
                        this.celestial.celestialId = Integer.parseInt(s40.split(";")[s40.split(";").length - 2]);
                        this.celestial.deleteButton.setVisibility(View.VISIBLE);
                        this.celestial.populateFields(s, "OTHER", string4, s44, s41, s42, s43, s45, false, false, true);
                    }
                }
                // Runs after every mode 2 branch. If currentType matches none of the names, this
                // image refresh is all that happens besides clearing errors.
                MySkyCelestial.updateImage(this.celestial);
                break;
            }
            case 3:
                break;
            default: {
                // s46 is the newly chosen type name, compared against the same strings that mode 2
                // branches on.
                final String s46 = (String) adapterView.getItemAtPosition(n);
                // isPending is cleared on every type selection, so further down it can only be
                // true if this call's empty-list path raised it again.
                if (this.celestial.isPending) {
                    this.celestial.isPending = false;
                    this.celestial.editingUser = false;
                }
                // Reselecting the current type skips all setup; only the image refresh at the end
                // may still run.
                if (!s46.equals(this.celestial.currentType)) {
                    // Adapter swaps happen only when editing existing entries; for a new entry
                    // only the spinner setup after the currentType assignment runs.
                    if (!this.celestial.isNew) {
                        if (s46.equals("PLANET")) {
                            // Solar-system types install a fixed adapter, set the property and
                            // distance spinners to index 0 with both disabled, and turn
                            // editingUser off.
                            this.celestial.pickerSpinner.setAdapter(this.celestial.planetAdapter);
                            this.celestial.propSpinner.setSelection(0);
                            this.celestial.propSpinner.setEnabled(false);
                            this.celestial.distUnitSpinner.setSelection(0);
                            this.celestial.distUnitSpinner.setEnabled(false);
                            this.celestial.editingUser = false;
                        } else if (s46.equals("HOMESTAR")) {
                            this.celestial.pickerSpinner.setAdapter(this.celestial.sunAdapter);
                            this.celestial.propSpinner.setSelection(0);
                            this.celestial.propSpinner.setEnabled(false);
                            this.celestial.distUnitSpinner.setSelection(0);
                            this.celestial.distUnitSpinner.setEnabled(false);
                            this.celestial.editingUser = false;
                        } else if (s46.equals("SATELLITE")) {
                            this.celestial.pickerSpinner.setAdapter(this.celestial.moonAdapter);
                            this.celestial.propSpinner.setSelection(0);
                            this.celestial.propSpinner.setEnabled(false);
                            this.celestial.distUnitSpinner.setSelection(0);
                            this.celestial.distUnitSpinner.setEnabled(false);
                            this.celestial.editingUser = false;
                        } else if (s46.equals("DWARFPLANET")) {
                            this.celestial.pickerSpinner.setAdapter(this.celestial.plutoAdapter);
                            this.celestial.propSpinner.setSelection(0);
                            this.celestial.propSpinner.setEnabled(false);
                            this.celestial.distUnitSpinner.setSelection(0);
                            this.celestial.distUnitSpinner.setEnabled(false);
                            this.celestial.editingUser = false;
                        } else if (s46.equals("STAR")) {
                            this.celestial.pickerSpinner.setAdapter(this.celestial.starAdapter);
                            // Stars and galaxies disable the property and distance spinners at
                            // matching indices, 1 for stars and 2 for galaxies, and leave
                            // editingUser as it was.
                            this.celestial.propSpinner.setSelection(1);
                            this.celestial.propSpinner.setEnabled(false);
                            this.celestial.distUnitSpinner.setSelection(1);
                            this.celestial.distUnitSpinner.setEnabled(false);
                        } else if (s46.equals("GALAXY")) {
                            this.celestial.pickerSpinner.setAdapter(this.celestial.galaxyAdapter);
                            this.celestial.propSpinner.setSelection(2);
                            this.celestial.propSpinner.setEnabled(false);
                            this.celestial.distUnitSpinner.setSelection(2);
                            this.celestial.distUnitSpinner.setEnabled(false);
                        } else if (s46.equals("EXOPLANET")) {
                            // Types with user-made entries only set the property spinner to index
                            // 3, enable it and set editingUser.
                            this.celestial.propSpinner.setSelection(3);
                            this.celestial.propSpinner.setEnabled(true);
                            this.celestial.editingUser = true;
                            // With at least one record, the list is installed and the distance
                            // unit comes from field 6 of the first record through
                            // distanceUnitIndex.
                            if (this.celestial.exoplanetData.length > 0) {
                                this.celestial.pickerSpinner.setAdapter(this.celestial.exoplanetAdapter);
                                this.celestial.distUnitSpinner.setSelection(MySkyCelestial.distanceUnitIndex(this.celestial.exoplanetData[0].split(";")[6]));
                            } else {
                                // With no records there is nothing to pick, so the picker is
                                // emptied, isPending is raised and the fields are reset for a new
                                // entry. This isPending is what makes the image refresh at the end
                                // run.
                                this.celestial.isPending = true;
                                this.celestial.pickerSpinner.setAdapter(null);
                                this.celestial.distUnitSpinner.setSelection(1);
                                this.celestial.resetFieldsForNew();
                            }
                        } else if (s46.equals("STARCLUSTER")) {
                            this.celestial.propSpinner.setSelection(3);
                            this.celestial.propSpinner.setEnabled(true);
                            this.celestial.editingUser = true;
                            if (this.celestial.starClusterData.length > 0) {
                                this.celestial.pickerSpinner.setAdapter(this.celestial.starClusterAdapter);
                                this.celestial.distUnitSpinner.setSelection(MySkyCelestial.distanceUnitIndex(this.celestial.starClusterData[0].split(";")[6]));
                            } else {
                                this.celestial.isPending = true;
                                this.celestial.pickerSpinner.setAdapter(null);
                                this.celestial.distUnitSpinner.setSelection(1);
                                this.celestial.resetFieldsForNew();
                            }
                        } else if (s46.equals("NEBULA")) {
                            this.celestial.propSpinner.setSelection(3);
                            this.celestial.propSpinner.setEnabled(true);
                            this.celestial.editingUser = true;
                            if (this.celestial.nebulaData.length > 0) {
                                this.celestial.pickerSpinner.setAdapter(this.celestial.nebulaAdapter);
                                this.celestial.distUnitSpinner.setSelection(MySkyCelestial.distanceUnitIndex(this.celestial.nebulaData[0].split(";")[6]));
                            } else {
                                this.celestial.isPending = true;
                                this.celestial.pickerSpinner.setAdapter(null);
                                this.celestial.distUnitSpinner.setSelection(1);
                                this.celestial.resetFieldsForNew();
                            }
                        } else if (s46.equals("OTHER")) {
                            this.celestial.propSpinner.setSelection(3);
                            this.celestial.propSpinner.setEnabled(true);
                            this.celestial.editingUser = true;
                            if (this.celestial.otherData.length > 0) {
                                this.celestial.pickerSpinner.setAdapter(this.celestial.otherAdapter);
                                this.celestial.distUnitSpinner.setSelection(MySkyCelestial.distanceUnitIndex(this.celestial.otherData[0].split(";")[6]));
                            } else {
                                this.celestial.isPending = true;
                                this.celestial.pickerSpinner.setAdapter(null);
                                // Unlike the other user-only types, an empty OTHER list sets the
                                // distance unit to index 2 rather than 1.
                                this.celestial.distUnitSpinner.setSelection(2);
                                this.celestial.resetFieldsForNew();
                            }
                        }
                    }
                    // Mode 2 chooses how to parse a picked record from currentType, so this
                    // assignment keeps that parsing in step with the list just installed.
                    this.celestial.currentType = s46;
                    // This setup runs for new and existing entries alike. For stars and galaxies
                    // it sets the same property index as above and enables propertyField.
                    if (s46.equals("STAR")) {
                        this.celestial.propSpinner.setSelection(1);
                        this.celestial.propSpinner.setEnabled(false);
                        this.celestial.propertyField.setEnabled(true);
                        // For a new entry the distance unit is only reset while propertyField is
                        // still empty, so a value already typed keeps its unit.
                        if (this.celestial.isNew && this.celestial.propertyField.length() == 0) {
                            this.celestial.distUnitSpinner.setSelection(1);
                            this.celestial.propertyField.setText("");
                        }
                    } else if (s46.equals("GALAXY")) {
                        this.celestial.propSpinner.setSelection(2);
                        this.celestial.propSpinner.setEnabled(false);
                        this.celestial.propertyField.setEnabled(true);
                        if (this.celestial.isNew && this.celestial.propertyField.length() == 0) {
                            this.celestial.distUnitSpinner.setSelection(2);
                            this.celestial.propertyField.setText("");
                        }
                    } else {
                        // Solar-system types get property index 0 and every other type index 3,
                        // with the spinner disabled.
                        this.celestial.propSpinner.setSelection(s46.equals("PLANET") || s46.equals("HOMESTAR") || s46.equals("SATELLITE") || s46.equals("DWARFPLANET") ? 0 : 3);
                        this.celestial.propSpinner.setEnabled(false);
                        // New entries of these types always reset the distance unit to 1 and clear
                        // propertyField. Stars and galaxies only do so when the field is empty.
                        if (this.celestial.isNew) {
                            this.celestial.distUnitSpinner.setSelection(1);
                            this.celestial.propertyField.setText("");
                        }
                    }
                }
                // The image is refreshed only for a new entry, or when this call left isPending
                // set because the chosen list was empty.
                if (this.celestial.isNew || this.celestial.isPending) {
                    MySkyCelestial.updateImage(this.celestial);
                    break;
                }
                break;
            }
        }
    }

    /**
     * A spinner losing its selection changes nothing on the screen.
     */
    @Override
    public final void onNothingSelected(final AdapterView adapterView) {
    }
}
