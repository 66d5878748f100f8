/*
 * Uploads one file to a URL built by a BaseUploadJsonHelper and parses the reply with that helper;
 * the result type defaults to JSON. There is no cache and no DataMode here, so each call goes to
 * the network.
 */
package com.zalrorix.android.service.helper;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.service.impl.helper.BaseUploadJsonHelper;

public class DataUploadAsyncTask extends BaseDataAsyncTask {
	protected BaseUploadJsonHelper jsonHelper;
	protected ResultType resultType;

	public DataUploadAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseUploadJsonHelper jsonHelper, ResultType resultType) {
		super(TAG, dataServiceHelper);
		this.jsonHelper = jsonHelper;
		context = jsonHelper.getContext();
		this.resultType = resultType;
	}

	public DataUploadAsyncTask(String TAG, DataServiceHelper dataServiceHelper,
			BaseUploadJsonHelper jsonHelper) {
		this(TAG, dataServiceHelper, jsonHelper, ResultType.JSON);
	}

	@Override
	protected Object getData() {
		String urlString = jsonHelper.createReqUrl();
		String uploadFile = jsonHelper.getUploadPath();

		String jsonStr = DataRestfulApiRequester.uploadImage(urlString,
				uploadFile, context, resultType);
		// A null or error-code reply becomes an error object, and parseJson is not called.
		if (jsonStr == null || ErrorCodeUtil.isError(jsonStr)) {
			return ErrorCodeUtil.getError(jsonStr);
		}

		return jsonHelper.parseJson(jsonStr);
	}

}
