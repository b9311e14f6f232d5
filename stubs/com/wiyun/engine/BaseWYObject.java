// Stand-in for WiEngine (com.wiyun.engine): the base of engine objects, with a name and an int pointer that from(int) resolves.
package com.wiyun.engine;

import java.util.HashMap;

public class BaseWYObject {
	private static final HashMap<Integer, BaseWYObject> POINTERS = new HashMap<Integer, BaseWYObject>();
	private static int nextPointer = 1;
	private int pointer;
	private String name;

	public BaseWYObject autoRelease() {
		return this;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	// a pointer is handed out on first request and stays valid, also after the object left the scene
	public int getPointer() {
		if (pointer == 0) {
			pointer = nextPointer++;
			POINTERS.put(pointer, this);
		}
		return pointer;
	}

	protected static BaseWYObject fromPointer(int pointer) {
		return POINTERS.get(pointer);
	}

	public static void clearPointers() {
		POINTERS.clear();
	}
}
