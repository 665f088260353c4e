/*
 * Sends one form-encoded POST, carrying the suggest text, off the UI thread through
 * HttpsHelp.sendPost to a fixed form-response URL. Each instance posts once, when it is executed.
 */
package com.example.template.thread;

import android.os.AsyncTask;

import com.example.template.HttpsHelp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PostData extends AsyncTask<Void, Void, Void>{
	
	String suggest;
	public PostData(String suggest) {
		super();
		this.suggest = suggest;
	}

	public void postData(){
		String fullUrl = "https://docs.google.com/forms/d/FORM_ID_PLACEHOLDER/formResponse";
		HttpsHelp mReq = new HttpsHelp();
		List<BasicNameValuePair> results = new ArrayList<BasicNameValuePair>();
		// The single field is encoded as UTF-8. If building the entity throws, the exception is
		// only printed and sendPost is never called.
		results.add(new BasicNameValuePair("entry.1067751039",suggest));
		try {
			mReq.sendPost(fullUrl, new UrlEncodedFormEntity(results, HTTP.UTF_8), null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected Void doInBackground(Void... params) {
		postData();
		return null;
	}

}
