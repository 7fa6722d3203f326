/*
 * Translates one text line through an HTTP GET and shows the answer in a TextView. The constructor
 * touches the view, so it must run on the UI thread; it URL-encodes the text and shows a
 * "translating" message. run() does network I/O, so it belongs on a background thread. It reads
 * the response body and then posts back to the UI thread. There it shows the result and stores the
 * source and result pair at index in PLayAudioActivity.englishLines.
 */
package ndm.com.luyennghetienganh.module;

import android.app.Activity;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ndm.englishlistening.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import ndm.com.luyennghetienganh.activity.PLayAudioActivity;
import ndm.com.luyennghetienganh.model.StringPair;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TranslateTask implements Runnable
{

	private Activity activity;

	public TextView outputView;
	public String sourceLang;
	public String targetLang;
	public String sourceText;
	public BufferedReader reader  = null;
	public String encodedText = "";
	public int index;
	public String lastResult = null;
	public TranslateTask(Activity activity, TextView outputView, String text,
			int index, String source, String target)
	{
		super();
		this.activity = activity;
		this.outputView = outputView;
		this.sourceText = text;
		this.sourceLang = source;
		this.targetLang = target;
		this.index = index;

		// Example: " hi there\n" trims to "hi there", becomes "hi+there", then "hi+there%0A".
		// Other characters that a query can't hold as they are, such as " % &, are percent-encoded.
		encodedText = Uri.encode(text.trim().replace('\n', '.'), " ").replace(' ', '+') + "%0A";

		if (outputView.getVisibility() != View.VISIBLE)
			outputView.setVisibility(View.VISIBLE);
		outputView.setText(activity.getResources().getString(
				R.string.translating));
	}

	@Override
	public void run()
	{
		try
		{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet();
			// The base address is stored Base64-encoded twice
			byte[] encodedBytes = Base64.decode(PrefKeys.ENCODED_VALUE, Base64.DEFAULT);
			byte[] encodedBytes2=Base64.decode(new String(encodedBytes,"UTF-8"), Base64.DEFAULT);
			String url = new String(encodedBytes2,"UTF-8");
			
			// The decoded base is followed directly by sourceLang, so it must end where that value
			// belongs; the text is added already encoded.
			httpGet.setURI(new URI(
					url + sourceLang
							+ "&tl=" + targetLang + "&text="
							+ encodedText));
			
			
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();

			String line = null;
			// readLine drops line breaks, so a multi-line body is joined into one string.
			while ((line = bufferedReader.readLine()) != null)
			{
				sb.append(line);
			} 

			final String result=sb.toString();
			
			// Posts through PLayAudioActivity.currentActivity, not the activity passed in, because
			// views may only be changed on the UI thread.
			PLayAudioActivity.currentActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					outputView.setText(Html.fromHtml(
							"</font><font color=\"#9E9E9E\";>"  + result + " " +" </font>"));
					PLayAudioActivity.englishLines.set(
							index, new StringPair(sourceText, result));
					 
				}
			});
		}
		catch (Exception e)
		{
			// Errors are only logged, so the view keeps the translating message and the list entry
			// stays unchanged.
			Log.e("log_tag", "Error in http connection " + e.toString());
		}

		 
	}

}
