/*
 * Compresses bitmap to JPEG at quality 75 and writes it, on its own thread, to an app-private file
 * named fileName. The static context and the bitmap and fileName fields must be set before
 * start(). Write failures are only printed.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaveThread extends Thread {

    public String fileName;
    public int extraA;
    public int extraB;
    public Bitmap bitmap;
    public static Context context;

    @Override
    public void run() {

        final Bitmap bmp = this.bitmap;
        final String fName = this.fileName;

        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fName, Context.MODE_PRIVATE);
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs even when the write failed, so the bitmap cannot be drawn afterwards by anyone
        // still holding it.
        bitmap.recycle();
    }

}
