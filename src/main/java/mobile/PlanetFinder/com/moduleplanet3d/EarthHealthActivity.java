/*
 * Shows the latest monthly CO2 reading and an image button for the CO2 chart. onCreate reads the
 * screen sizes and the reading's value and date from intent extras, writes them into a sentence
 * and finds the button. onResume, which Android runs after onCreate, reloads the settings each
 * time. It picks the unlocked or locked chart picture by whether the stored config label equals
 * one fixed string, then attaches a MultiClickListener with code 1 and that config. Reloading on
 * every resume lets the picture change after the user returns from another screen.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.Configuration;
import app.settings.CelestialSettings;

import mobile.PlanetFinder.com.R;

import app.astro.AstroUtils;

import app.academy2.MultiClickListener;

public final class EarthHealthActivity extends AppCompatActivity {
    public int screenWidth;
    public int screenHeight;
    public int billingScreenWidth;
    public Button co2GraphButton;
    public PorterDuffColorFilter greenFilter;


    @Override public final void onResume() {
        super.onResume();

        Configuration c = new CelestialSettings(this).config;
        if (c.label.equals("525509b5-9566-4644-8a29-f06c68c20c86")) {
            co2GraphButton.setBackground(AstroUtils.loadAssetBitmap(this, "PlanetsMoons3Dassets/chartillustration.png"));
        } else {
            co2GraphButton.setBackground(AstroUtils.loadAssetBitmap(this, "PlanetsMoons3Dassets/chartillustrationlocked.png"));
        }

        co2GraphButton.setOnClickListener(
                new MultiClickListener(this,
                        1, c));
    }

    @Override public final void onPause() {
        super.onPause();
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.earthhealth);
            screenWidth = getIntent().getIntExtra("EXTRASCREENWIDTH", 0);
            billingScreenWidth = getIntent().getIntExtra("EXTRASCREENWIDTHBILLING", 0);
            screenHeight = getIntent().getIntExtra("EXTRASCREENHEIGHT", 0);
            // A missing value shows as 0.0 and a missing date as "null" in the sentence below.
            float co2MonthlyLastValue = getIntent().getFloatExtra("EXTRACO2MONTHLYLASTVALUE", 0);
            String co2MonthlyLastDate = getIntent().getStringExtra("EXTRACO2MONTHLYLASTDATE");
            TextView tv0 = findViewById(R.id.earhhealthcurrco2);
            tv0.setText("C02 measured for " + co2MonthlyLastDate + " is " + co2MonthlyLastValue + " ppm.");
            ImageView ivEarth = findViewById(R.id.imgbackgroundrainforest);
            ivEarth.setImageDrawable(AstroUtils.loadAssetBitmap(this, "PlanetsMoons3Dassets/rainforest.jpg"));

            co2GraphButton = (Button) findViewById(R.id.earthhelthco2);

            greenFilter = new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
    }
}
