/*
 * Exception for a fragment placed in a container of the wrong kind, with the message chosen by a
 * variant code.
 */
package app.fragment;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.common.AppUtils;

public final class FragmentContainerException extends FragmentException {

    public FragmentContainerException(Fragment fragment, ViewGroup container, int variant) {
        // Variant 1 reports a container that is not a FragmentContainerView; any other value
        // reports use of the fragment tag. Only variant 1 checks that container is non-null, after
        // the message has been built.
        super(fragment, variant != 1
                ? "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container
                : "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView");
        if (variant == 1) {
            AppUtils.checkParameterNotNull(container, "container");
        }
    }

    public FragmentContainerException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
