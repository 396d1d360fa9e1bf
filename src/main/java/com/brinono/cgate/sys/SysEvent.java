/*
 * Prints an event's level, code, source and message to standard output.
 */
package com.brinono.cgate.sys;

public class SysEvent {

	public static void log(int level, int code, String source, String message) {
		System.out.println("event " + level + " " + code + " " + source + ": " + message);
	}
}
