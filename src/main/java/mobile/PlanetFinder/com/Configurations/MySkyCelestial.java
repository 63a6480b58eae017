/*
 * Lets the user fill one my-sky slot with a celestial. onCreate builds the spinner adapters and
 * loads the built-in and user catalogues. It then wires text watchers and spinner listeners that
 * share this activity's public fields, splits the slot's stored record and hands it to
 * populateFields, which sets those fields and the views. Fields such as keyToOptIn, rightAscension
 * and declination hold the record being shown, and the *Valid flags hold the watchers' check
 * results. saveEntry builds the record from them, and saveCelestial writes it to the slot row and
 * closes the editor.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.common.AppUtils;
import app.settings.CategoryItemPicker;
import app.settings.CelestialEditWatcher;
import app.settings.CelestialSelectionListener;
import app.settings.CelestialSettings;
import app.settings.DialogActionListener;
import app.settings.PlanetDbHelper;
import app.settings.SpinnerNoOpListener;
import app.ui.TextFormat;
import compass.view.CompassPaints;

import mobile.PlanetFinder.com.R;

/**
 * Editor of one my-sky slot (extra EXTRA_SLOT, 0 to 9). The user picks a celestial from the
 * catalogues or enters one of his own; Save stores the user's own celestials in UserCelestials and
 * the chosen record in the slot. Slot records split on ';': name, right ascension "h m s",
 * declination in radians, distance, magnitude, type, distance unit, spectral type, constellation,
 * id, user flag.
 */
public class MySkyCelestial extends Activity implements View.OnClickListener {

	/**
	 * Intent extra holding the slot number; when the extra is missing, slot 0 is edited.
	 */
	public static final String EXTRA_SLOT = "EXTRAMYSKYSLOT";

	public static final int DEFAULT_MODE = 0;

	/** Object types, in the order of the type spinner. */
	public static final String[] TYPES = {"PLANET", "HOMESTAR", "SATELLITE", "DWARFPLANET", "STAR",
			"GALAXY", "EXOPLANET", "STARCLUSTER", "NEBULA", "OTHER"};
	/** Property names: 0 for the solar-system types, 1 stars, 2 galaxies, 3 the editable types. */
	public static final String[] PROPERTIES = {"NONE", "SPECTRAL TYPE", "GALAXY TYPE", "TYPE"};
	/**
	 * Units in spinner order; distanceUnitIndex maps a stored unit to its position here.
	 */
	public static final String[] DISTANCE_UNITS = {"AU", "LY", "MLY"};

	/**
	 * database() casts this helper's field f to the SQLiteDatabase that holds UserCelestials.
	 */
	public b_2 dbHelper;
	/** The slot being edited, 0 to 9. */
	public int color;
	/**
	 * Row id that the delete dialog acts on; onClick copies celestialId into it just before the
	 * dialog opens.
	 */
	public int userCelestialId;
	/**
	 * Row id of the user celestial shown, 0 for none; saveEntry inserts a new row when it is 0 or
	 * less.
	 */
	public int celestialId;

	/**
	 * The slot's record as read in onCreate, split on ';' into the fields below.
	 */
	public String celestialEntry;
	public String entryType;
	/**
	 * Type the type spinner shows; showList and adapterFor pick the picker's list by it.
	 * Solar-system names map to HOMESTAR, SATELLITE or DWARFPLANET here, although their records
	 * say PLANET.
	 */
	public String currentType = "PLANET";
	public String keyToOptIn;
	/**
	 * Distance unit of the record (field 6); populateFields reads it for the unit spinner but does
	 * not set it, so it must be assigned before that call.
	 */
	public String keyToMetricStatus;
	public String constellation;
	public String selectedConstellation;
	public String currentDescription;
	public String spectralType;
	public String distance;
	public String magnitude;
	public String rightAscension;
	public String declination;
	/** Name of the user celestial being edited; it may keep its own name. */
	public String itemKey = "";
	/** Names of the saved user celestials. */
	public String[] savedItemsIn = new String[0];

	/**
	 * True when the record's last field is "true"; the field before it then holds the row id.
	 */
	public boolean isUserCelestial;
	/**
	 * Whether Save validates the fields and writes them to UserCelestials (true) or stores the
	 * picked record as loaded (false).
	 */
	public boolean editingUser;
	public boolean isModified;
	/**
	 * Set by New; makes saveEntry insert a row even when celestialId is positive.
	 */
	public boolean isNew;
	/**
	 * Like isNew, forces saveEntry to insert a row.
	 */
	public boolean isPending;

	/**
	 * Results of the text watchers; saveEntry refuses a user celestial while any is false. They
	 * start true, so fields that were never edited count as valid.
	 */
	public boolean typeValid = true;
	public boolean rahhValid = true;
	public boolean decDegValid = true;
	public boolean decMinValid = true;
	public boolean decSecValid = true;
	public boolean distValid = true;
	public boolean magValid = true;
	public boolean nameValid = true;
	public boolean rassValid = true;
	public boolean rammValid = true;

	/**
	 * Constellation names from the resource array; a position in this list is also the
	 * constellation spinner's position. populateFields lowercases a record's code before looking
	 * it up, so only entries written in lower case can match.
	 */
	public ArrayList<String> constellationNames;
	/**
	 * Full ';' records behind starAdapter, in the same order as its names.
	 */
	public String[] starLabels;
	public String[] galaxyLabels;
	public String[] exoplanetData;
	public String[] starClusterData;
	public String[] nebulaData;
	public String[] otherData;

	public ArrayAdapter<String> typeAdapter;
	public ArrayAdapter<String> planetAdapter;
	public ArrayAdapter<String> sunAdapter;
	public ArrayAdapter<String> moonAdapter;
	public ArrayAdapter<String> plutoAdapter;
	public ArrayAdapter<String> starAdapter;
	public ArrayAdapter<String> galaxyAdapter;
	public ArrayAdapter<String> exoplanetAdapter;
	public ArrayAdapter<String> starClusterAdapter;
	public ArrayAdapter<String> nebulaAdapter;
	public ArrayAdapter<String> otherAdapter;

	public Spinner typeSpinner;
	public Spinner pickerSpinner;
	public Spinner propSpinner;
	public Spinner distUnitSpinner;
	public Spinner constellationSpinner;
	public ImageView constellationView;
	public ImageView celestialImage;
	public Button deleteButton;

	public EditText nameField;
	public EditText raHourField;
	public EditText raMinuteField;
	public EditText raSecondField;
	public EditText decDegreeField;
	public EditText decMinuteField;
	public EditText decSecondField;
	public EditText magnitudeField;
	public EditText distanceField;
	public EditText propertyField;

	/**
	 * Null when decoding fails, and updateImage then does nothing.
	 */
	public Bitmap spriteSheet;

	/**
	 * One listener serves both answers of the delete dialog.
	 */
	public final DialogActionListener deleteDialogListener = new DialogActionListener(this, 0);

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myskycelestial);

		color = getIntent().getIntExtra(EXTRA_SLOT, 0);
		dbHelper = new b_2(this);
		dbHelper.G();
		// The 8 by 8 sprite sheet that the my-sky list cuts its thumbnails from.
		spriteSheet = BitmapFactory.decodeResource(getResources(), R.raw.mysky);

		celestialImage = (ImageView) findViewById(R.id.myskyCelImage);
		constellationView = (ImageView) findViewById(R.id.myskyCelConstImage);
		typeSpinner = (Spinner) findViewById(R.id.myskyCelTypeSpinner);
		pickerSpinner = (Spinner) findViewById(R.id.myskyCelPickerSpinner);
		propSpinner = (Spinner) findViewById(R.id.myskyCelPropSpinner);
		distUnitSpinner = (Spinner) findViewById(R.id.myskyCelDistUnit);
		constellationSpinner = (Spinner) findViewById(R.id.myskyCelConstSpinner);
		nameField = (EditText) findViewById(R.id.myskyCelName);
		raHourField = (EditText) findViewById(R.id.myskyCelRaH);
		raMinuteField = (EditText) findViewById(R.id.myskyCelRaM);
		raSecondField = (EditText) findViewById(R.id.myskyCelRaS);
		decDegreeField = (EditText) findViewById(R.id.myskyCelDecD);
		decMinuteField = (EditText) findViewById(R.id.myskyCelDecM);
		decSecondField = (EditText) findViewById(R.id.myskyCelDecS);
		magnitudeField = (EditText) findViewById(R.id.myskyCelMag);
		distanceField = (EditText) findViewById(R.id.myskyCelDist);
		propertyField = (EditText) findViewById(R.id.myskyCelProperty);
		deleteButton = (Button) findViewById(R.id.btnCelDelete);

		typeAdapter = adapterOf(TYPES);
		planetAdapter = adapterOf(new String[] {"MERCURY", "VENUS", "MARS", "JUPITER", "SATURN", "URANUS", "NEPTUNE"});
		sunAdapter = adapterOf(new String[] {"SUN"});
		moonAdapter = adapterOf(new String[] {"MOON"});
		plutoAdapter = adapterOf(new String[] {"PLUTO"});
		propSpinner.setAdapter(adapterOf(PROPERTIES));
		distUnitSpinner.setAdapter(adapterOf(DISTANCE_UNITS));
		constellationNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.mysky_constellations_array)));
		constellationSpinner.setAdapter(adapterOf(constellationNames.toArray(new String[0])));
		typeSpinner.setAdapter(typeAdapter);

		// These loads run while currentType is still PLANET, so none of them changes the picker;
		// populateFields sets the picker's list at the end of onCreate.
		loadStars();
		loadGalaxies();
		loadExoplanets();
		loadStarClusters();
		loadNebulae();
		loadOthers();

		// The watchers' modes: 0 the type property, 1 the name, 2 to 4 the right ascension, 5 to 7
		// the declination, 8 the magnitude and 9 the distance.
		propertyField.addTextChangedListener(new CelestialEditWatcher(this, propertyField, 0));
		nameField.addTextChangedListener(new CelestialEditWatcher(this, nameField, 1));
		raHourField.addTextChangedListener(new CelestialEditWatcher(this, raHourField, 2));
		raMinuteField.addTextChangedListener(new CelestialEditWatcher(this, raMinuteField, 3));
		raSecondField.addTextChangedListener(new CelestialEditWatcher(this, raSecondField, 4));
		decDegreeField.addTextChangedListener(new CelestialEditWatcher(this, decDegreeField, 5));
		decMinuteField.addTextChangedListener(new CelestialEditWatcher(this, decMinuteField, 6));
		decSecondField.addTextChangedListener(new CelestialEditWatcher(this, decSecondField, 7));
		magnitudeField.addTextChangedListener(new CelestialEditWatcher(this, magnitudeField, 8));
		distanceField.addTextChangedListener(new CelestialEditWatcher(this, distanceField, 9));

		// The cast of each null argument chooses which CelestialSelectionListener constructor, and
		// so which role, a spinner gets; the constellation spinner uses the int constructor.
		typeSpinner.setOnItemSelectedListener(new CelestialSelectionListener(this, (CategoryItemPicker) null));
		pickerSpinner.setOnItemSelectedListener(new CelestialSelectionListener(this, (TextFormat) null));
		constellationSpinner.setOnItemSelectedListener(new CelestialSelectionListener(this, 0));
		propSpinner.setOnItemSelectedListener(new CelestialSelectionListener(this, (SpinnerNoOpListener) null));
		distUnitSpinner.setOnItemSelectedListener(new CelestialSelectionListener(this, (SpinnerNoOpListener) null));

		findViewById(R.id.btnCelNew).setOnClickListener(this);
		findViewById(R.id.btnCelSave).setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// The slot's record as the settings give it: stored, or the slot's default.
		new CelestialSettings(getApplicationContext());
		celestialEntry = (String) CelestialSettings.mySkyCelestials.get(color);
		// A record must have at least nine ';' fields, or the reads below throw.
		String[] fields = celestialEntry.split(";");
		keyToOptIn = fields[0];
		rightAscension = fields[1];
		declination = fields[2];
		distance = fields[3];
		magnitude = fields[4];
		entryType = fields[5];
		keyToMetricStatus = fields[6];
		spectralType = fields[7];
		constellation = fields[8];
		selectedConstellation = constellation;
		// The flag and id are read from the end of the record, so a saved user record ending in
		// ";42;true" gives celestialId 42 however many fields come before it.
		isUserCelestial = Boolean.parseBoolean(fields[fields.length - 1]);
		if (isUserCelestial) {
			celestialId = Integer.parseInt(fields[fields.length - 2]);
			userCelestialId = celestialId;
		}
		// Both select flags are true, so the type spinner, unit spinner and picker all turn to the
		// slot's record.
		populateFields(keyToOptIn, entryType, rightAscension, declination, spectralType, distance, magnitude, constellation, true, true, isUserCelestial);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		dbHelper.e();
		super.onDestroy();
	}

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btnCelNew) {
			// New switches to editing a user celestial with empty fields; isNew makes the next
			// Save insert a row.
			isNew = true;
			editingUser = true;
			resetFieldsForNew();
			updateImage(this);
		} else if (id == R.id.btnCelDelete) {
			// The user celestial shown is the one deleted.
			userCelestialId = celestialId;
			// Nothing is deleted here; both answers go to deleteDialogListener.
			new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to delete this celestial?")
					.setPositiveButton("Yes", deleteDialogListener)
					.setNegativeButton("No", deleteDialogListener).show();
		} else if (id == R.id.btnCelSave) {
			saveEntry();
		}
	}

	/**
	 * Every spinner uses the same headline and drop-down layouts.
	 */
	public final ArrayAdapter<String> adapterOf(String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnerheadline, items);
		adapter.setDropDownViewResource(R.layout.spinnertext);
		return adapter;
	}

	public final SQLiteDatabase database() {
		return (SQLiteDatabase) dbHelper.f;
	}

	/**
	 * The data records of the user celestials of one type, ordered by name; also refreshes the
	 * names that a new celestial may not take.
	 */
	public final String[] userCelestials(String type) {
		ArrayList<String> rows = new ArrayList<String>();
		// Rows are sorted by key; the data column holds the full ';' record.
		Cursor cursor = database().query("UserCelestials", new String[] {"data"}, "celtype=?", new String[] {type}, null, null, "key");
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0));
		}
		cursor.close();
		ArrayList<String> names = new ArrayList<String>();
		// This query has no type filter, so savedItemsIn holds names of every type, and each load
		// call rewrites it with the same list.
		Cursor keys = database().query("UserCelestials", new String[] {"key"}, null, null, null, null, null);
		while (keys.moveToNext()) {
			names.add(keys.getString(0));
		}
		keys.close();
		savedItemsIn = names.toArray(new String[0]);
		return rows.toArray(new String[0]);
	}

	public final ArrayAdapter<String> namesAdapter(String[] records) {
		String[] names = new String[records.length];
		for (int i = 0; i < records.length; i++) {
			// Field 0 of each record is its name; the order is kept, so a picker position indexes
			// the matching record array.
			names[i] = records[i].split(";")[0];
		}
		return adapterOf(names);
	}

	/** Makes adapter the picker's list when type is the current type. */
	public final void showList(String type, ArrayAdapter<String> adapter) {
		// A list for another type is built but not shown.
		if (type.equals(currentType) && pickerSpinner != null) {
			pickerSpinner.setAdapter(adapter);
		}
	}

	/** The built-in stars, then the user's. */
	public final void loadStars() {
		// Built-in records come first, so user records start at the resource array's length.
		ArrayList<String> rows = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.mysky_stars_array)));
		rows.addAll(Arrays.asList(userCelestials("STAR")));
		starLabels = rows.toArray(new String[0]);
		starAdapter = namesAdapter(starLabels);
		showList("STAR", starAdapter);
	}

	/** The built-in galaxies, then the user's. */
	public final void loadGalaxies() {
		ArrayList<String> rows = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.mysky_galaxies_array)));
		rows.addAll(Arrays.asList(userCelestials("GALAXY")));
		galaxyLabels = rows.toArray(new String[0]);
		galaxyAdapter = namesAdapter(galaxyLabels);
		showList("GALAXY", galaxyAdapter);
	}

	public final void loadExoplanets() {
		exoplanetData = userCelestials("EXOPLANET");
		exoplanetAdapter = namesAdapter(exoplanetData);
		showList("EXOPLANET", exoplanetAdapter);
	}

	public final void loadStarClusters() {
		starClusterData = userCelestials("STARCLUSTER");
		starClusterAdapter = namesAdapter(starClusterData);
		showList("STARCLUSTER", starClusterAdapter);
	}

	public final void loadNebulae() {
		nebulaData = userCelestials("NEBULA");
		nebulaAdapter = namesAdapter(nebulaData);
		showList("NEBULA", nebulaAdapter);
	}

	public final void loadOthers() {
		otherData = userCelestials("OTHER");
		otherAdapter = namesAdapter(otherData);
		showList("OTHER", otherAdapter);
	}

	/** The spinner index of a distance unit; an unknown unit gives light years. */
	public static int distanceUnitIndex(String unit) {
		int index = Arrays.asList(DISTANCE_UNITS).indexOf(unit);
		// For example, "MLY" gives 2, while an unknown or null unit gives 1.
		return index < 0 ? 1 : index;
	}

	/** The picker list of a type, or null for a type without one. */
	public final ArrayAdapter<String> adapterFor(String type) {
		// OTHER and any unlisted type fall to otherAdapter; a null type throws
		// NullPointerException.
		switch (type) {
			case "PLANET": return planetAdapter;
			case "HOMESTAR": return sunAdapter;
			case "SATELLITE": return moonAdapter;
			case "DWARFPLANET": return plutoAdapter;
			case "STAR": return starAdapter;
			case "GALAXY": return galaxyAdapter;
			case "EXOPLANET": return exoplanetAdapter;
			case "STARCLUSTER": return starClusterAdapter;
			case "NEBULA": return nebulaAdapter;
			default: return otherAdapter;
		}
	}

	public final void clearErrors() {
		EditText[] fields = {nameField, raHourField, raMinuteField, raSecondField, decDegreeField, decMinuteField, decSecondField, magnitudeField, distanceField, propertyField};
		for (EditText field : fields) {
			// setError(null) removes any error shown on the field.
			field.setError(null);
		}
	}

	/** Empties the fields for a new celestial of the current type. */
	public final void resetFieldsForNew() {
		itemKey = "";
		// celestialId 0 makes saveEntry insert a row, and the delete button hides because nothing
		// saved is shown.
		celestialId = 0;
		deleteButton.setVisibility(View.GONE);
		nameField.setText("");
		raHourField.setText("");
		raMinuteField.setText("");
		raSecondField.setText("");
		decDegreeField.setText("");
		decMinuteField.setText("");
		decSecondField.setText("");
		magnitudeField.setText("");
		distanceField.setText("");
		// Each setText call fires that field's watcher registered in onCreate.
		propertyField.setText("");
	}

	/**
	 * Fills the fields with a celestial. selectType and selectPicker also turn the type spinner and
	 * the picker to it, as when a slot is loaded.
	 */
	public final void populateFields(String name, String type, String ra, String dec, String spectral, String dist, String mag, String constellationCode, boolean selectType, boolean selectPicker, boolean isUser) {
		editingUser = isUser;
		// itemKey keeps a user celestial's own name and is empty for catalogue records.
		itemKey = isUser ? name : "";
		keyToOptIn = name;
		entryType = type;
		rightAscension = ra;
		declination = dec;
		spectralType = spectral;
		distance = dist;
		magnitude = mag;
		constellation = constellationCode;
		selectedConstellation = constellationCode;

		if (selectType) {
			// Solar-system bodies are all stored as PLANET; the name tells their list.
			String shownType = type;
			if (type.equals("PLANET")) {
				// For example, a PLANET record named MOON is shown under SATELLITE, and one named
				// MARS stays under PLANET.
				shownType = name.equals("SUN") ? "HOMESTAR" : name.equals("MOON") ? "SATELLITE" : name.equals("PLUTO") ? "DWARFPLANET" : "PLANET";
			}
			currentType = shownType;
			typeSpinner.setSelection(Arrays.asList(TYPES).indexOf(shownType));
			// The property index uses the stored type: a SUN record (stored PLANET, shown
			// HOMESTAR) gives 0, a STAR 1, a GALAXY 2 and an EXOPLANET 3. Both spinners are then
			// locked.
			int property = shownType.equals("STAR") ? 1 : shownType.equals("GALAXY") ? 2 : type.equals("PLANET") ? 0 : 3;
			propSpinner.setSelection(property);
			propSpinner.setEnabled(false);
			distUnitSpinner.setSelection(distanceUnitIndex(keyToMetricStatus));
			distUnitSpinner.setEnabled(false);
		}
		if (selectPicker) {
			ArrayAdapter<String> adapter = adapterFor(currentType);
			pickerSpinner.setAdapter(adapter);
			// getPosition gives -1 for a name not in the list, and the picker then keeps its
			// current position.
			int position = adapter.getPosition(name);
			if (position >= 0) {
				pickerSpinner.setSelection(position);
			}
		}

		nameField.setText(name);
		// RA is stored as "h m s"; "6 45" fills the hour and minute fields and leaves the second
		// field empty.
		String[] raParts = ra.split(" ");
		raHourField.setText(raParts[0]);
		raMinuteField.setText(raParts.length > 1 ? raParts[1] : "");
		raSecondField.setText(raParts.length > 2 ? raParts[2] : "");
		String[] decParts = degreesMinutesSeconds(dec);
		decDegreeField.setText(decParts[0]);
		decMinuteField.setText(decParts[1]);
		decSecondField.setText(decParts[2]);
		magnitudeField.setText(mag);
		distanceField.setText(dist);
		propertyField.setText(spectral);

		// Lowercasing with the root locale makes the match independent of the device language.
		int constellationIndex = constellationNames.indexOf(constellationCode.toLowerCase(Locale.ROOT));
		if (constellationIndex >= 0) {
			constellationSpinner.setSelection(constellationIndex);
		}
		deleteButton.setVisibility(isUser ? View.VISIBLE : View.GONE);
		// Runs last so the thumbnail matches the name, type and property just set.
		updateImage(this);
	}

	/** A declination in radians as degree, minute and second texts; "x" stays as it is. */
	public static String[] degreesMinutesSeconds(String radians) {
		double degrees;
		try {
			degrees = Math.toDegrees(Double.parseDouble(radians));
		} catch (NumberFormatException e) {
			// A value that is not a number, such as the "x" placeholder, goes to the degree field
			// unchanged.
			return new String[] {radians, "", ""};
		}
		// Rounding to whole arc seconds before splitting keeps the parts consistent: 0.5 rad is
		// 28.6479°, or 103132.4″, rounded to 103132, which gives 28, 38 and 52.
		long totalSeconds = Math.round(Math.abs(degrees) * 3600);
		// Only the degrees carry the sign, so -0.5 rad gives "-28", "38" and "52".
		String sign = degrees < 0 ? "-" : "";
		return new String[] {sign + (totalSeconds / 3600), String.valueOf((totalSeconds / 60) % 60), String.valueOf(totalSeconds % 60)};
	}

	/** Shows the celestial's thumbnail from the sprite sheet, tinted by spectral type for stars. */
	public static void updateImage(MySkyCelestial celestial) {
		if (celestial.spriteSheet == null) {
			return;
		}
		// The sheet is 8 tiles across and down; a sheet 512 pixels wide gives 64-pixel tiles.
		int tileWidth = celestial.spriteSheet.getWidth() / 8;
		int tileHeight = celestial.spriteSheet.getHeight() / 8;
		String property = celestial.propertyField.getText().toString();
		Rect region = AppUtils.getSpriteRect(celestial.nameField.getText().toString(), celestial.currentType, property, tileWidth, tileHeight);
		celestial.celestialImage.setImageBitmap(Bitmap.createBitmap(celestial.spriteSheet, region.left, region.top, region.width(), region.height()));
		// A null filter removes an earlier star tint when the type changes.
		celestial.celestialImage.setColorFilter(celestial.currentType.equals("STAR") ? CompassPaints.filterForSpectralType(property) : null);
	}

	/**
	 * Stores the record in the slot's row KEYDBMYSKYCEL1 to KEYDBMYSKYCEL10; an empty record lets
	 * the slot fall back to its default. Unless stay is set the editor closes.
	 */
	public final void saveCelestial(int slot, String entry, boolean stay) {
		// Slots are counted from 0 here: slot 0 uses KEYDBMYSKYCEL1 and slot 9 uses
		// KEYDBMYSKYCEL10.
		String key = "KEYDBMYSKYCEL" + (slot + 1);
		Cursor cursor = dbHelper.w(key);
		if (cursor != null) {
			cursor.moveToFirst();
			// A lookup with exactly one row takes the first call and any other count takes the
			// second; a null cursor writes nothing, but the editor still closes unless stay is
			// set.
			if (cursor.getCount() == 1) {
				dbHelper.O(key, entry);
			} else {
				dbHelper.f(key, entry);
			}
			cursor.close();
		}
		if (!stay) {
			// RESULT_OK comes with an intent that has no extras.
			setResult(RESULT_OK, new Intent());
			finish();
		}
	}

	/** Save: a user's celestial must pass every field check and goes to UserCelestials first. */
	public final void saveEntry() {
		// The unit comes from the spinner, which populateFields set from the record and locked.
		String unit = (String) distUnitSpinner.getSelectedItem();
		String constellationCode = constellationNames.get(constellationSpinner.getSelectedItemPosition());
		// A catalogue pick is stored as loaded, with id 0 and flag false, and no field checks run.
		if (!editingUser) {
			saveCelestial(color, keyToOptIn + ";" + rightAscension + ";" + declination + ";" + distance + ";" + magnitude + ";"
					+ entryType + ";" + unit + ";" + spectralType + ";" + constellation + ";0;false", false);
			return;
		}
		String name = nameField.getText().toString().trim();
		// An empty name or any false watcher flag blocks saving.
		if (name.length() == 0 || !(typeValid && rahhValid && decDegValid && decMinValid && decSecValid && distValid && magValid && nameValid && rassValid && rammValid)) {
			Toast.makeText(getApplicationContext(), "Please correct the fields marked in red before saving.", Toast.LENGTH_LONG).show();
			return;
		}
		String ra = raHourField.getText().toString() + " " + raMinuteField.getText().toString() + " " + raSecondField.getText().toString();
		String degreesText = decDegreeField.getText().toString();
		double degrees;
		try {
			// The degrees are taken as positive and the sign is read from the text, so "-0", "30",
			// "0" still gives a negative value: -0.5°, about -0.00873 rad.
			degrees = Math.abs(Integer.parseInt(degreesText)) + Integer.parseInt(decMinuteField.getText().toString()) / 60.0
					+ Integer.parseInt(decSecondField.getText().toString()) / 3600.0;
		} catch (NumberFormatException e) {
			// Text that no watcher checked, as in a field that the user did not edit.
			Toast.makeText(getApplicationContext(), "Please enter the declination as whole numbers.", Toast.LENGTH_LONG).show();
			return;
		}
		// For example, "-12", "30", "0" gives 12.5, then -12.5°, about -0.2182 rad.
		double dec = Math.toRadians(degreesText.startsWith("-") ? -degrees : degrees);
		String property = propertyField.getText().toString().trim();
		String head = name + ";" + ra + ";" + dec + ";" + distanceField.getText().toString() + ";" + magnitudeField.getText().toString() + ";"
				+ currentType + ";" + unit + ";" + (property.length() == 0 ? "x" : property) + ";" + constellationCode + ";";
		SQLiteDatabase db = database();
		long id = celestialId;
		// A new row is first inserted with id 0 in its data. The update below then rewrites it
		// with its own row id, so the stored record ends in ";<id>;true".
		if (isNew || isPending || id <= 0) {
			id = PlanetDbHelper.insertCelestial(db, name, currentType, head + "0;true");
			// -1 from insertCelestial ends the save before the slot is written.
			if (id == -1) {
				Toast.makeText(getApplicationContext(), "Could not save celestial.", Toast.LENGTH_LONG).show();
				return;
			}
		}
		String data = head + id + ";true";
		PlanetDbHelper.updateCelestial(db, String.valueOf(id), name, currentType, data);
		// The slot gets the same record as UserCelestials, and the editor closes.
		saveCelestial(color, data, false);
	}
}
