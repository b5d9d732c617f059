/*
 * Three background colour constants for a wait list, with no fields or methods.
 */
package com.galtalor.list.ui.model;

public enum WaitListBackgroundColor {

	GREEN, YELLOW, RED

	}
