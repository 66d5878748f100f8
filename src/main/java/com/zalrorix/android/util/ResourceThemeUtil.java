/*
 * Looks up color, drawable and styleable resources by name inside another installed package,
 * resolving each name against that package's own Resources. getInstance builds a context for the
 * named package and keeps one shared instance, replacing it only when a different package is asked
 * for. Every lookup catches its own exceptions, so a missing name yields 0 or null instead of an
 * error.
 */
package com.zalrorix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceThemeUtil {
	
	/**
	 * Shared cached instance. It is replaced when getInstance is called with a package other than
	 * pkg.
	 */
	private static ResourceThemeUtil themeResourceUtil;
	private Resources resources;
	private String pkg;
	
	/**
	 * When built from a package context, getPackageName returns that package, so pkg matches the
	 * name getInstance compares against.
	 */
	private ResourceThemeUtil(Context context){
		this.pkg = context.getPackageName();
		resources = context.getResources();
	}
	
	public static ResourceThemeUtil getInstance(Context context, String currThemePkg){

		try {
			// An uninstalled package throws NameNotFoundException. The catch then returns the
			// previously cached instance unchanged, which is null on a first call.
			Context ctx = context.createPackageContext(currThemePkg, Context.CONTEXT_IGNORE_SECURITY);
			if(ctx == null){
				//当前没有活的主题包
			
			}
			// Example: cached for "a.theme", a call for "b.theme" builds a new instance, while a
			// second call for "a.theme" reuses the cached one.
			if(themeResourceUtil == null || !themeResourceUtil.pkg.equals(currThemePkg)){
				themeResourceUtil = new ResourceThemeUtil(ctx);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return themeResourceUtil;
	}
	
	protected int getResourcesId(String type, String resId) {

		int id = 0;
		try {
			// getIdentifier returns 0 when no resource of that type and name exists.
			id = resources.getIdentifier(resId, type, pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public int getColorId(String resId){
		int colorId = 0;
		try {
			colorId =  resources.getIdentifier(resId, "color", pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return colorId;
	}
	
	public int getColor(String resId){
		int color = 0;
		int colorId = getColorId(resId);
		try {
			// A missing name gives colorId 0, getColor throws, and 0 is returned, the same value
			// as a resolved fully transparent color.
			color =  resources.getColor(colorId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}
	
	public int getDrawableId(String resId){
		int drawableId = 0;
		try {
			drawableId =  resources.getIdentifier(resId, "drawable", pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawableId;
	}
	
	public int getStyleableId(String resId){
		int styleableId = 0;
		try {
			styleableId =  resources.getIdentifier(resId, "styleable", pkg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return styleableId;
	}
	
	public Drawable getDrawable(String resId){
		Drawable drawable = null;
		try {
			int drawableId = getDrawableId(resId);
			// Any failure is swallowed without logging, leaving drawable null.
			drawable = resources.getDrawable(drawableId);
		} catch (Exception e) {

		}
		return drawable;
	}
}
