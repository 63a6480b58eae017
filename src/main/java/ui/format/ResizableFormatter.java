/*
 * Formats floats with thousands grouping and a decimal count that can be changed later, because
 * setDecimalPlaces rebuilds the DecimalFormat.
 */
package ui.format;

import com.google.android.gms.internal.play_billing.i0_2;

import java.text.DecimalFormat;

public final class ResizableFormatter extends i0_2
{
    /**
     * Replaced wholesale on each setDecimalPlaces call rather than modified.
     */
    public DecimalFormat format;

    public ResizableFormatter(int decimalPlaces)
    {
        setDecimalPlaces(decimalPlaces);
    }

    @Override
    public final String I(float value)
    {
        return format.format(value);
    }

    public final void setDecimalPlaces(int decimalPlaces)
    {
        StringBuffer buffer = new StringBuffer();

        // One "0" per decimal place, preceded by the decimal point
        for (int index = 0; index < decimalPlaces; ++index)
        {
            if (index == 0)
            {
                buffer.append(".");
            }

            buffer.append("0");
        }

        // Three places give "###,###,###,##0.000"; a count of zero or less gives a whole-number
        // pattern.
        format = new DecimalFormat("###,###,###,##0" + buffer.toString());
    }
}
