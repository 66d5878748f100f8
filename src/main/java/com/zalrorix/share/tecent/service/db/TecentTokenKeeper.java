/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalrorix.share.tecent.service.db;

public class TecentTokenKeeper {
}
