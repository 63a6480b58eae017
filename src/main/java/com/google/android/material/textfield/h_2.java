package com.google.android.material.textfield;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.academy2.SearchDialog;

/**
 * Numbered touch listener; 1: a touch on the AR search field opens its suggestion list.
 */
public final class h_2 implements View.OnTouchListener {

    public final int kind;
    public final Object owner;

    public h_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 1) {
            AutoCompleteTextView field = ((SearchDialog) owner).searchField;
            // Shows the suggestions of the chosen category before anything is typed.
            if (field != null && field.getAdapter() != null) {
                field.showDropDown();
            }
        }
        // The field still handles the touch (focus, cursor).
        return false;
    }
}
