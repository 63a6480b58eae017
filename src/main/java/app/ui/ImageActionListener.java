/*
 * Handles the share and delete buttons of the image picker, acting on picker.imageFiles at
 * picker.selectedIndex, and only when picker.imageLoaded is set. Action 0 turns the chosen file
 * into a content URI under the authority and roots held by RootPathStrategy. It then sends that
 * URI through a share chooser with read permission granted. Any other action deletes the file and
 * clears imageLoaded on success. Every outcome without a loaded image is reported by toast
 * instead.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import app.files.RootPathStrategy;
import app.settings.Configuration;

import mobile.PlanetFinder.com.R;
import mobile.PlanetFinder.com.Utilities.ShimgPickerActivity;

public final class ImageActionListener implements View.OnClickListener {

    public final int action;
    public final ShimgPickerActivity picker;

    public ImageActionListener(ShimgPickerActivity picker, int action){
        this.action = action;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0: {
                if(picker.imageLoaded) {
                    Context appContext = ShimgPickerActivity.appContext;
                    File file = picker.imageFiles[picker.selectedIndex];
                    RootPathStrategy myCustomFileProvider = RootPathStrategy.forProvider(0 , appContext, "mobile.PlanetFinder.com.files");

                    String path;
                    try {
                        // The canonical form resolves symbolic links and ".." segments, so the
                        // prefix test below compares real locations.
                        path = file.getCanonicalPath();
                    } catch (IOException e) {
                        // An unresolvable path aborts the click with an unchecked exception, and
                        // no chooser opens.
                        throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
                    }

                    String name = null;
                    File mRoot = null;

                    // Pick the most specific configured root containing the file
                    for (Map.Entry<String, File> root : myCustomFileProvider.roots.entrySet()) {
                        final String rootPath = root.getValue().getPath();
                        if (RootPathStrategy.isInRoot(path, rootPath)) {
                            // The longer root path wins. With roots /data/files and
                            // /data/files/images, a file under images maps to the second.
                            if (mRoot == null || rootPath.length() > mRoot.getPath().length()) {
                                name = root.getKey();
                                mRoot = root.getValue();
                            }
                        }
                    }

                    // A file outside every configured root also throws instead of being shared.
                    if(name == null) {
                        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
                    }


                    // Strips the root prefix and its separator. Root /data/files and path
                    // /data/files/images/a.jpg leave images/a.jpg. A root that already ends in '/'
                    // has no extra separator to drop.
                    final String rootPath = mRoot.getPath();
                    if(rootPath.endsWith("/")) {
                        path = path.substring(rootPath.length());
                    } else {
                        path = path.substring(rootPath.length() + 1);
                    }
                    // The root name is encoded fully and the relative path is encoded with '/'
                    // kept, so segments stay separate, as in pics/images/a.jpg.
                    path = Uri.encode(name) + '/' + Uri.encode(path, "/");
                    Uri uri = new Uri.Builder().scheme("content")
                            .authority(myCustomFileProvider.authority).encodedPath(path).build();


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setData(uri);
                    // The promotional text is attached only when Configuration.cameraHeight is 1;
                    // otherwise the extra is an empty string.
                    share.putExtra(Intent.EXTRA_TEXT, (Configuration.cameraHeight == 1) ? picker.getResources().getString(R.string.shareGoogleContent) : "");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Grants the receiving app read access to the content URI.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    picker.startActivity(Intent.createChooser(share, "Share PlanetFinder content"));
                } else {
                    picker.showToast("Please select an image to share. If there's nothing to select please take a picture.", Toast.LENGTH_SHORT);
                }
                break;
            }
            default: {
                if (picker.imageLoaded) {
                    File file2delete = picker.imageFiles[picker.selectedIndex];
                    // The result is reported by toast; on success the selection is no longer
                    // treated as loaded.
                    boolean deleted = file2delete.delete();

                    if (deleted) {
                        picker.imageLoaded = false;
                        picker.showToast("Picture deleted.", Toast.LENGTH_SHORT);
                    } else {
                        picker.showToast("Picture NOT deleted!", Toast.LENGTH_SHORT);
                    }
                } else {
                    picker.showToast("There's no select image to delete.", Toast.LENGTH_SHORT);
                }

                break;
            }
        }
    }
}
