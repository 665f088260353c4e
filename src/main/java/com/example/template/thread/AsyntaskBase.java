/*
 * Base AsyncTask that takes no parameters, reports no progress and returns no result; its
 * doInBackground does nothing.
 */
package com.example.template.thread;

import android.os.AsyncTask;

public class AsyntaskBase extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {
		return null;
	}

}
