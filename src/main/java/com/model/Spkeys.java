/*
 * Enum with no constants; the lone semicolon closes the empty constant list.
 */
package com.model;

public enum Spkeys {
	;
}
