/*
 * Downloads images over HTTP and decodes them into drawables, logging and returning null on any
 * failure.
 */
package gnnt.MEBS.gnntUtil.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches files from the network. */
public class NetWorkFile {
	/** GETs an image; null when it cannot be fetched or decoded. Call it off the UI thread. */
	public static Drawable getDrawable(Context context, String url) {
		// Any exception, such as a bad URL, a timeout or an HTTP error when opening the stream, is
		// logged with the URL and becomes null.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// decodeStream gives null for data it cannot decode, which is passed on as null.
				return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			} finally {
				// Closed before returning, also when decoding throws.
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			GnntLog.e("NetWorkFile", url + ": " + e);
			return null;
		}
	}
}
