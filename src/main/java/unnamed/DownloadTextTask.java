/*
 * Fetches a URL's text off the main thread with a plain GET and hands it back on the main thread.
 * doInBackground calls downloadText, AsyncTask passes its return value to onPostExecute, and that
 * forwards it to the callback. Like any AsyncTask, an instance can be executed only once.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * DownloadTextTask
 * - downloads URL as String
 * - delivers the text (or null on failure) to a ResultCallback
 */
public class DownloadTextTask extends AsyncTask<Void, Void, String> {

	public String url;
	public ResultCallback callback;

	public interface ResultCallback {
		void onResult(String body); // body will be null on error
	}

	public DownloadTextTask(String url, ResultCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public String doInBackground(Void... params) {
		return downloadText();
	}

	/**
	 * Runs on the main thread, so the callback may touch views; with a null callback the result is
	 * dropped. If onResult throws, it is called a second time with null.
	 */
	@Override
	public void onPostExecute(String result) {
		if (callback != null) {
			try {
				if (result != null) {
					callback.onResult(result);
				} else {
					callback.onResult(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// best effort: deliver null on unexpected errors
				callback.onResult(null);
			}
		}
	}

	public String downloadText() {
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			URL targetUrl = new URL(url);

			// Only http and https URLs are opened; any other scheme, such as ftp, returns null
			// before a connection exists.
			if (targetUrl.getProtocol().equalsIgnoreCase("https")) {
				connection = (HttpsURLConnection) targetUrl.openConnection();

			} else if (targetUrl.getProtocol().equalsIgnoreCase("http")) {
				connection = (HttpURLConnection) targetUrl.openConnection();
			} else {
				// unknown protocol
				return null;
			}

			connection.setRequestMethod("GET");
			connection.setInstanceFollowRedirects(true);
			// Waits up to 5 s to connect and 10 s per read; a timeout lands in the catch and
			// returns null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			int responseCode = connection.getResponseCode();
			// Only status 200 returns a body; any other code, such as 204 or 404, returns null.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine drops line terminators, so "a\nb" arrives as "ab".
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				return sb.toString();
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) connection.disconnect();
			try { if (reader != null) reader.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}
}
