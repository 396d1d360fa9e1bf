/*
 * Build metadata and the protocol number, kept as public static fields that are not final.
 */
package unnamed;

public final class BuildInfo {

	public static int BUILD_NUMBER = 3248;

	public static String VERSION = "2.11.3";

	public static String BUILD_DATE = "20180601";

	public static boolean DEBUG;

	public static int PROTOCOL_VERSION = 3;
}
