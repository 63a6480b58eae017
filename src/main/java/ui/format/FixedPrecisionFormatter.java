/*
 * Formats floats with thousands grouping and a fixed number of decimal places. The DecimalFormat
 * pattern is built once, in the constructor.
 */
package ui.format;

import com.google.android.gms.internal.play_billing.i0_2;

import java.text.DecimalFormat;

public final class FixedPrecisionFormatter extends i0_2
{
    public final int decimalPlaces;
    public final DecimalFormat format;

    public FixedPrecisionFormatter(int decimalPlaces)
    {
        super();
        this.decimalPlaces = decimalPlaces;
        StringBuffer stringbuffer = new StringBuffer();

        // One "0" per decimal place, preceded by the decimal point
        for (int j = 0; j < decimalPlaces; ++j)
        {
            if (j == 0)
            {
                stringbuffer.append(".");
            }

            stringbuffer.append("0");
        }

        // Two places give the pattern "###,###,###,##0.00", so 1234.5 prints as 1,234.50. Zero
        // places leave out the decimal point and round to whole numbers.
        DecimalFormat decimalformat = new DecimalFormat("###,###,###,##0" + stringbuffer.toString());
        format = decimalformat;
    }

    @Override
    public final String I(float f)
    {
        return format.format(f);
    }
}
