/*
 * Marks whether an image path passed to shareImg is a URL or a file.
 */
package com.zalrorix.api.api.parents;

public enum IMG_REFERENCES {

	URL, 
	
	FILE
	;
}
