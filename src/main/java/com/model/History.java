/*
 * Empty marker type for history entries; SportsHistory implements it.
 */
package com.model;

public interface History {
	
}
