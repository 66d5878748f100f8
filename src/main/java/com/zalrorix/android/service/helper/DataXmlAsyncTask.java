/*
 * Fetches XML through a BaseXmlHelper and picks between server and cache in the same way as the
 * JSON task, with two request styles chosen by NetReqType. With HTTP_CONNECTION the helper's
 * single parameter string is posted with the helper's connect and read timeouts. Otherwise the
 * helper's parameter map is posted with an XML result type. The cache key is the URL plus
 * whichever parameter text was chosen, stored under the task's TAG. A null or error-code server
 * reply is passed to judgeUrl with the helper, and a usable reply clears the shared network error
 * count.
 */
package com.zalrorix.android.service.helper;

import android.app.Application;
import android.content.Context;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

public class DataXmlAsyncTask extends BaseDataAsyncTask {
	protected BaseXmlHelper xmlHelper;
	protected DataMode dataMode;
	/**
	 * Chooses the request style and also which parameter text forms the cache key; every
	 * constructor that is not given it uses HTTP_CONNECTION.
	 */
	protected NetReqType netReqType;
	protected boolean saveToDB;

	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode, boolean saveToDB) {
		this(TAG, dataServiceHelper, xmlHelper,dataMode, NetReqType.HTTP_CONNECTION,
				saveToDB);
	}

	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode) {
		this(TAG, dataServiceHelper, xmlHelper,dataMode, NetReqType.HTTP_CONNECTION,
				false);
	}
	
	
	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, NetReqType netReqType, boolean saveToDB) {
		this(TAG, dataServiceHelper, xmlHelper,DataMode.SERVER, netReqType,
				saveToDB);
	}
	
	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, NetReqType netReqType) {
		this(TAG, dataServiceHelper, xmlHelper,DataMode.SERVER, netReqType,
				false);
	}
	
	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, boolean saveToDB) {
		this(TAG, dataServiceHelper, xmlHelper,DataMode.SERVER, NetReqType.HTTP_CONNECTION,
				saveToDB);
	}
	
	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper) {
		this(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER,NetReqType.HTTP_CONNECTION,
				false);
	}
	

	/**
	 * All other constructors delegate here; DataMode defaults to SERVER and saveToDB to false
	 * where they are not given.
	 */
	public DataXmlAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode, NetReqType netReqType,
			boolean saveToDB) {
		super(TAG, dataServiceHelper);
		this.xmlHelper = xmlHelper;
		context = xmlHelper.getContext();
		this.dataMode = dataMode;
		this.netReqType = netReqType;
		this.saveToDB = saveToDB;
	}

	@Override
	protected Object getData() {
		String urlString = xmlHelper.createReqUrl();
		// Because the parameter text is appended to an empty string, a null from createReqParam
		// becomes the text "null" instead of a null key.
		String param = "";
		if (netReqType == NetReqType.HTTP_CONNECTION) {
			param += xmlHelper.createReqParam();
		} else {
			param += xmlHelper.createReqParams().toString();
		}
		Context mContext = null;
		if (context instanceof Application) {
			mContext = context;
		} else {
			mContext = context.getApplicationContext();
		}
		Object o = null;
		// Cache-first branch: serverMode stays false unless a server reply is parsed into a
		// non-null object.
		if (dataMode == DataMode.LOCAL || dataMode == DataMode.LOCAL_SERVER) {
			this.serverMode = false;
			String localStr = DataDBUtil.getInstance(mContext).getList(TAG,
					urlString + param);
			if (localStr != null && !ErrorCodeUtil.isError(localStr)) {
				o = xmlHelper.parser(localStr);
			} else {
				if (dataMode == DataMode.LOCAL_SERVER) {
					String serverStr;
					if (netReqType == NetReqType.HTTP_CONNECTION) {
						serverStr = DataRestfulApiRequester
								.doPostRequest(urlString, param,
										xmlHelper.setConnectionTimeOut(),
										xmlHelper.setReadTimeOut(), mContext);
					} else {
						serverStr = DataRestfulApiRequester
								.doPostRequest(urlString,
										xmlHelper.createReqParams(), mContext,
										ResultType.XML);
					}
					if (serverStr != null && !ErrorCodeUtil.isError(serverStr)) {
						o = xmlHelper.parser(serverStr);
						BaseUrlControlUtil.getInstance(context)
								.clearNetErrorCount();
					}
					// Reached when the reply was missing, an error code, or parsed to null;
					// judgeUrl sees the raw reply, and the returned error comes from the local
					// string.
					if (o == null) {
						judgeUrl(serverStr, xmlHelper);
						o = ErrorCodeUtil.getError(localStr);
					} else {
						this.serverMode = true;
						if (saveToDB) {
							DataDBUtil.getInstance(mContext).saveList(TAG,
									urlString + param, serverStr);
						}
					}
				} else {
					o = ErrorCodeUtil.getError(localStr);
				}
			}
		} else if (dataMode == DataMode.SERVER
				|| dataMode == DataMode.SERVER_LOCAL) {
			// Network-first branch: in SERVER_LOCAL a cache hit sets serverMode back to false, so
			// the flag reports the cache as the source.
			this.serverMode = true;
			String serverStr;
			if (netReqType == NetReqType.HTTP_CONNECTION) {
				serverStr = DataRestfulApiRequester.doPostRequest(urlString,
						param, xmlHelper.setConnectionTimeOut(),
						xmlHelper.setReadTimeOut(), mContext);
			} else {
				serverStr = DataRestfulApiRequester.doPostRequest(urlString,
						xmlHelper.createReqParams(), mContext, ResultType.XML);
			}
			if (serverStr != null && !ErrorCodeUtil.isError(serverStr)) {
				o = xmlHelper.parser(serverStr);
				BaseUrlControlUtil.getInstance(context)
						.clearNetErrorCount();
			} else {
				// Only a null or error-code reply reaches judgeUrl here; a reply that parses to
				// null does not, unlike in the cache-first branch.
				judgeUrl(serverStr, xmlHelper);
			}
			if (o == null) {
				if (dataMode == DataMode.SERVER) {
					o = ErrorCodeUtil.getError(serverStr);
				} else {
					String localStr = DataDBUtil.getInstance(mContext).getList(
							TAG, urlString + param);
					if (localStr != null && !ErrorCodeUtil.isError(localStr)) {
						this.serverMode = false;
						o = xmlHelper.parser(localStr);
					} else {
						o = ErrorCodeUtil.getError(serverStr);
					}
				}
			} else {
				// Only a parsed, non-null server reply is saved, under the same key used for the
				// lookup above.
				if (saveToDB) {
					DataDBUtil.getInstance(mContext).saveList(TAG,
							urlString + param, serverStr);
				}
			}
		}

		return o;
	}

	public DataMode getDataMode() {
		return dataMode;
	}

}
