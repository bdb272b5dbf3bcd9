package com.galdezo.dataprocessor;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.galdezo.controls.CustomProgressDialog;
import com.galdezo.httpfetcher.WebClient;
import com.galdezo.interfaces.IDataProcessor;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the name value pairs to the processor's service url off the main thread
 * and hands the answer back to the processor on the main thread.
 */
public class AsyncWebPostClient extends AsyncTask<Void, Void, StringBuilder> {

	private Context mContext;
	private List<NameValuePair> mNameValuePairs;
	private IDataProcessor mDataProcessor;
	private String mServiceUrl;
	private boolean mIsLazyList = false;
	private CustomProgressDialog mProgressDialog;

	public AsyncWebPostClient(Context context, List<NameValuePair> nameValuePairs, IDataProcessor dataProcessor) {
		mContext = context;
		mNameValuePairs = nameValuePairs;
		mDataProcessor = dataProcessor;
		// taken now: callers change the flags it depends on right after
		mServiceUrl = dataProcessor.getServiceUrl();
	}

	/** A lazy list shows its own footer, so no dialog */
	public void setFlagForLazyList(boolean isLazyList) {
		mIsLazyList = isLazyList;
	}

	@Override
	protected void onPreExecute() {
		if (!mIsLazyList && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
			mProgressDialog = new CustomProgressDialog(mContext);
			mProgressDialog.show();
		}
	}

	@Override
	protected StringBuilder doInBackground(Void... params) {
		WebClient webClient = new WebClient();
		webClient.setNameValuePairs(mNameValuePairs, mContext);
		webClient.setServiceUrl(mServiceUrl);
		return webClient.getHTTPPostResult();
	}

	@Override
	protected void onPostExecute(StringBuilder result) {
		try {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDataProcessor.setHttpStringResponse(result);
	}
}
