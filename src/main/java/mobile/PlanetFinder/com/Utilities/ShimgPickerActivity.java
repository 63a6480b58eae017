/*
 * Collects the image files in the app's private files directory whose names start with
 * "ar3d_PLPLUS", turns each into a file URI and shows them in a Gallery through an
 * ImageGalleryAdapter. When none match, a long toast tells the user how to take such pictures. The
 * picker and delete buttons each get an ImageActionListener with this activity and action code 0
 * or 1. Gallery selection goes to a SpinnerSelectionListener with code 1, so these listeners can
 * reach the public fields imageFiles and selectedIndex through the activity they are given.
 */
package mobile.PlanetFinder.com.Utilities;

import app.ui.ImageActionListener;
import app.ui.ImageGalleryAdapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import mobile.PlanetFinder.com.R;

import app.compass2.SpinnerSelectionListener;

public class ShimgPickerActivity extends Activity {
	
	public File[] imageFiles;
	public Button pickerButton;
	public Button deleteButton;
	public int selectedIndex;
	/**
	 * Static, so it outlives any single instance; it stays null until the first onCreate stores
	 * the application context.
	 */
	public static Context appContext;
	
	public final void showToast(String inText, int length) {
		Context ctx=getApplicationContext();
		Toast t=Toast.makeText(ctx, inText, length);
		t.show();
	}
	
  @Override
  public final void onResume() {
	  super.onResume();
  }
  
  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final void onPause() {
	  super.onPause();
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }
	
  public boolean imageLoaded=false;
  
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext=getApplicationContext();
		// Has to run before setContentView, since Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shimgpicker);
				
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		
		pickerButton=(Button)findViewById(R.id.shImgPickerBtn);
		deleteButton=(Button)findViewById(R.id.shImgDeleteBtn);        
        pickerButton.setOnClickListener(new ImageActionListener(this, 0));
        deleteButton.setOnClickListener(new ImageActionListener(this, 1));
        
        Gallery gallery = (Gallery) findViewById(R.id.shImgGallery);
        Context ctx=appContext;
        File thisDir=ctx.getFilesDir();
        File[] allfileNames=thisDir.listFiles();
        ArrayList<File> list=new ArrayList<File>();
        // only pictures saved from the augmented reality view
        for (File file:allfileNames) {
        	// A plain, case-sensitive prefix test on the name; every other entry in the directory
        	// is left out of the gallery.
        	if (file.getName().startsWith("ar3d_PLPLUS"))
        	  list.add(file);
        }
        imageFiles=list.toArray(new File[0]);
        if (imageFiles!=null && imageFiles.length>0) {
          ImageGalleryAdapter imageAdapter = new ImageGalleryAdapter();
          imageAdapter.context=this;
          imageAdapter.metrics=displaymetrics;
          // URIs are filled in the same order as imageFiles, so gallery position i refers to
          // imageFiles[i].
          imageAdapter.imageUris=new Uri[imageFiles.length];
          for (int i=0; i<imageFiles.length; i++) {
            imageAdapter.imageUris[i]=Uri.fromFile(imageFiles[i]);
          }
          imageAdapter.backgroundResId=R.drawable.gallery_shimg_select;
          gallery.setAdapter(imageAdapter);
          gallery.setOnItemSelectedListener(new SpinnerSelectionListener(1, this));
        } else {
          showToast("Please take a picture in augmented reality view. "+
         		   "(Click on 3d button, enable camera if asked, take pictures "+
        		   "and go back here!)", Toast.LENGTH_LONG);
        }        
    }
}
