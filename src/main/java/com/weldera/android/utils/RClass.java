/*
 * Looks up resource values by name through reflection on a package's generated R class. The
 * constructor maps each nested class by its simple name. getValue splits a name such as
 * "drawable.icon" into that class and one of its static fields.
 */
package com.weldera.android.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RClass {
	private static final int INVALID_IDENTIFIER = 0;

	private static final int TYPE_INDEX = 0;
	private static final int NAME_INDEX = 1;

	private Map<String, Class> typedClasses;

	private RClass(String packageName) {
		try {
			Class<?> target = Class.forName(packageName + ".R");
			Class[] classes = target.getDeclaredClasses();
			typedClasses = new HashMap<String, Class>(classes.length);
			for (Class clazz : classes) {
				typedClasses.put(clazz.getSimpleName(), clazz);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("bad apk package!", e);
		}
	}

	public static RClass in(String packageName) {
		return new RClass(packageName);
	}

	public static RClass of(Context context) {
		return new RClass(context.getPackageName());
	}

	public int getIdentifier(String name) {
		// The field must hold an int value. 0 is returned when no field is found.
		return (Integer) getValue(name, INVALID_IDENTIFIER);
	}

	/**
	 * An unknown type or field, a name without a dot, or any reflection error all return the
	 * default.
	 */
	private Object getValue(String name, Object defaultValue) {
		String[] defs = name.split("\\.");
		try {
			Class c = typedClasses.get(defs[TYPE_INDEX]);
			if (c != null) {
				return c.getField(defs[NAME_INDEX]).get(c);
			}
		} catch (Exception ex) {}
		return defaultValue;
	}

	public Object getValue(String name) {
		return getValue(name, null);
	}

}
