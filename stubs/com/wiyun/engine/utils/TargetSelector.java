// Stand-in for WiEngine (com.wiyun.engine): calls a public method named by a signature such as "updateLabel(float,int)" through reflection.
package com.wiyun.engine.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TargetSelector {
	private final Object target;
	private final String signature;
	private final String name;
	private final Class<?>[] types;
	private final Object[] args;
	private Method method;
	private boolean resolved;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		this.signature = signature;
		int open = signature.indexOf('(');
		name = open < 0 ? signature.trim() : signature.substring(0, open).trim();
		String inner = open < 0 ? "" : signature.substring(open + 1, signature.lastIndexOf(')')).trim();
		String[] parts = inner.length() == 0 ? new String[0] : inner.split(",");
		types = new Class<?>[parts.length];
		for (int i = 0; i < parts.length; i++)
			types[i] = typeOf(parts[i].trim());
		this.args = new Object[parts.length];
		for (int i = 0; args != null && i < args.length && i < parts.length; i++)
			this.args[i] = args[i];
	}

	private static Class<?> typeOf(String t) {
		switch (t) {
		case "float": return float.class;
		case "int": return int.class;
		default: return Object.class;
		}
	}

	public void setArgument(int index, Object value) {
		args[index] = value;
	}

	public String getSignature() {
		return signature;
	}

	public Object[] getArguments() {
		return args.clone();
	}

	// fired by a timer or a schedule: a float first argument becomes the elapsed time
	public void invoke(float delta) {
		if (types.length > 0 && types[0] == float.class)
			args[0] = delta;
		invoke();
	}

	public void invoke() {
		if (!resolved) {
			resolved = true;
			try {
				method = target.getClass().getMethod(name, types);
			} catch (NoSuchMethodException e) {
				method = null;
			}
		}
		if (method == null) {
			Log.w("WiEngine", "no public method " + signature + " in " + target.getClass().getName());
			return;
		}
		Object[] call = new Object[types.length];
		for (int i = 0; i < types.length; i++)
			call[i] = convert(args[i], types[i]);
		try {
			method.invoke(target, call);
		} catch (InvocationTargetException e) {
			Throwable c = e.getCause();
			if (c instanceof RuntimeException)
				throw (RuntimeException) c;
			if (c instanceof Error)
				throw (Error) c;
			throw new RuntimeException(c);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Object convert(Object v, Class<?> t) {
		if (v instanceof Number) {
			Number n = (Number) v;
			if (t == float.class) return n.floatValue();
			if (t == int.class) return n.intValue();
		}
		if (v == null && t == float.class) return 0f;
		if (v == null && t == int.class) return 0;
		return v;
	}
}
