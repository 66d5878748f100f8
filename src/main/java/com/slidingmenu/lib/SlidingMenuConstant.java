/*
 * Declares one int constant that implementing classes inherit as SELECT_VIEW_TAG.
 */
package com.slidingmenu.lib;

/**
 * SlidingMenu常量,用于标识
 *
 */
public interface SlidingMenuConstant{

	public static final int SELECT_VIEW_TAG = -11111;
	
}
