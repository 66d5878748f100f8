/*
 * Runs every BaseDataAsyncTask on one static executor shared by all pool instances. At most five
 * tasks run at once, and the rest wait in an unbounded queue.
 */
package com.zalrorix.android.service.helper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据访问启动器线程池，所有启动器在同一个共享线程池中执行
 */
public class DataAsyncTaskPool {
	// 线程池线程数
	private static final int POOL_SIZE = 5;
	// 空闲线程保留时间（秒）
	private static final int KEEP_ALIVE = 10;
	// 共享线程池
	private static final ThreadPoolExecutor EXECUTOR;

	static {
		EXECUTOR = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Idle threads, core ones included, exit after ten seconds.
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	/**
	 * 执行启动器
	 * 
	 * @param asyncTask 启动器
	 * @param params 参数，完成后原样回传给 DataServiceHelper.postExecute
	 */
	public void execute(BaseDataAsyncTask asyncTask, Object... params) {
		asyncTask.executeOnExecutor(EXECUTOR, params);
	}

}
