/*
 * Supplies a Gallery with one ImageView per entry in imageUris. The context, backgroundResId,
 * imageUris and metrics fields must be set before the adapter is used. Item and id are both just
 * the position.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class ImageGalleryAdapter extends BaseAdapter {

    public Context context;
    public int backgroundResId;
    public Uri[] imageUris;

    public DisplayMetrics metrics;

    @Override
    public int getCount() {
        return imageUris.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is not reused.
        ImageView imageView = new ImageView(this.context);
        Uri imageUri = this.imageUris[position];
        imageView.setImageURI(imageUri);

        // Each item is two thirds of the screen in each direction, so 1080 by 1920 pixels gives
        // 720 by 1280.
        int width = (int) ((metrics.widthPixels) / 1.5f);
        int height = (int) ((metrics.heightPixels) / 1.5);

        Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(width, height);

        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(10,10,10,10);
        imageView.setBackgroundResource(this.backgroundResId);

        return imageView;
    }
}
