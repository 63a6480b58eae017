/*
 * Plots monthly CO2 values as a bar chart. onCreate parses the JSON text in field b of an e_2
 * built for "co2metrickey" and Period.MONTH. It turns each object's "Key" into an axis label and
 * its "Value" into a FloatPair whose x is the running bar index, then builds grey-shaded bars and
 * sets up the chart's axis, description, legend and background. The activity implements b_2 and
 * hands itself to the chart's field o; its e(Entry) shows a bar's label and value in markerView,
 * and f() hides it.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public final class CO2ChartActivity extends AppCompatActivity implements b_2 {

    public TextView markerView;
    public String[] xLabels;
    // grey level of a bar falls linearly with its value, never below minShade
    public final int minShade;
    public final float shadeScale;
    public final float shadeOffset;

    /**
     * With shadeScale about -1.0327 and shadeOffset about 526.03, a value of 315.7 ppm gives grey
     * 200 and 490 ppm gives 20; for 400 ppm, 526.03 - 413.08 = 112.95, truncated to 112.
     */
    public CO2ChartActivity() {
        minShade=20;
        shadeScale=-180 / 174.29999f;
        shadeOffset=-315.7f * shadeScale + 200;
    }

    @Override
    public final void e(Entry entry) {
        if (entry!=null) {
            float yVal=entry.l();
            // A bar's x is its index, so it selects the label added for that bar: the third bar
            // has x 2 and reads xLabels[2].
            String label=xLabels!=null?xLabels[(((int) entry.m()))]:null;
            markerView.setText(label+": "+yVal+" ppm");
            markerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void f() {
        markerView.setVisibility(View.GONE);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonKey="co2metrickey";
        String prefix="Key";
        Period P=Period.MONTH;
        setContentView(R.layout.barchart);
        ArrayList<FloatPair> dataPlot;
        String[] c02Mapp;
        try {
          JSONArray array=new JSONArray(new e_2(this, jsonKey, P).b);
          dataPlot=new ArrayList<FloatPair>();
          ArrayList<String> months=new ArrayList<String>();
          float xVal=0.0f;
          for (int i=0; i<array.length(); i++) {
            // Elements that are not objects are skipped without advancing xVal, so bar indexes
            // stay aligned with the months list.
            if (array.get(i) instanceof JSONObject) {
              JSONObject item=array.getJSONObject(i);
              String key=item.getString(prefix);
              // key holds the year digits followed by the month digits
              months.add(key.substring(0, 4)+"-"+key.substring(4));
              dataPlot.add(new FloatPair(xVal, (float) item.getDouble("Value")));
              xVal+=1.0f;
            }
          }
          c02Mapp=months.toArray(new String[0]);
        } catch (JSONException e) {
          throw new RuntimeException(e);
        }
        xLabels=c02Mapp;

        // Both sizes default to 0 when the extras are absent, which drops the description text
        // size to the floor of 6 below.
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
        markerView.setTextColor(Color.WHITE);

        BarChart chart=(BarChart)findViewById(R.id.barchart);

        p1.b_2 dataSet=new p1.b_2("CO2 monthly values", lineEntries);
        dataSet.a=colors;
        p1.a_2 barData=new p1.a_2(dataSet);

        f_2 xAxis=chart.k;
        xAxis.z=2;
        if (xLabels!=null)
          xAxis.f=new AxisLabelFormatter(xLabels);
        else
          xAxis.f=new ui.format.FixedPrecisionFormatter(xAxis.m);
        xAxis.e=Color.WHITE;

        chart.K.e=Color.WHITE;

        chart.e(barData);

        o1.c_2 desc=chart.m;
        desc.f="Monthly CO2 ppm values";
        // Text size is screenHeight/25 clamped to 6..24: a 2000-pixel height gives 80, cut to 24;
        // a 100-pixel height gives 4, raised to 6.
        float rawTextSize=screenHeight/25f;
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
        // x is the width of the description text measured at the unclamped raw size plus half the
        // screen width, and y is a tenth of the height; for a 1080 by 2000 screen the text is
        // measured at size 80 and y is 200.
        float xPos=paint.measureText("Monthly CO2 ppm values")+screenWidth/2.0f;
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
        legend.e=Color.LTGRAY;
        legend.a=true;
        Drawable barchartbkg=AstroUtils.loadAssetBitmap(this, "PlanetsMoons3Dassets/earth2datm.jpg");
        chart.setBackground(barchartbkg);
        chart.o=this;
    }

}
