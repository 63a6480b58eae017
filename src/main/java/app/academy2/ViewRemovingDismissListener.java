/*
 * When the settings dialog is dismissed, detaches the owner's dialogView from the ViewGroup
 * holding it and then sets the owner's dialogView to null.
 */
package app.academy2;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.common.AppUtils;

public final class ViewRemovingDismissListener implements DialogInterface.OnDismissListener {

    public final AcademySettingsDialog mOwner;

    public ViewRemovingDismissListener(AcademySettingsDialog owner) {
        this.mOwner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AcademySettingsDialog owner = this.mOwner;
        AppUtils.checkParameterNotNull(owner, "this$0");
        View view = owner.dialogView;
        if (view != null) {
            ViewParent parent = view.getParent();
            // With no parent, or a parent that is not a ViewGroup, nothing is removed; the field
            // is nulled either way.
            ViewGroup parentViewGroup = (parent instanceof ViewGroup) ? (ViewGroup) parent : null;
            if (parentViewGroup != null) {
                parentViewGroup.removeView(view);
            }
        }
        owner.dialogView = null;
    }
}
