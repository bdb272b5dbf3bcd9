/*
 * Sends a GET carrying an access token in place of the parent's POST, keeping the parent's dialog
 * and result delivery.
 */
package com.galdezo.dataprocessor;

import android.content.Context;

import com.galdezo.httpfetcher.WebClient;
import com.galdezo.interfaces.IDataProcessor;

/** Like AsyncWebPostClient, but asks the facebook graph with the access token */
public class AsyncWebGetClient extends AsyncWebPostClient {

	private String mAccessToken;

	public AsyncWebGetClient(Context context, String accessToken, IDataProcessor dataProcessor) {
		super(context, null, dataProcessor);
		mAccessToken = accessToken;
	}

	/**
	 * Only the background step changes: the parent's onPreExecute and onPostExecute still run
	 * around it.
	 */
	@Override
	protected StringBuilder doInBackground(Void... params) {
		WebClient webClient = new WebClient();
		webClient.setGetParams(mAccessToken);
		return webClient.getHTTPGetResult();
	}
}
