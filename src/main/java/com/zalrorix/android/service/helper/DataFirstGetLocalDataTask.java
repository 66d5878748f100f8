/*
 * Runs a request on a plain Thread but answers it only from the local database cache. getData
 * looks up a stored response by the TAG and the request URL plus parameters, then parses it
 * through xmlHelper. A non-null result from the helper's doInBackground takes precedence over the
 * cache. execute creates a Handler on the calling thread and runs doInBackground on a new thread.
 * The result is posted back, so onPostExecute runs on the caller's thread, or onCancelExecute
 * after cancel or stop.
 */
package com.zalrorix.android.service.helper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

/**
 * 本地数据优先线程模式 该线程仅仅采用了线程调用，不采用线程池
 * 
 */
@SuppressLint("HandlerLeak")
public class DataFirstGetLocalDataTask {
	// 输入得参数
	protected Object[] params;
	// 回调业务得处理器
	protected DataServiceHelper dataServiceHelper;
	// 日志TAG信息
	protected String TAG;
	// 上下文信息
	protected Context context;
	// 请求与解析辅助类
	protected BaseXmlHelper xmlHelper;
	// 数据模式
	protected DataMode dataMode;
	// 网络访问类型
	protected NetReqType netReqType;
	// 是否保存到DB
	protected boolean saveToDB;
	// 当前线程句柄
	private Thread thread;
	// 消息处理句柄
	private Handler handler;
	// 是否被用户取消
	private boolean cancel;

	/**
	 * 构造函数
	 * 
	 * @param TAG
	 * @param dataServiceHelper
	 * @param xmlHelper
	 * @param dataMode
	 */
	public DataFirstGetLocalDataTask(String TAG, DataServiceHelper dataServiceHelper, BaseXmlHelper xmlHelper,
			DataMode dataMode) {
		this(TAG, dataServiceHelper, xmlHelper, dataMode, NetReqType.HTTP_CONNECTION, false);
	}

	/**
	 * 构造函数
	 * 
	 * @param TAG
	 * @param dataServiceHelper
	 */
	public DataFirstGetLocalDataTask(String TAG, DataServiceHelper dataServiceHelper, BaseXmlHelper xmlHelper,
			DataMode dataMode, NetReqType netReqType, boolean saveToDB) {
		this.TAG = TAG;
		this.dataServiceHelper = dataServiceHelper;
		this.xmlHelper = xmlHelper;
		// xmlHelper must be non-null, because the context is taken from it here.
		this.context = xmlHelper.getContext();
		this.dataMode = dataMode;
		this.netReqType = netReqType;
		this.saveToDB = saveToDB;
	}

	/**
	 * 业务开始处理方法，此方法可以控制进度显示方式，如Progress Dialog
	 */
	protected void onPreExecute() {
		if (dataServiceHelper != null)
			dataServiceHelper.preExecute();
	}

	/**
	 * 业务处理方法，如果在dataServiceHelper doInBackground返回值不能为null,
	 * 那么程序不会再进行业务服务器访问，getData方法也不会执行
	 */
	protected Object doInBackground(Object... params) {
		this.params = params;
		Object obj = null;
		if (dataServiceHelper != null)
			obj = dataServiceHelper.doInBackground(params);
		if (obj == null) {
			obj = getData();
		}

		Thread.currentThread();
		return obj;
	}

	/**
	 * 业务完成处理方法，此方法可以控制进度显示方式，如Progress Dialog
	 */
	protected void onPostExecute(Object result) {
		if (dataServiceHelper != null)
			dataServiceHelper.postExecute(TAG, result, params);
	}

	/**
	 * 发送取消状态信息
	 * 
	 * @param obj
	 */
	protected void onCancelExecute(Object obj) {

	}

	/**
	 * 执行操作
	 * 
	 * @param params
	 */
	public void execute(final Object... params) {
		// The no-argument Handler binds to the calling thread's Looper, so execute must be called
		// from a thread that has one, usually the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					onPostExecute(msg.obj);
					break;
				case 1:
					onCancelExecute(msg.obj);
					break;
				default:
					break;
				}
			}
		};
		onPreExecute();
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Object obj = doInBackground(params);
				Message msg = new Message();
				msg.obj = obj;
				// The cancel flag is read only after doInBackground finishes, so a cancel during
				// the work still lets it run to the end but sends the result to onCancelExecute
				// instead.
				if (isCancel()) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				handler.sendMessage(msg);
			}
		});
		thread.start();
	}

	public void cancel(boolean cancel) {
		this.cancel = cancel;
	}

	public boolean isCancel() {
		return cancel;
	}

	/**
	 * 结束线程
	 */
	public void stop() {
		this.cancel = true;
		if (thread != null) {
			// interrupt only sets the thread's interrupt status and doInBackground does not check
			// it, so the cancel flag is what changes the outcome.
			thread.interrupt();
		}
		thread = null;
	}

	private Object getData() {
		String url = xmlHelper.createReqUrl();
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

		// The cache key is the TAG plus the URL and the parameter text, so the same request under
		// another TAG misses; a null lookup means nothing is stored, and getData returns null.
		String resultStr = DataDBUtil.getInstance(mContext).getList(TAG, url+param);

		if (resultStr == null) {
			return null;
		} else {
			if (ErrorCodeUtil.isError(resultStr)) {
				return ErrorCodeUtil.getError(resultStr);
			} else {
				Object obj = xmlHelper.parser(resultStr);
				return obj;
			}
		}

	}

}
