/*
 * Loads a bitmap for an ImageView off the UI thread with AsyncTask. doInBackground tries
 * ImageCache first, then downloads and caches the image, and onPostExecute displays the result.
 * The view is held weakly and is only updated if its tag still equals the requested URL. A
 * recycled view that has moved on to another URL therefore keeps its newer image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap>{
    public final Context appContext;
    public final WeakReference<ImageView> imageViewRef;
    public String url;

    public ImageLoadTask(Context context, ImageView imageView) {
        // Keeps the application context instead of the given one, so the task does not retain an
        // Activity.
        this.appContext = context.getApplicationContext();
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    public Bitmap doInBackground(String... params) {
        // Stored in the field because showImage later compares it against the view's tag.
        url = params[0];

        if (url == null || url.isEmpty()) return null;

        // init only creates each cache level once, so calling it on every task is cheap after the
        // first call.
        ImageCache.init(appContext);
        Bitmap bitmap = ImageCache.get(url);
        if(bitmap != null) return bitmap;

        try {
            URL imgUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();

            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            options.inSampleSize = 1; // 可根据需求调整压缩
            bitmap = BitmapFactory.decodeStream(input, null, options);

            input.close();
            connection.disconnect();

            // A failed decode leaves bitmap null, so nothing is cached and showImage falls back to
            // the placeholder.
            if (bitmap != null) {
                ImageCache.store(url, bitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        showImage(bitmap);
    }

    public void showImage(Bitmap bitmap) {
        // A cancelled task leaves the view unchanged.
        if(isCancelled()) return;
        ImageView imageView = imageViewRef.get();

        // Views that were collected, have no tag, or were re-tagged for another URL are not
        // touched.
        if (imageView != null && imageView.getTag() != null && imageView.getTag().equals(url)) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(RtxUtils.getResourceId("ic_dns_services", appContext, RtxUtils.drawableType));
            }
        }
    }
}
