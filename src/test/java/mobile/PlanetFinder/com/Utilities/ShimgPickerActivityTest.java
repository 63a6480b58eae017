/*
 * Checks the picture picker against files written into the app's files directory: the two
 * ar3d_PLPLUS_ pictures are listed and notes.txt is not. A gallery selection decides which picture
 * the share and delete buttons act on. Sharing must start a chooser that carries a FileProvider
 * URI, and deleting must remove only the selected file.
 */
package mobile.PlanetFinder.com.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Gallery;

import java.io.File;
import java.io.FileOutputStream;

import androidx.core.content.FileProvider;
import mobile.PlanetFinder.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShimgPickerActivityTest {

    /**
     * Writes the name itself as the content, so each file exists and is non-empty; an existing
     * file of that name is overwritten.
     */
    private static File picture(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return file;
    }

    @Test
    public void listsSharesAndDeletesSavedPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        picture(app, "ar3d_PLPLUS_a.jpg");
        picture(app, "ar3d_PLPLUS_b.jpg");
        picture(app, "notes.txt");

        ShimgPickerActivity picker = Robolectric.buildActivity(ShimgPickerActivity.class).create().get();
        Gallery gallery = picker.findViewById(R.id.shImgGallery);
        // Three files were written but only the two ar3d_PLPLUS_ pictures count, so notes.txt must
        // be left out.
        assertEquals(2, gallery.getAdapter().getCount());

        // The listener is called directly with position 0, and imageFiles is read only after that,
        // at the same index.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
        File shared = picker.imageFiles[0];
        picker.findViewById(R.id.shImgPickerBtn).performClick();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the picture's URI sits in that
        // inner intent's EXTRA_STREAM.
        Uri uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(FileProvider.getUriForFile(app, "mobile.PlanetFinder.com.files", shared), uri);

        // Selecting position 1 and deleting must remove only that file; the shared one at position
        // 0 stays.
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 1, 1);
        File deleted = picker.imageFiles[1];
        picker.findViewById(R.id.shImgDeleteBtn).performClick();
        assertFalse(deleted.exists());
        assertTrue(shared.exists());
    }

    @Test
    public void shareAfterDeletingThePictureSharesNothing() throws Exception {
        picture(RuntimeEnvironment.getApplication(), "ar3d_PLPLUS_a.jpg");
        ShimgPickerActivity picker = Robolectric.buildActivity(ShimgPickerActivity.class).create().get();
        Gallery gallery = picker.findViewById(R.id.shImgGallery);
        gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 0, 0);
        // With the only picture deleted, the share click that follows must start no activity at
        // all.
        picker.findViewById(R.id.shImgDeleteBtn).performClick();
        picker.findViewById(R.id.shImgPickerBtn).performClick();
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
