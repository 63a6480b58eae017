/*
 * Handles a dialog button press in one of three ways, chosen by the integer action given at
 * construction. With action 0 and the positive button, it deletes the current user celestial from
 * UserCelestials and reloads the shared celestial lists. It then resets any slot holding the
 * deleted id to its default row, reloads the picker data for the current type, and loads the
 * default row for the screen's current slot. With action 1 and the positive button, it deletes the
 * ten stored slot keys from PLConfiguration and reloads the configuration screen's celestials. Any
 * other action shows a toast and cancels the dialog, whichever button was pressed.
 */
package app.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;

import androidx.appcompat.app.b_2;
import app.ui.TextFormat;
import mobile.PlanetFinder.com.Configurations.MySkyCelestial;
import mobile.PlanetFinder.com.Configurations.MySkyConfiguration;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value.
     */
    public final int action;
    /**
     * For action 0 this is cast to MySkyCelestial, and for action 1 to MySkyConfiguration. It must
     * be that class, or the cast throws ClassCastException.
     */
    public final Context context;

    public DialogActionListener(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.action == 0) {
            // The other buttons do nothing here.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MySkyCelestial mySkyCelestial = (MySkyCelestial) this.context;
                b_2 dbHelper = mySkyCelestial.dbHelper;
                String id = String.valueOf(mySkyCelestial.userCelestialId);
                // delete returns the number of rows removed. A result of 0 means no row had this
                // _id, and the method stops before touching any slot or field.
                if (((SQLiteDatabase) dbHelper.f).delete("UserCelestials", "_id=" + id, null) <= 0) {
                    Toast.makeText(mySkyCelestial.getApplicationContext(), "Could not delete celestial.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reloads the static celestial lists from the database
                new CelestialSettings(mySkyCelestial.getApplicationContext());
                // slot tracks the list position, so saveCelestial gets the same index as the row
                // being checked.
                int slot = 0;
                Iterator<String> it = CelestialSettings.mySkyCelestials.iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    try {
                        // A slot that holds the deleted user celestial goes back to its default.
                        if (next.split(";")[next.split(";").length - 1].equals("true")) {
                            // A row ending "...;17;true" matches when userCelestialId is 17, and
                            // that slot gets the default row at the same index. Rows flagged false
                            // are skipped before the id is parsed.
                            if (Integer.parseInt(next.split(";")[next.split(";").length - 2]) == mySkyCelestial.userCelestialId) {
                                mySkyCelestial.saveCelestial(slot, (String) CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.get(slot), true);
                            }
                        }
                    } catch (NumberFormatException e) {
                        // A non-numeric id is only logged, and the loop carries on with the next
                        // slot.
                        Log.e("MySkyCelestial", "Could not parse id for celestial: " + next);
                    }
                    // The slot index counts every slot.
                    slot++;
                }
                // Only the list for the current type is reloaded. GALAXY and STAR also reattach
                // their adapter to pickerSpinner, and any type not listed reloads nothing.
                if (mySkyCelestial.currentType.equals("EXOPLANET")) {
                    mySkyCelestial.loadExoplanets();
                } else if (mySkyCelestial.currentType.equals("GALAXY")) {
                    mySkyCelestial.loadGalaxies();
                    mySkyCelestial.pickerSpinner.setAdapter(mySkyCelestial.galaxyAdapter);
                } else if (mySkyCelestial.currentType.equals("STAR")) {
                    mySkyCelestial.loadStars();
                    mySkyCelestial.pickerSpinner.setAdapter(mySkyCelestial.starAdapter);
                } else if (mySkyCelestial.currentType.equals("STARCLUSTER")) {
                    mySkyCelestial.loadStarClusters();
                } else if (mySkyCelestial.currentType.equals("NEBULA")) {
                    mySkyCelestial.loadNebulae();
                } else if (mySkyCelestial.currentType.equals("OTHER")) {
                    mySkyCelestial.loadOthers();
                }
                // color is used as a slot index into the default rows, so it must lie between 0
                // and 9.
                mySkyCelestial.celestialEntry = (String) CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.get(mySkyCelestial.color);
                mySkyCelestial.entryType = mySkyCelestial.celestialEntry.split(";")[5];
                // currentType now follows the default row's type, replacing the type that was
                // showing before the delete.
                mySkyCelestial.currentType = mySkyCelestial.entryType;
                mySkyCelestial.keyToMetricStatus = mySkyCelestial.celestialEntry.split(";")[6];
                mySkyCelestial.constellation = mySkyCelestial.celestialEntry.split(";")[8];
                mySkyCelestial.selectedConstellation = mySkyCelestial.constellation;
                // Every default row ends in false, so isUserCelestial is false here and the id
                // branch below is skipped.
                mySkyCelestial.isUserCelestial = Boolean.parseBoolean(mySkyCelestial.celestialEntry.split(";")[mySkyCelestial.celestialEntry.split(";").length - 1]);
                if (mySkyCelestial.isUserCelestial) {
                    mySkyCelestial.celestialId = Integer.parseInt(mySkyCelestial.celestialEntry.split(";")[mySkyCelestial.celestialEntry.split(";").length - 2]);
                    mySkyCelestial.userCelestialId = mySkyCelestial.celestialId;
                }
                mySkyCelestial.editingUser = mySkyCelestial.isUserCelestial;
                mySkyCelestial.keyToOptIn = mySkyCelestial.celestialEntry.split(";")[0];
                mySkyCelestial.spectralType = mySkyCelestial.celestialEntry.split(";")[7];
                mySkyCelestial.distance = mySkyCelestial.celestialEntry.split(";")[3];
                mySkyCelestial.magnitude = mySkyCelestial.celestialEntry.split(";")[4];
                mySkyCelestial.rightAscension = mySkyCelestial.celestialEntry.split(";")[1];
                mySkyCelestial.declination = mySkyCelestial.celestialEntry.split(";")[2];
                mySkyCelestial.typeSpinner.setAdapter(mySkyCelestial.typeAdapter);
                mySkyCelestial.editingUser = mySkyCelestial.isUserCelestial;
                if (mySkyCelestial.editingUser) {
                    mySkyCelestial.celestialId = mySkyCelestial.userCelestialId;
                }
                // Cleared before populateFields fills the form from the default row.
                mySkyCelestial.isModified = false;
                mySkyCelestial.populateFields(mySkyCelestial.keyToOptIn, mySkyCelestial.entryType, mySkyCelestial.rightAscension, mySkyCelestial.declination, mySkyCelestial.spectralType, mySkyCelestial.distance, mySkyCelestial.magnitude, mySkyCelestial.constellation, true, true, mySkyCelestial.isUserCelestial);
                mySkyCelestial.saveCelestial(mySkyCelestial.color, "", true);
                Toast.makeText(mySkyCelestial.getApplicationContext(), "Celestial was deleted.", Toast.LENGTH_LONG).show();
            }
        } else if (this.action == 1) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MySkyConfiguration mySkyConfiguration = (MySkyConfiguration) this.context;
                // Building CelestialSettings refreshes the static lists before the loop. The rows
                // are deleted only afterwards, so at this point those lists still hold the stored
                // rows.
                Configuration configuration = new CelestialSettings(mySkyConfiguration.getApplicationContext()).config;
                Context context = mySkyConfiguration.context;
                PlanetDbHelper planetDbHelper = new PlanetDbHelper(context);
                // One writable database serves all ten deletes and is released by
                // planetDbHelper.close.
                SQLiteDatabase writableDatabase = planetDbHelper.getWritableDatabase();
                int slot = 0;
                // The loop bound is the ten-row default list, giving one pass per KEYDBMYSKYCEL
                // key.
                while (slot < CelestialSettings.DEFAULT_MY_SKY_CELESTIALS.size()) {
                    String key;
                    // Slot 0 falls to the default branch and gives KEYDBMYSKYCEL1; slot 9 gives
                    // KEYDBMYSKYCEL10.
                    switch (slot) {
                        case 1:
                            key = "KEYDBMYSKYCEL2";
                            break;
                        case 2:
                            key = "KEYDBMYSKYCEL3";
                            break;
                        case 3:
                            key = "KEYDBMYSKYCEL4";
                            break;
                        case 4:
                            key = "KEYDBMYSKYCEL5";
                            break;
                        case 5:
                            key = "KEYDBMYSKYCEL6";
                            break;
                        case 6:
                            key = "KEYDBMYSKYCEL7";
                            break;
                        case 7:
                            key = "KEYDBMYSKYCEL8";
                            break;
                        case 8:
                            key = "KEYDBMYSKYCEL9";
                            break;
                        case 9:
                            key = "KEYDBMYSKYCEL10";
                            break;
                        default:
                            key = "KEYDBMYSKYCEL1";
                            break;
                    }
                    // For slot = 3 the key is KEYDBMYSKYCEL4.
                    String sb = TextFormat.concat("key='", key, "'");
                    // A key with no row deletes nothing and raises no error. Once these keys are
                    // gone, a later CelestialSettings keeps the default row for each slot,
                    // provided w then returns no single row for them.
                    writableDatabase.delete("PLConfiguration", sb, null);
                    slot++;
                }
                planetDbHelper.close();
                configuration.items = CelestialSettings.DEFAULT_MY_SKY_CELESTIALS;
                mySkyConfiguration.loadCelestials();
            }
        } else {
            Context context2 = this.context;
            // Reached for any action other than 0 or 1, whichever button was pressed.
            Toast.makeText(context2, "Calibration aborted.", Toast.LENGTH_SHORT).show();
            // cancel, unlike dismiss, also fires any cancel listener set on the dialog.
            dialogInterface.cancel();
        }
    }
}
