/*
 * Copies an asset file into the app cache directory on a background thread and passes the outcome
 * to a callback on the main thread. doInBackground treats an existing cache file as done;
 * otherwise it streams the asset through copyStream and deletes the file if the copy fails.
 * onPostExecute hands the result to callback when one was given.
 */
package com.renvavo.loginuix.utilits;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyAssetTask extends AsyncTask<Void, Void, Boolean> {

    public interface CopyCallback {
        void onResult(boolean success);
    }

    public Context context;
    public String fileName;
    public CopyCallback callback;


    public CopyAssetTask(Context context, String fileName, CopyCallback callback) {
        this.context = context;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        File file = new File(context.getCacheDir(), fileName);

        // An existing file counts as success without any check of its size or contents.
        if (file.exists()) {
            return true;
        }

        try (InputStream is = context.getAssets().open(fileName);
             OutputStream os = new FileOutputStream(file)) {
            copyStream(is, os);
            return true;
        } catch (IOException e) {
            file.delete(); // a partial copy would pass for the whole clip on the next start
            return false;
        }

    }

    public final void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 4096-byte chunks; read returns -1 at end of stream, and only the count
        // actually read is written each time.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
        is.close();
        os.flush();
        os.close();
    }

    @Override
    public void onPostExecute(Boolean success) {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
            callback.onResult(success);
        }
    }

}
