/*
 * Uploads a bitmap, along with a session key and user id, as a base64-encoded JPEG in a form POST,
 * and reports the result straight to the callback. run() picks the development or production URL
 * from the PortraitUploader according to GameApplication.isDebugMode, and it blocks on whatever
 * thread runs it. The JSON reply's "code", "data" and "msg" decide between onSuccess and
 * onFailure. The HTTP client is shut down on every path.
 */
package com.evrovan.gamemall.dataprovider.request2;

import android.graphics.Bitmap;
import android.util.Base64;

import com.evrovan.gamemall.activitys.GameApplication;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Holds everything one upload needs; each field is set only in the constructor.
 */
class UploadImageTask implements Runnable {
	final PortraitUploader urlProvider;
	final private RequestCallback callback;
	final private long uid;
	final private String sessionKey;
	private final Bitmap bitmap;

	UploadImageTask(final PortraitUploader urlProvider,
			final Bitmap bitmap,final String sessionKey,final long uid, final RequestCallback callback) {
		this.urlProvider = urlProvider;
		this.bitmap = bitmap;
		this.sessionKey = sessionKey;
		this.uid = uid;
		this.callback = callback;
	}

	@Override
	public void run() {

		HttpClient httpClient = new DefaultHttpClient();
		String serverUrl = "";
		String data = null;
		String msg = null;
		int code = 200;
		try {
			if (GameApplication.isDebugMode) {
				serverUrl = urlProvider.getDevUrl();
			} else {
				serverUrl = urlProvider.getProdUrl();
			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// JPEG quality 60 on a 0 to 100 scale. The whole compressed image is held in memory
			// and then base64-encoded, which makes it about a third larger.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
			byte[] imageBytes = stream.toByteArray();
			// Base64.DEFAULT inserts line breaks; the form encoding escapes them along with the
			// rest of the value.
			String value = new String(Base64.encodeToString(imageBytes, Base64.DEFAULT));

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("session_key", sessionKey));
			nvps.add(new BasicNameValuePair("uid", String.valueOf(uid)));
			nvps.add(new BasicNameValuePair("file", value));
			HttpPost post = new HttpPost(serverUrl);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps,"UTF-8");
			post.addHeader("Content-Type","application/x-www-form-urlencoded");
			post.setEntity(entity);

			AppLog.info("UploadImgTranscation", "execute");
			HttpResponse result = httpClient.execute(post);
			AppLog.info("UploadImgTranscation", "response");
			HttpEntity ehttp = result.getEntity();

			int rcode = result.getStatusLine().getStatusCode();
			AppLog.info("UploadImgTranscation", "rcode" + rcode);
			// Only an HTTP 200 body is parsed; any other status goes to onFailure with the status
			// as the code, e.g. 500.
			if (200 == rcode) {
				String detailData = EntityUtils.toString(ehttp);
				if (detailData != null) {
					JSONObject jsonObj = new JSONObject(detailData);
					// The code stays 200 when the reply has no "code", so such a reply counts as
					// success.
					if (!jsonObj.isNull("code"))
						code = jsonObj.getInt("code");
					if (!jsonObj.isNull("data"))
						data = jsonObj.getString("data");
					// msg is read only on failure; success passes a null message.
					if (code != 200) {
						if (!jsonObj.isNull("msg"))
							msg = jsonObj.getString("msg");
						callback.onFailure(code, msg, data);
					} else {
						callback.onSuccess(code, null, data);
					}
				}
			} else {
				callback.onFailure(rcode, "网络出现错误", "");
			}


		} catch (Exception e) {
			e.printStackTrace();
			AppLog.info("UploadImgTranscation", "Exception" + e.getMessage());
			callback.onFailure(-1, "网络出现错误", "");
		} finally {
			// Runs on both success and failure to release the connections.
			httpClient.getConnectionManager().shutdown();
		}


	}
}
