/*
 * Fetches the message list over HTTP POST and persists it. The raw reply is cached in DataDBUtil
 * under the request URL plus parameters, and each parsed message is stored in the current user's
 * message database. It returns true only when the reply is neither null, an error code nor an
 * error after parsing.
 */
package com.zalrorix.b2b.menhu3.service.helper;

import android.content.Context;

import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.api.util.HttpConnectionUtil;
import com.zalrorix.android.db.DataDBUtil;
import com.zalrorix.android.message.api.MessageManager;
import com.zalrorix.android.message.src.DatabaseManager;
import com.zalrorix.android.message.src.contact.MessageInfo;
import com.zalrorix.b2b.menhu3.service.model.MessageModelList;
import com.zalrorix.b2b.menhu3.service.net.MessageListXmlHelper;
import com.zalrorix.b2b.menhu3.ui.util.LoginUtil;
import com.zalrorix.base.android.R;

public class MessageServiceHelper {

    public static boolean getMessageByNet(Context context,MessageListXmlHelper helper){
        String result = HttpConnectionUtil.doPostRequest(helper.createReqUrl(), helper.createReqParam(), context);
        if (result != null && !ErrorCodeUtil.isError(result)) {
            MessageModelList messageModelList = (MessageModelList) helper.parser(result);
            if(messageModelList != null && !messageModelList.isError()){
                // The cache key is the URL concatenated with the parameter string, the same scheme
                // ProductServiceHelper uses for its own requests.
                DataDBUtil.getInstance(context).saveList("", helper.createReqUrl()+helper.createReqParam(), result);
                // The message database name is "mh", the companyid string resource, "_" and the
                // login user; companyid "12" and user "u1" give "mh12_u1".
                String user = "mh"+context.getResources().getString(R.string.companyid)+"_"+LoginUtil.getUser(context);
                DatabaseManager dataBaseInstance = MessageManager.getInstance().getMsgDB(user, context);
                int size = messageModelList.getList().size();
                for (int i = 0; i < size; i++) {
                    // Each list element is cast to MessageInfo, so the parser must produce
                    // MessageInfo items or this throws ClassCastException.
                    dataBaseInstance.saveMessage((MessageInfo) messageModelList.getList().get(i));
                }
                return true;
            }
        }
        return false;
    }
}
