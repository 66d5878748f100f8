/*
 * Callback InstantMessage uses to report incoming messages and login results.
 */
package com.zalrorix.android.message.src;

import java.util.Vector;

public interface GetMessageInfo {
    public void getMessageInfo_GetMessage(Vector<String[]> messages);
    public void getMessageInfo_Login(String strResult);
}
