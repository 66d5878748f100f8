/*
 * Does the same XML fetch from server or cache as the plain XML task, but keeps the open
 * connection or HTTP client in inherited fields so stopNet can close them. getData picks the order
 * of network and cache from DataMode. getNetData sends the request only if isStop reports false;
 * otherwise it returns null and the server step counts as failed. Cache entries use a fixed tag
 * equal to the class name instead of TAG, so every instance of this class shares one cache space
 * keyed by URL plus parameter text.
 */
package com.zalrorix.android.service.helper;

import android.app.Application;
import android.content.Context;

import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.api.util.HttpClientUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class DataXmlCanStopAsyncTask extends BaseDataCanStopAsyncTask {
	protected BaseXmlHelper xmlHelper;
	protected DataMode dataMode;
	protected NetReqType netReqType;
	protected boolean saveToDB;

	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode, boolean saveToDB) {
		this(TAG, dataServiceHelper, xmlHelper,dataMode, NetReqType.HTTP_CONNECTION,
				saveToDB);
	}

	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, DataMode dataMode) {
		this(TAG, dataServiceHelper, xmlHelper,dataMode, NetReqType.HTTP_CONNECTION,
				false);
	}
	
	
	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, NetReqType netReqType, boolean saveToDB) {
		this(TAG, dataServiceHelper, xmlHelper,DataMode.SERVER, netReqType,
				saveToDB);
	}
	
	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, NetReqType netReqType) {
		this(TAG, dataServiceHelper, xmlHelper,DataMode.SERVER, netReqType,
				false);
	}
	
	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper, boolean saveToDB) {
		this(TAG, dataServiceHelper, xmlHelper,DataMode.SERVER, NetReqType.HTTP_CONNECTION,
				saveToDB);
	}
	
	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseXmlHelper xmlHelper) {
		this(TAG, dataServiceHelper, xmlHelper, DataMode.SERVER,NetReqType.HTTP_CONNECTION,
				false);
	}
	

	public DataXmlCanStopAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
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
		if (dataMode == DataMode.LOCAL || dataMode == DataMode.LOCAL_SERVER) {
			this.serverMode = false;
			// The lookup tag is the fixed class name, not TAG, so the same URL and parameters find
			// the same cache entry in every instance.
			String localStr = DataDBUtil.getInstance(mContext).getList("DataXmlCanStopAsyncTask",
					urlString + param);
			if (localStr != null && !ErrorCodeUtil.isError(localStr)) {
				o = xmlHelper.parser(localStr);
			} else {
				if (dataMode == DataMode.LOCAL_SERVER) {
					String serverStr;
					
					// getNetData returns null when the task was stopped, and that null takes the
					// failure path below.
					serverStr = getNetData(urlString, param, mContext);
					if (serverStr != null && !ErrorCodeUtil.isError(serverStr)) {
						o = xmlHelper.parser(serverStr);
						BaseUrlControlUtil.getInstance(context)
								.clearNetErrorCount();
					}
					if (o == null) {
						judgeUrl(serverStr, xmlHelper);
						o = ErrorCodeUtil.getError(localStr);
					} else {
						this.serverMode = true;
						if (saveToDB) {
							DataDBUtil.getInstance(mContext).saveList("DataXmlCanStopAsyncTask",
									urlString + param, serverStr);
						}
					}
				} else {
					o = ErrorCodeUtil.getError(localStr);
				}
			}
		} else if (dataMode == DataMode.SERVER
				|| dataMode == DataMode.SERVER_LOCAL) {
			this.serverMode = true;
			String serverStr;
		
			// A stopped task gives a null reply here, so it reaches judgeUrl and, in SERVER_LOCAL,
			// the cache fallback.
			serverStr = getNetData(urlString, param, mContext);
			if (serverStr != null && !ErrorCodeUtil.isError(serverStr)) {
				o = xmlHelper.parser(serverStr);
				BaseUrlControlUtil.getInstance(context)
						.clearNetErrorCount();
			} else {
				judgeUrl(serverStr, xmlHelper);
			}
			if (o == null) {
				if (dataMode == DataMode.SERVER) {
					o = ErrorCodeUtil.getError(serverStr);
				} else {
					String localStr = DataDBUtil.getInstance(mContext).getList(
							"DataXmlCanStopAsyncTask", urlString + param);
					if (localStr != null && !ErrorCodeUtil.isError(localStr)) {
						this.serverMode = false;
						o = xmlHelper.parser(localStr);
					} else {
						o = ErrorCodeUtil.getError(serverStr);
					}
				}
			} else {
				if (saveToDB) {
					// Saved under the fixed class-name tag, so the lookups above find it.
					DataDBUtil.getInstance(mContext).saveList("DataXmlCanStopAsyncTask",
							urlString + param, serverStr);
				}
			}
		}

		return o;
	}

	/**
	 * Sends the request by one of two paths and stores the live connection or client before
	 * posting, so stopNet has something to close while the request runs.
	 */
	private String getNetData(String urlString, String param, Context mContext){
		String serverStr = null;
		// Checked once, before any connection is opened; a stop after this point is left to
		// stopNet, which closes the stored connection or client.
		if (isStop()){
			serverStr = null; 
		}else if (netReqType == NetReqType.HTTP_CONNECTION) {
			URL url;
			try {
				url = new URL(urlString);
				// The new connection is kept in the inherited con field, which stopNet
				// disconnects.
				con = HttpConnectionUtil.getNewHttpURLConnection(url, context);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// A malformed URL returns this literal code string instead of null, and no request
				// is made.
				return "100003";
			}
			
			serverStr = doPostRequestWithLog(urlString,
					param, xmlHelper.setConnectionTimeOut(),
					xmlHelper.setReadTimeOut(), mContext);
		} else {
			// Both timeouts stay -1 unless the helper's parameter map holds the connection_timeout
			// or socket_timeout key.
			int connectionTimeout = -1; // 设置连接超时
			int socketTimeout = -1; // 请求超时
			HashMap<String, String> params = xmlHelper
					.createReqParams();
			if (params != null && !params.isEmpty()) {
				// Integer.parseInt throws NumberFormatException when the value is not a plain
				// decimal integer: "5000" parses, but "5s" does not.
				if (params.get("connection_timeout") != null) {
					connectionTimeout = Integer.parseInt(params
							.get("connection_timeout"));
				}
				if (params.get("socket_timeout") != null) {
					socketTimeout = Integer.parseInt(params
							.get("socket_timeout"));
				}
			}
			// The client is kept in the inherited client field so stopNet can shut down its
			// connection manager.
			client = HttpClientUtil.getNewHttpClient(mContext,
					connectionTimeout, socketTimeout);
			serverStr = doPostRequestWithLog(urlString,
					params, mContext, ResultType.XML);
		}
		return serverStr;
	}
	
	public DataMode getDataMode() {
		return dataMode;
	}

	@Override
	protected void stopNet() {
		// The teardown runs on a new thread, so stopNet returns at once even if disconnect or
		// close blocks.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					if (con != null){
						con.disconnect();
					}
					con = null;
					if (is != null){
						is.close();
					}
					is = null;
					if (client != null){
						client.getConnectionManager().shutdown();
					}
					client = null;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					con = null;
					client = null;
				}
			}
			
		}).start();
	}

}
