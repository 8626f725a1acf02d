/*
 * Gives every model equals, hashCode and toString by reflection over its instance fields, so a
 * subclass gets value semantics without writing them.
 */
package com.naver.glink.android.sdk.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Value semantics for the SDK's models: two models are equal when they are of the same class and
 * every instance field holds an equal value.
 */
public class BaseModel {

	private List<Field> fields() {
		List<Field> fields = new ArrayList<Field>();
		// Walks from the runtime class up to, but not including, BaseModel, subclass fields first.
		// It skips static and synthetic fields, such as an inner class's reference to its outer
		// instance.
		for (Class<?> c = getClass(); c != null && c != BaseModel.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					// Lets the subclasses' private fields be read; the list is rebuilt, and access
					// set again, on every call.
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private Object[] values() {
		List<Field> fields = fields();
		Object[] values = new Object[fields.size()];
		try {
			for (int i = 0; i < values.length; i++) {
				values[i] = fields.get(i).get(this);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Requires the exact same class, so a subclass instance never equals its parent even with
		// equal fields, which keeps equals symmetric.
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		// deepEquals compares arrays held in fields by content; fields holding other models use
		// those models' own equals.
		return Arrays.deepEquals(values(), ((BaseModel) o).values());
	}

	@Override
	public int hashCode() {
		return Arrays.deepHashCode(values());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + Arrays.deepToString(values());
	}
}
