/*
 * Extends the XML service helper without building parameters or parsing anything: createReqParam
 * and myParser both return null.
 */
package com.zalrorix.b2b.menhu3.service.net;

import android.content.Context;

import org.xmlpull.v1.XmlPullParser;

/** 创作笔记编辑
 * @ClassName: WriteNoteXmlHelper  
 */
public class WriteNoteXmlHelper extends BaseXmlServiceHelper{

	public WriteNoteXmlHelper(Context context) {
		super(context);
	}

	@Override
	public String createReqParam() {
		return null;
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		return null;
	}

}
