/*
 * Implements the i0_2 hooks for a runtime without record support: S reports false, and the other
 * three methods throw UnsupportedOperationException. Their messages say they are not to be called,
 * which fits with S never returning true here.
 */
package pelrerio;

import com.google.android.gms.internal.play_billing.i0_2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NoPelreRio extends i0_2 {
    @Override // com.google.android.gms.internal.play_billing.i0_2
    public boolean S(Class cls) {
        // Returns false for every class argument, null included.
        return false;
    }

    @Override // com.google.android.gms.internal.play_billing.i0_2
    public String[] L(Class cls) {
        throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
    }

    @Override // com.google.android.gms.internal.play_billing.i0_2
    public Constructor B(Class cls) {
        throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
    }

    @Override // com.google.android.gms.internal.play_billing.i0_2
    public Method z(Class cls, Field field) {
        throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
    }
}
