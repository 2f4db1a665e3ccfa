/*
 * Posts a fixed JSON location report through a plain HTTP client, inflates the reply if the server
 * gzip-encoded it, and logs the body text. run is synchronous, so it blocks whatever thread runs
 * it; DebugHelper.startSampleThread gives it a new thread. Any exception is printed and swallowed,
 * and the finally block shuts the client's connection manager down on every path.
 */
package com.cynotro.pingo.debug;

import android.util.Log;

import com.cynotro.common.io.StreamUtils;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

class ReportLocationTask implements Runnable {

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		try {
			String postString = "{\"sessionToken\":\"SESSION_TOKEN\",\"userID\":\"100022\",\"os\":\"android\",\"sessionID\":\"SESSION_ID\",\"imei\":\"000000000000000\",\"channelID\":\"1001\",\"versionCode\":20,\"locInfo\":{\"province\":\"广东省\",\"longitude\":113.950332,\"latitude\":22.555062,\"district\":\"南山区\",\"street\":\"示例路\",\"city\":\"深圳市\"},\"peerID\":\"PEER_ID\",\"productID\":\"1002\",\"key\":\"API_KEY\",\"sysVersion\":\"\",\"version\":\"1.1.0.20\"}";
			StringEntity stringEntity = new StringEntity(postString, "UTF-8");

			HttpPost post = new HttpPost("http://api.sample.example/user/reportLocation");
			// Asking for gzip is why the Content-Encoding check below is needed before reading.
			post.setHeader("Accept-Encoding",	"gzip");

			post.setEntity(stringEntity);

			HttpResponse response = client.execute(post);
			// Any status but 200 returns without reading the body; the finally block still shuts
			// the client down.
			if(response.getStatusLine().getStatusCode() != 200){
				return;
			}
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();

			Header header = response.getFirstHeader("Content-Encoding");

			// Only the exact value "gzip" wraps the stream; any other encoding is read as raw
			// text.
			if (header != null && header.getValue().equals("gzip")) {
				is = new GZIPInputStream(is);
			}

			String result = StreamUtils.readString(is);
			Log.d("testPost", "testPost, result = " + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

}
