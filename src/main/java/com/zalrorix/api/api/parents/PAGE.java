/*
 * Page choice that list and search calls take along with a page size.
 */
package com.zalrorix.api.api.parents;

public enum PAGE {

	FIRST,
	
	LAST , 
	
	NEXT
	;
}
