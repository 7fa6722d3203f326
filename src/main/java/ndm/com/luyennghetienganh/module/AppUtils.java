/*
 * Static helpers for Android screens: format a millisecond duration as clock text, show a short
 * toast, delete a file or directory tree, and check whether an active network is connected.
 */
package ndm.com.luyennghetienganh.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Toast;

import java.io.File;

public class AppUtils
{
	/**
	 * Hours appear only when above zero, and only seconds are zero-padded, so 3,725,000 ms gives
	 * "1:2:05" and 65,000 ms gives "1:05".
	 */
	public static String formatDuration(long duration)
	{
		int hour = (int) ((duration) / (3600 * 1000));
		int minu = (int) ((duration % (3600 * 1000)) / (1000 * 60));
		int sec = (int) (((duration % (3600 * 1000)) % (1000 * 60)) / 1000);
		String result = "";
		if (hour > 0)
		{
			result += hour + ":";
		}

		result += minu + ":";
		if (sec < 10)
			result += "0" + sec;
		else
			result += "" + sec;
		return result;
	}
	
	public static void showToast(Context context,String message) {
		Toast toast = Toast.makeText(context,message,
	     Toast.LENGTH_SHORT
	     );
		toast.show();
	}
	
	/**
	 * Delete recursively files and folder
	 * 
	 * @param file
	 *            - file or directory
	 */
	public static void deleteRecursively(File file) {
		if (file.isDirectory()) {
			File[] contents = file.listFiles();
			// null when the directory can't be listed: then only the delete below is tried.
			if (contents != null)
				for (File child : contents) {
					deleteRecursively(child);
				}
		}
		// Children are removed first because a directory delete fails while the directory still
		// holds entries.
		file.delete();
	}
	
	public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && (cm.getActiveNetworkInfo()).isConnected();
    }
}
