/*
 * Base AsyncTask for data requests. onPreExecute, doInBackground and onPostExecute each hand off
 * to an optional DataServiceHelper. The subclass's getData runs only when the helper's
 * doInBackground returns null. The arguments passed to execute are kept in a field, so the
 * helper's postExecute receives them together with the result. judgeUrl and doGetDomain add a
 * fallback for URL errors: they fetch fresh service URLs from a static address and store them
 * through BaseUrlControlUtil, using its loading flag so only one refresh runs at a time.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.constant.BaseApiConstant;
import com.zalrorix.android.api.util.BaseUrlControlUtil;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.model.UrlModel;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.service.impl.helper.UrlJsonHelper;
import com.zalrorix.android.service.impl.helper.UrlXmlHelper;
import com.zalrorix.android.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于AsyncTask实现的启动器基类
 * 所有数据访问的启动器基类，暂时基于AsyncTask实现
 */
public abstract class BaseDataAsyncTask extends
        AsyncTask<Object, Void, Object> implements BaseApiConstant {
    //输入得参数
    protected Object[] params;
    //回调业务得处理器
    protected DataServiceHelper dataServiceHelper;
    //日志TAG信息
    protected String TAG;
    //上下文信息
    protected Context context;
    //服务器模式 true、正式服务器  false、临时服务器
    protected boolean serverMode;

    /**
     * 构造函数
     *
     * @param TAG               日志TAG信息
     * @param dataServiceHelper
     */
    public BaseDataAsyncTask(String TAG, DataServiceHelper dataServiceHelper) {
        this.TAG = TAG;
        this.dataServiceHelper = dataServiceHelper;
    }

    /**
     * 业务开始处理方法，此方法可以控制进度显示方式，如Progress Dialog
     */
    @Override
    protected void onPreExecute() {
        if (dataServiceHelper != null)
            dataServiceHelper.preExecute();
    }

    /**
     * 业务处理方法，如果在dataServiceHelper doInBackground返回值不能为null,
     * 那么程序不会再进行业务服务器访问，getData方法也不会执行
     */
    @Override
    protected Object doInBackground(Object... params) {
        // Stored before any work so onPostExecute can pass the same arguments to postExecute; with
        // a null helper, getData always runs.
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
    @Override
    protected void onPostExecute(Object result) {
        if (dataServiceHelper != null)
            dataServiceHelper.postExecute(TAG, result, params);
    }

    /**
     * 获取数据服务，根据具体业务需求，将此方法实现
     *
     * @return
     */
    protected abstract Object getData();


    public boolean isServerMode() {
        return serverMode;
    }

    public void setServerMode(boolean serverMode) {
        this.serverMode = serverMode;
    }

    protected void judgeUrl(String resultStr, BaseXmlHelper xmlHelper) {
        if (ErrorCodeUtil.isUrlError(resultStr)) {
            // Boolean.valueOf gives true only for the text "true" in any letter case, so a missing
            // or different resource value disables the domain refresh.
            boolean isCanGetDomain = Boolean.valueOf(ResourceUtil.getInstance(context).getString("isCanGetDomain"));
            if (isCanGetDomain) {
                // The refresh starts only when doNetErrorCount reports true and no other refresh
                // has set the loading flag; setting the flag before the request keeps another task
                // from starting a second refresh.
                boolean doMain = BaseUrlControlUtil
                        .getInstance(context).doNetErrorCount();
                if (doMain && !BaseUrlControlUtil
                        .getInstance(context).isLoadingUrl()) {
                    BaseUrlControlUtil
                            .getInstance(context).setLoadingUrl(true);
                    doGetDomain(context, xmlHelper);
                }
            }

        }
    }

    protected void doGetDomain(Context mContext, BaseXmlHelper xmlHelper) {
        Map<String, String> mReqParams = new HashMap<String, String>();
        mReqParams.put("mode", "getUrl");
        mReqParams.put("infoId", ResourceUtil.getInstance(mContext).getString("infoid"));
        mReqParams.put("app_id", ResourceUtil.getInstance(mContext).getString("appid"));
        String xmlStringReq = xmlHelper.createXmlReq(mReqParams);

        String resultStr = DataRestfulApiRequester.doPostRequest(
                BaseUrlControlUtil.getInstance(mContext)
                        .getStaticUrl(), xmlStringReq, mContext);
        // Null responses and error strings skip parsing and leave the current URLs unchanged.
        if (resultStr != null && !ErrorCodeUtil.isError(resultStr)) {
            Object obj = null;
            // The resource value "xml" selects the XML parser; any other value selects the JSON
            // parser.
            if (ResourceUtil.getInstance(mContext).getString("isCanGetDomainJsonOrXml").equals("xml")) {
                obj = UrlXmlHelper.parser(resultStr);
            } else {
                obj = UrlJsonHelper.parser(resultStr);
            }

            if (obj != null && obj instanceof UrlModel) {
                UrlModel model = (UrlModel) obj;
                BaseUrlControlUtil.getInstance(context)
                        .setUrl(model.getAppUrl(), model.getMemberUrl(), model.getMessageUrl());
            }
        }
        // Cleared whether or not new URLs were stored, so a later URL error can trigger another
        // refresh.
        BaseUrlControlUtil
                .getInstance(context).setLoadingUrl(false);
    }

}
