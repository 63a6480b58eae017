/*
 * Base runtime exception that keeps the fragment it concerns, which must be non-null, alongside
 * the message.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import app.common.AppUtils;

public abstract class FragmentException extends RuntimeException {

    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        AppUtils.checkParameterNotNull(fragment, "fragment");
        this.fragment = fragment;
    }
}
