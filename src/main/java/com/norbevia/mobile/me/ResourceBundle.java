/*
 * Creates and drops an empty Hashtable at class load and on each construction.
 */
package com.norbevia.mobile.me;

import java.util.Hashtable;

public class ResourceBundle {
	static {
		new Hashtable();
	}

	public ResourceBundle() {
		new Hashtable();
	}
}
