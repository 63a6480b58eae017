/*
 * Lets the user review the celestial list and its sprite thumbnails. onCreate wires the buttons
 * and the list's item listener and reads the screen width. Each onResume opens the raw sprite
 * sheet as a region decoder and sizes tiles from it. loadCelestials then cuts one thumbnail and
 * one optional colour filter per configured entry and hands the entry lines to the list adapter.
 * onPause recycles the decoder and the thumbnails, so they are rebuilt on every resume.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.a_2;

import com.google.android.material.textfield.r_2;
import com.google.android.material.textfield.s_2;

import app.settings.CelestialSettings;
import app.settings.DialogActionListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mobile.PlanetFinder.com.R;

import app.common.AppUtils;

import compass.view.CompassPaints;

public class MySkyConfiguration extends Activity implements View.OnClickListener {

	public final static int REQUEST_NONE = 0;

	public final float density = 2.5f;

	public Context context;

	/**
	 * Created in onResume and recycled in onPause. It must be set before loadCelestials runs,
	 * because every thumbnail is decoded from it.
	 */
	public BitmapRegionDecoder regionDecoder;

	/**
	 * Parallel to celestialLines: index i holds the thumbnail and star filter for entry i. A slot
	 * that has no entry stays null.
	 */
	public Bitmap thumbNails[];
	public LightingColorFilter thumbNailFilters[];

	public String[] celestialNames;

	/**
	 * Needs regionDecoder, tileWidth and tileHeight from onResume and listView from onCreate. It
	 * reallocates all three arrays on each call, so a resume never reuses recycled bitmaps.
	 */
	public final void loadCelestials() {
		ArrayList<String> myskyoptions = new CelestialSettings(context).config.items;
		celestialLines = new String[10];

		thumbNails = new Bitmap[10];
		thumbNailFilters = new LightingColorFilter[10];

		// Choose some default celestial entries
		int i = 0;
		// Entries are copied in list order, so the list's position i matches array slot i.
		for (String line : myskyoptions) {
			celestialLines[i] = line;
			// Each line is semicolon-separated: field 0 is the name, field 5 the type and field 7
			// the spectral class. A line with fewer than eight fields makes the index lookup
			// throw.
			final String celestName = line.split(";")[0];
			final String celestType = line.split(";")[5];
			final String celestSpecClass = line.split(";")[7];

			// set color filter for stars
			if (celestType.equals("STAR")) {
				// Only entries typed exactly "STAR" get a colour filter from their spectral class.
				// Every other type keeps a null filter.
				thumbNailFilters[i] = CompassPaints
						.filterForSpectralType(celestSpecClass);
			} else {
				thumbNailFilters[i] = null;
			}

			// The sprite rectangle depends on the tile size computed in onResume, so it follows
			// the size of the sheet.
			final Rect region = AppUtils.getSpriteRect(celestName, celestType,
					celestSpecClass, this.tileWidth, this.tileHeight);
			thumbNails[i] = regionDecoder.decodeRegion(region, null);
			++i;
		}

		// The adapter receives the whole ten-slot line array, including any null slots after the
		// last entry.
		final s_2 adapter = new s_2(
				this, this, celestialLines);
		listView.setAdapter(adapter);
	}

	/**
	 * The reset confirmation uses this single instance for both its Yes and No buttons.
	 */
	public final DialogActionListener resetDialogListener = new DialogActionListener(
			this, 1);

	public String[] celestialLines;
	public ListView listView;
	public int screenWidth;
	public int tileWidth;
	public int tileHeight;

	@Override
	public final void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.btnMySkyListReset) {
			final AlertDialog.Builder adb = new AlertDialog.Builder(this)
					.setMessage("Are you sure you want to reset my sky celestials to default list of celestials?");
			final DialogActionListener dial = this.resetDialogListener;
			adb.setPositiveButton("Yes", dial).setNegativeButton("No", dial)
					.show();
		} else if (id == R.id.btnMySkyListInfo) {
			// The text width is 90% of the screen width read in onCreate, e.g. 1080 px gives a
			// width of 972 px.
			final int listWidth = this.screenWidth;
			final Dialog settingsDialog = new Dialog(this);
			// A transparent window background leaves only the built layout visible.
			settingsDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			final LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);

			final TextView header = new TextView(this);
			// An opaque colour with red 0x33, green 0xff and blue 0.
			header.setTextColor(Color.argb(0xff, 0x33, 0xff, 0));
			header.setTextSize(20);
			header.setGravity(Gravity.CENTER);

			header.setText(R.string.myskylistinfotitle);

			header.setPadding(4, 0, 4, 10);
			layout.addView(header);

			final TextView settingslabel = new TextView(this);
			settingslabel
					.setText(getResources().getString(R.string.myskylistinfotext));
			settingslabel.setWidth((int) (listWidth * .9f));

			settingslabel.setPadding(4, 0, 4, 10);
			layout.addView(settingslabel);

			final Button dialogButton = new Button(this);
			dialogButton.setText("Ok");
			dialogButton.setOnClickListener(new a_2(3, settingsDialog));

			layout.addView(dialogButton);

			settingsDialog.setContentView(layout);
			settingsDialog.show();
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myskyconfiglist);
		// The application context is kept and later used to open the raw resource and to build
		// CelestialSettings.
		context = getApplicationContext();

		final WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		final DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		// Read once in onCreate and used only for sizing the info dialog text.
		this.screenWidth = metrics.widthPixels;

		final Button resetBtn = (Button) findViewById(R.id.btnMySkyListReset);
		resetBtn.setOnClickListener(this);
		final ImageButton infoBtn = (ImageButton) findViewById(R.id.btnMySkyListInfo);
		infoBtn.setOnClickListener(this);
		this.listView = (ListView) findViewById(R.id.myskylistview);
		AdapterView.OnItemClickListener itemClickListener = new r_2(
				this, 1);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public final void onPause() {
		super.onPause();
		// release decoder and bitmap memory
		this.regionDecoder.recycle();
		Bitmap[] bitmaps = this.thumbNails;
		int count = bitmaps.length;

		for (int index = 0; index < count; ++index) {
			bitmaps[index].recycle();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		// initialize display lists
		try {
			// try-with-resources closes the stream as soon as the decoder has been built from it.
			try (InputStream skyStream = context.getResources().openRawResource(R.raw.mysky)) {
				this.regionDecoder = BitmapRegionDecoder.newInstance(skyStream, false);
			}
			// The sheet is treated as an 8 by 8 grid. For example, a 1024 by 2048 image gives 128
			// px wide and 256 px tall tiles.
			this.tileHeight = this.regionDecoder.getHeight() / 8;
			this.tileWidth = this.regionDecoder.getWidth() / 8;
			
			this.loadCelestials();
		} catch (Resources.NotFoundException nfe) {
			nfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}

}
