/*
 * Fetches JSON for a request built by a BaseJsonHelper, either by a POST to the server or from a
 * copy cached in the local database, in the order a DataMode picks. getData takes the URL and
 * parameter map from the helper and reads or writes the cache under the task's TAG with the URL
 * plus the map's toString as key. Any usable raw string goes to parseJson. The inherited
 * serverMode flag records whether the object came from the network or the cache, and a failed
 * fetch returns an ErrorCodeUtil error object.
 */
package com.zalrorix.android.service.helper;

import android.app.Application;
import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.service.impl.helper.BaseJsonHelper;

import java.util.HashMap;

public class DataJsonAsyncTask extends BaseDataAsyncTask {
	protected BaseJsonHelper jsonHelper;
	protected DataMode dataMode;
	/**
	 * When true, a parsed server reply is written to the cache; the four-argument constructor sets
	 * it false.
	 */
	private boolean saveToDB;

	public DataJsonAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseJsonHelper jsonHelper, DataMode dataMode, boolean saveToDB) {
		super(TAG, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		// The context is taken from the helper, so the helper must be non-null and already hold a
		// context when the task is built.
		context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = saveToDB;
	}
	
	public DataJsonAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseJsonHelper jsonHelper, DataMode dataMode) {
		super(TAG, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		context = jsonHelper.getContext();
		this.dataMode = dataMode;
		this.saveToDB = false;
	}

	public DataJsonAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseJsonHelper jsonHelper) {
		this(TAG, dataServiceHelper, jsonHelper, DataMode.SERVER);
	}

	@Override
	protected Object getData() {
		String urlString = jsonHelper.createReqUrl();
		HashMap<String, String> params = jsonHelper.createReqParams();
		// The database and request calls use the application context; a context that is already an
		// Application is used as it is.
		Context mContext = null;
		if (context instanceof Application) {
			mContext = context;
		} else {
			mContext = context.getApplicationContext();
		}
		Object o = null;
		// Cache-first modes: serverMode starts false and becomes true only if the server answers
		// with a string that parses to a non-null object.
		if (dataMode == DataMode.LOCAL || dataMode == DataMode.LOCAL_SERVER) {
			this.serverMode = false;
			String localStr = DataDBUtil.getInstance(mContext).getList(TAG,
					urlString + params.toString());
			if (localStr != null && !ErrorCodeUtil.isError(localStr)) {
				o = jsonHelper.parseJson(localStr);
			} else {
				if (dataMode == DataMode.LOCAL_SERVER) {
					String serverStr = DataRestfulApiRequester.doPostRequest(urlString,
							params, mContext);
					if (serverStr != null && !ErrorCodeUtil.isError(serverStr)) {
						o = jsonHelper.parseJson(serverStr);
						BaseUrlControlUtil.getInstance(context)
								.clearNetErrorCount();
					}
					// If the server also failed, the error is built from the local string, which
					// at this point is null or an error code.
					if (o == null) {
						o = ErrorCodeUtil.getError(localStr);
					} else {
						this.serverMode = true;
						if (saveToDB) {
							DataDBUtil.getInstance(mContext).saveList(TAG,
									urlString + params.toString(), serverStr);
						}
					}
				} else {
					o = ErrorCodeUtil.getError(localStr);
				}
			}

		} else if (dataMode == DataMode.SERVER
				|| dataMode == DataMode.SERVER_LOCAL) {
			// Network-first modes: the cache is read only in SERVER_LOCAL, and only when the reply
			// is null, an error code, or parses to null.
			this.serverMode = true;
			String serverStr = DataRestfulApiRequester.doPostRequest(urlString,
					params, mContext);
			if (serverStr != null && !ErrorCodeUtil.isError(serverStr)) {
				o = jsonHelper.parseJson(serverStr);
			}

			if (o == null) {
				if (dataMode == DataMode.SERVER) {
					o = ErrorCodeUtil.getError(serverStr);
				} else {
					String localStr = DataDBUtil.getInstance(mContext).getList(
							TAG, urlString + params.toString());
					if (localStr != null && !ErrorCodeUtil.isError(localStr)) {
						this.serverMode = false;
						o = jsonHelper.parseJson(localStr);
					} else {
						o = ErrorCodeUtil.getError(serverStr);
					}
				}
			} else {
				if (saveToDB) {
					DataDBUtil.getInstance(mContext).saveList(TAG,
							urlString + params.toString(), serverStr);

				}
			}
		}

		return o;
	}

	public DataMode getDataMode() {
		return dataMode;
	}
}
