/*
 * Plots daily sunspot counts as a bar chart in the same way as the monthly CO2 chart. onCreate
 * parses the JSON text in field b of an e_2 built for "sunspotmetrickey" and Period.DATE. It makes
 * a year-month-day label from each object's "Key" and a FloatPair from the running index and the
 * integer "Value". It then shades the bars, sizes the marker text and sets up the axis,
 * description, legend and background in black. Through b_2 and the chart's field o, e(Entry) shows
 * a bar's date and count on two lines, and f() hides them.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.e_2;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import mobile.PlanetFinder.com.R;

import o1.f_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import u1.b_2;

import app.astro.AstroUtils;
import app.data.Period;
import app.planet.AxisLabelFormatter;

public final class SunChartActivity extends AppCompatActivity implements b_2 {
    public TextView markerView;
    public String[] xLabels;
    // grey level of a bar falls linearly with its value, never below minShade
    public final int minShade;
    public final float shadeScale;
    public final float shadeOffset;

    /**
     * shadeScale is -0.75 and shadeOffset 200, so 0 sunspots give grey 200, 100 give 125, and 240
     * or more end at the floor of 20.
     */
    public SunChartActivity() {
        minShade=20;
        shadeScale=-180 / 240.0f;
        shadeOffset=-0.0f * shadeScale + 200;
    }

    @Override
    public final void e(Entry entry) {
        if (entry!=null) {
            // Bar heights are already whole because values are read with getInt, so the cast only
            // drops the float form.
            int sunSpotVal=(int) entry.l();
            String label = (xLabels != null ? xLabels[(((int) entry.m()))] : null);
            label = label+"\n"+sunSpotVal + " sunspots";
            markerView.setText(label);
            markerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void f() {
        markerView.setVisibility(View.GONE);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonKey="sunspotmetrickey";
        String prefix="Key";
        Period P=Period.DATE;
        setContentView(R.layout.barchart);

        ArrayList<FloatPair> dataPlot;
        String[] sunMapp;
        try {
          JSONArray array=new JSONArray(new e_2(this, jsonKey, P).b);
          dataPlot=new ArrayList<FloatPair>();
          ArrayList<String> dates=new ArrayList<String>();
          float xVal=0.0f;
          for (int i=0; i<array.length(); i++) {
            // Non-object elements are skipped without advancing xVal, keeping each bar's x equal
            // to its label's index.
            if (array.get(i) instanceof JSONObject) {
              JSONObject item=array.getJSONObject(i);
              String key=item.getString(prefix);
              // key holds the year, month and day digits
              dates.add(key.substring(0, 4)+"-"+key.substring(4, 6)+"-"+key.substring(6));
              // getInt truncates a fractional number, so a value of 12.7 plots as 12.
              dataPlot.add(new FloatPair(xVal, item.getInt("Value")));
              xVal+=1.0f;
            }
          }
          sunMapp=dates.toArray(new String[0]);
        } catch (JSONException e) {
          throw new RuntimeException(e);
        }
        xLabels=sunMapp;

        // Absent extras give 0 for both, which makes the marker text size 0 and puts the
        // description text size at the floor of 6.
        int screenWidth=getIntent().getIntExtra("EXTRASCREENWIDTH", 0);
        int screenHeight=getIntent().getIntExtra("EXTRASCREENHEIGHT", 0);

        ArrayList<BarEntry> lineEntries=new ArrayList<BarEntry>();
        ArrayList<Integer> colors=new ArrayList<Integer>();
        for (FloatPair pair : dataPlot) {
          lineEntries.add(new BarEntry(pair.xValue, pair.yValue));
          int shade=(int) (shadeScale*pair.yValue+shadeOffset);
          if (shade<minShade)
            shade=minShade;
          colors.add(Color.rgb(shade, shade, shade));
        }

        markerView = findViewById(R.id.tvMarker);
        markerView.setTextColor(Color.BLACK);
        // Marker text is a fiftieth of the screen height in dp, with no clamp: a 2000-pixel height
        // gives 40 dp.
        markerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, screenHeight/50.0f);

        BarChart chart=(BarChart)findViewById(R.id.barchart);

        p1.b_2 dataSet=new p1.b_2("Sunspot daily values", lineEntries);
        dataSet.a=colors;
        p1.a_2 barData=new p1.a_2(dataSet);

        f_2 xAxis=chart.k;
        xAxis.z=2;
        if (xLabels!=null)
          xAxis.f=new AxisLabelFormatter(xLabels);
        else
          xAxis.f=new ui.format.FixedPrecisionFormatter(xAxis.m);
        xAxis.e=Color.BLACK;

        chart.K.e=Color.BLACK;

        chart.e(barData);

        o1.c_2 desc=chart.m;
        desc.f="Daily sunspot number";
        // Clamped to 6..24 as in the CO2 chart: a 1200-pixel height gives 48, cut to 24.
        float rawTextSize=screenHeight/25.0f;
        float textSize=rawTextSize;
        float maxTextSize=24.0f;
        float minTextSize=6.0f;
        if (textSize>maxTextSize)
          textSize=maxTextSize;
        if (textSize<minTextSize) {
          textSize=minTextSize;
        }
        desc.d=(w1.f_2.c(textSize));

        // Set the position of the description by setting x and y coordinates
        Paint paint=new Paint();
        paint.setTextSize(rawTextSize);
        // The offset is the text width at the unclamped raw size plus half the screen width; y is
        // a tenth of the height, for example 200 on a 2000-pixel screen.
        float xPos=paint.measureText("Daily sunspot number")+screenWidth/2.0f;
        float yPos=screenHeight/10.0f;
        w1.c_2 position=chart.m.g;
        // A new position comes from w1.c_2.b only when chart.m.g is null; otherwise the existing
        // object's fields b and c are overwritten.
        if (position==null) {
          chart.m.g=w1.c_2.b(xPos,yPos);
        }
        else {
          position.b=xPos;
          position.c=yPos;
        };
        o1.b_2 legend=chart.getLegend();
        legend.e=Color.BLACK;
        legend.a=true;

        Drawable barchartbkg=AstroUtils.loadAssetBitmap(
          this, "PlanetsMoons3Dassets/sunspotchartbkg.jpg");
        chart.setBackground(barchartbkg);
        chart.o=this;
    }

}
