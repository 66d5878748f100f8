/*
 * Adds no fields or methods to BaseModel; it gives a result its own serializable type.
 */
package com.zalrorix.b2b.menhu3.service.model;

import com.zalrorix.android.model.BaseModel;

public class ResultModel extends BaseModel {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1009716315353215239L;

}
