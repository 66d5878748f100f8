/*
 * Abstract subclass of BaseTecentActivity that adds no members of its own.
 */
package com.zalrorix.share.tecent.ui.activity;

public abstract class BaseSendTecentActivity extends BaseTecentActivity{
	
}
