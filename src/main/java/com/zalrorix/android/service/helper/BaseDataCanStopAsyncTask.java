/*
 * Stoppable variant of the base data task that also carries two POST helpers. One writes a raw
 * string body over the HttpURLConnection held in con; the other sends form fields through the
 * HttpClient held in client. Both turn failures into fixed result strings instead of throwing, and
 * the connection-based one returns null once stop() has been called. The stream, connection and
 * client fields are shared between the helpers and the readers, must be set before a request, and
 * stopNet is left to subclasses.
 */
package com.zalrorix.android.service.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zalrorix.android.api.util.HttpClientUtil;
import com.zalrorix.android.constant.ResultType;
import com.zalrorix.android.service.impl.helper.LogHelper;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.LogUtil;
import com.zalrorix.android.util.PhoneConnectionUtil;
import com.zalrorix.android.util.ResourceUtil;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * 基于AsyncTask实现的启动器可控制基类
 */
public abstract class BaseDataCanStopAsyncTask extends BaseDataAsyncTask {
    //日志TAG信息
    protected static final String TAG = "DataXmlCanStopAsyncTask";
    //数据传输默认链接超时10000毫秒
    private static final int REQ_CONNCETION_TIMEOUT = 10 * 1000;
    //数据传输默认读超时10000毫秒
    private static final int REQ_READ_TIMEOUT = 10 * 1000;
    //是否停止标识
    private boolean stop = false;

    /**
     * 构造函数
     *
     * @param TAG               日志TAG信息
     * @param dataServiceHelper
     */
    public BaseDataCanStopAsyncTask(String TAG,
                                    DataServiceHelper dataServiceHelper) {
        // The TAG argument goes to the superclass field used in postExecute; inside this class TAG
        // names the static constant, so this class's log lines always use that constant.
        super(TAG, dataServiceHelper);
        this.stop = false;
    }

    @Override
    protected Object doInBackground(Object... params) {
        Object obj = null;

        // stop is checked before the helper runs, before getData and again after it, so a stop at
        // any step yields null and drops the helper reference.
        if (stop) {
            dataServiceHelper = null;
            obj = null;
        } else {
            this.params = params;
            obj = null;
            if (dataServiceHelper != null)
                obj = dataServiceHelper.doInBackground(params);
            if (obj == null) {
                if (stop) {
                    dataServiceHelper = null;
                    obj = null;
                } else {
                    obj = getData();
                    if (stop) {
                        dataServiceHelper = null;
                        obj = null;
                    }
                }
            }
        }
        return obj;
    }

    @Override
    protected void onPostExecute(Object result) {
        /*
         * 如果被清理掉，不让 业务功能执行
         */
        if (stop) {
        } else {
            // Skipped once stopped, so the helper never sees a result from a stopped task;
            // AsyncTask also sends cancelled tasks to onCancelled rather than here.
            super.onPostExecute(result);
        }
    }

    /**
     * 设置线程停止标识
     */
    public void stop() {
        this.stop = true;
        // cancel(true) also interrupts the worker thread if it is running; stopNet is the subclass
        // hook for ending the network work in progress.
        cancel(true);
        this.stopNet();
    }

    /**
     * 判断线程是否停止
     *
     * @return 是/否 布尔值
     */
    public boolean isStop() {
        return this.stop;
    }

    /**
     * Working streams and connections shared by the request methods and readers below; they are
     * reassigned for each request and closed in the finally blocks.
     */
    protected InputStream is = null;
    protected BufferedWriter output = null;
    protected ByteArrayOutputStream arrayOutputStream = null;
    protected HttpURLConnection con;
    protected HttpClient client;

    /**
     * Logs the query and then the response through LogHelper, tagged with the appid and companyid
     * resources, around the connection-based doPostRequest.
     */
    public String doPostRequestWithLog(String url, String queryString,
                                       int connectionTimeOut, int readTimeOut, Context context) {
        LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"),
                ResourceUtil.getInstance(context).getString("companyid"), url, queryString.toString());
        String resp = doPostRequest(url, queryString, connectionTimeOut, readTimeOut, context);
        LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"),
                ResourceUtil.getInstance(context).getString("companyid"), url, resp);
        return resp;
    }

    /**
     * Writes queryString as a UTF-8 body to con and reads the reply as text. con is used as
     * already set, so it must target the server before the call; url appears only in the log line.
     * Results are the response text, "local_connection_fail" without a network, "100002" for an
     * empty reply, "connection_fail" for an unknown host or client protocol error, "100001" for
     * timeouts, "100003" for any other exception, and null when stopped.
     */
    public String doPostRequest(String url, String queryString,
                                int connectionTimeOut, int readTimeOut, Context context) {
        LogUtil.i(TAG, "url=" + url + "?" + queryString + ":connectionTimeOut" + connectionTimeOut + ",setReadTimeout=" + readTimeOut
                + "");
        String xmlStr = "";
        int status;
        if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
            LogUtil.i(TAG, "connnect fail");
            xmlStr = "local_connection_fail";
            return xmlStr;
        }
        try {
            // An empty query reaches the generic Exception branch, because ProtocolException is
            // not a ClientProtocolException, so the call returns "100003".
            if (TextUtils.isEmpty(queryString)) {
                throw new ProtocolException();
            }

            con.setDoInput(true);
            con.setUseCaches(false);

            // A negative timeout selects the 10 second default; zero is passed through, and
            // HttpURLConnection treats zero as no timeout.
            if (connectionTimeOut < 0) {
                con.setConnectTimeout(REQ_CONNCETION_TIMEOUT);
            } else {
                con.setConnectTimeout(connectionTimeOut);
            }
            if (readTimeOut < 0) {
                con.setReadTimeout(REQ_READ_TIMEOUT);
            } else {
                con.setReadTimeout(readTimeOut);
            }
            con.setRequestMethod("POST");
            con.setRequestProperty("content-type", "text/html");
            con.setDoOutput(true);
            output = new BufferedWriter(new OutputStreamWriter(
                    con.getOutputStream(), "UTF-8"));

            // Checked after opening the output stream and again after sending, so a stop between
            // steps returns null; the finally block still closes what was opened.
            if (isStop()) {
                return null;
            }

            output.write(queryString);
            output.flush();
            output.close();

            if (isStop()) {
                return null;
            }
            is = con.getInputStream();
            xmlStr = LibIOUtil.convertStreamToStr(is);
            LogUtil.i(TAG, "result xmlStr=" + xmlStr);
            if (TextUtils.isEmpty(xmlStr)) {
                return "100002";
            }
            return xmlStr;
        } catch (ClientProtocolException e) {
            status = 1;
            e.printStackTrace();
        } catch (UnknownHostException e) {
            status = 1;
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            status = 2;
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            status = 2;
        } catch (Exception e) {
            status = 3;
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early stop returns, so the streams are closed and
            // con is disconnected each time.
            try {
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    output.close();
                }
                if (con != null) {
                    con.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (status == 1) {
            return "connection_fail";
        } else if (status == 2) {
            return "100001";
        } else if (status == 3) {
            return "100003";
        }
        return null;
    }

    /**
     * Unlike the overload above, this one posts through HttpClientUtil with the shared client
     * rather than through this class's form-based doPostRequest; the map's toString is what gets
     * logged.
     */
    public String doPostRequestWithLog(String url,
                                       HashMap<String, String> params, Context context,
                                       ResultType type) {
        LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"),
                ResourceUtil.getInstance(context).getString("companyid"), url, params.toString());
        String resp = HttpClientUtil.doPostRequest(url, params, context,
                type, client);
        LogHelper.d(context, ResourceUtil.getInstance(context).getString("appid"),
                ResourceUtil.getInstance(context).getString("companyid"), url, resp);
        return resp;
    }

    /**
     * Sends params as a UTF-8 form body through client and maps the outcome to strings. It returns
     * the body text on HTTP 200 and "100002" if reading gave null. Any other status, an unknown
     * host, a protocol error or any other exception gives "connection_fail". Connect or socket
     * timeouts give "100001", and no network gives "local_connection_fail". This method does not
     * check stop.
     */
    public String doPostRequest(String url, HashMap<String, String> params,
                                Context context, ResultType type) {
        String tempURL = "";
        tempURL = url + "?";
        String str = "";

        if (!PhoneConnectionUtil.isNetworkAvailable(context)) {
            str = "local_connection_fail";
            LogUtil.i(TAG, "connnect fail");
            return str;
        }

        HttpPost post = new HttpPost(url);
        try {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // A null or empty map sends an empty form. tempURL only builds a query-style string
            // for the log, for example url?a=1&b=2& for two entries in map order, and is never
            // requested.
            if (params != null && !params.isEmpty()) {
                Set<String> keys = params.keySet();
                for (Iterator<String> iter = keys.iterator(); iter.hasNext(); ) {
                    String name = iter.next();
                    nvps.add(new BasicNameValuePair(name, params.get(name)));
                    tempURL += name + "=" + params.get(name) + "&";
                }
            }
            LogUtil.i(TAG, "json request url = " + tempURL);

            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(nvps, HTTP.UTF_8);
            post.setEntity(ent);
            HttpUriRequest request = post;
            HttpResponse response = client.execute(request);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() == HttpStatus.SC_OK) {
                // Only JSON responses go through read, which handles gzip; XML and every other
                // type read the entity as plain text.
                if (type == ResultType.JSON) {
                    str = read(response);
                    LogUtil.i(TAG, "the client result jsonStr = " + str);
                    if (str == null) {
                        str = "100002";
                    }
                } else if (type == ResultType.XML) {
                    str = readStr(response);
                    LogUtil.i(TAG, "the client result jsonStr = " + str);
                    if (str == null) {
                        str = "100002";
                    }
                } else {
                    str = readStr(response);
                    LogUtil.i(TAG, "the client result jsonStr = " + str);
                    if (str == null) {
                        str = "100002";
                    }
                }
            } else {
                str = "connection_fail";
                return str;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            str = "connection_fail";
        } catch (UnknownHostException e) {
            e.printStackTrace();
            str = "connection_fail";
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            str = "100001";
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            str = "100001";
        } catch (Exception e) {
            e.printStackTrace();
            str = "connection_fail";
        }

        return str;
    }

    /**
     * Buffers the entity in 512-byte reads, unwrapping it with GZIPInputStream when
     * Content-Encoding contains "gzip" in any case, then decodes the bytes with the platform
     * default charset. IllegalStateException and IOException are rethrown wrapped, and
     * doPostRequest maps them to "connection_fail".
     */
    private String read(org.apache.http.HttpResponse response) throws Exception {
        HttpEntity entity = response.getEntity();
        try {
            is = entity.getContent();
            arrayOutputStream = new ByteArrayOutputStream();

            Header contentEncode = response
                    .getFirstHeader("Content-Encoding");
            if ((contentEncode != null)
                    && (contentEncode.getValue().toLowerCase()
                    .indexOf("gzip") > -1)) {
                is = new GZIPInputStream(is);
            }

            byte[] sBuffer = new byte[512];
            int ByteRead = 0;
            while ((ByteRead = is.read(sBuffer)) != -1) {
                arrayOutputStream.write(sBuffer, 0, ByteRead);
            }
            return new String(arrayOutputStream.toByteArray());

        } catch (IllegalStateException e) {
            throw new Exception(e);
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            // Closes the buffer and the shared is field, which by now may be the gzip wrapper
            // around the entity stream.
            if (arrayOutputStream != null) {
                arrayOutputStream.flush();
                arrayOutputStream.close();
            }

            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Reads the entity as text through LibIOUtil without gzip handling; errors are wrapped the
     * same way as in read.
     */
    private String readStr(HttpResponse response) throws Exception {
        HttpEntity entity = response.getEntity();
        try {
            is = entity.getContent();
            return LibIOUtil.convertStreamToStr(is);
        } catch (IllegalStateException e) {
            throw new Exception(e);
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Called by stop() right after the task is cancelled.
     */
    protected abstract void stopNet();
}
