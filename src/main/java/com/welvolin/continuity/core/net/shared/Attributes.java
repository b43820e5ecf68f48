/*
 * Serializable map of string attribute names to values; both entry paths trim names and values and
 * drop pairs where either is null or blank, and a repeated name overwrites the earlier value.
 */
package com.welvolin.continuity.core.net.shared;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Attributes implements Serializable {
	private Map<String,String> attributes = new HashMap<String,String>();

	public Attributes() {
		super();
	}

	/**
	 * name/values are trimmed; empty ones are skipped
	 */
	public Attributes( String[][] attributes ) {
		// Each row must hold at least two elements; a shorter row throws
		// ArrayIndexOutOfBoundsException.
		super();
		if (attributes != null) {
			for (int i = 0; i < attributes.length; ++i) {
				String name = attributes[i][0];
				String value = attributes[i][1];
				// The trimmed value is stored, so {" a ", " 1 "} becomes "a" -> "1", while {"b", "
				// "} is skipped.
				if (name == null || (name = name.trim()).length() <= 0)
					continue;
				if (value == null || (value = value.trim()).length() <= 0)
					continue;
				this.attributes.put(name, value);
			}
		}
	}

	public void add( String name, String value ) {
		if (name == null || (name = name.trim()).length() == 0)
			return;
		if (value == null || (value = value.trim()).length() == 0)
			return;
		this.attributes.put(name, value);
	}

	public Iterator<String> names() {
		return this.attributes.keySet().iterator();
	}

	/**
	 * The name is looked up exactly, without trimming; an unknown name gives null.
	 */
	public String value( String name ) {
		return this.attributes.get(name);
	}
}
