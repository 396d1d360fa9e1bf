/*
 * Compares dotted numeric versions part by part, with missing parts counted as zero. So "3" equals
 * "3.0" and "2.10" exceeds "2.9".
 */
package com.brinono.cgate.cbus.core;

public class CBusUnitSpecification {

	public static int compareVersions(String version1, String version2) {
		String[] a = version1.split("\\."), b = version2.split("\\.");
		int c = 0;
		for (int i = 0; c == 0 && i < Math.max(a.length, b.length); i++) {
			c = Integer.compare(i < a.length ? Integer.parseInt(a[i]) : 0, i < b.length ? Integer.parseInt(b[i]) : 0);
		}
		return c;
	}
}
