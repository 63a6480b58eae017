package com.google.android.material.textfield;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mobile.PlanetFinder.com.Configurations.MySkyCelestial;
import mobile.PlanetFinder.com.Configurations.MySkyConfiguration;

/**
 * The project's own numbered row listener (not the library's): kind 1 opens the celestial editor
 * for the my-sky slot that was tapped.
 */
public final class r_2 implements AdapterView.OnItemClickListener {
    public final MySkyConfiguration activity;
    public final int kind;

    public r_2(MySkyConfiguration activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            default: {
                Intent editor = new Intent(activity, MySkyCelestial.class);
                // The slot index 0 to 9, the same index as KEYDBMYSKYCEL1 to KEYDBMYSKYCEL10.
                editor.putExtra(MySkyCelestial.EXTRA_SLOT, position);
                activity.startActivityForResult(editor, MySkyConfiguration.REQUEST_NONE);
                break;
            }
        }
    }
}
