package com.pelvano.util;

public class MemoryUtils {

	/**
	 * Asks the VM to collect what the finished activities left behind.
	 */
	public static void release() {
		System.gc();
	}
}
