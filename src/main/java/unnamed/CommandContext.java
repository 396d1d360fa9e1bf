/*
 * Carries the stream that a command's responses are printed to.
 */
package unnamed;

import java.io.PrintStream;

public class CommandContext {

	// where the responses to a command go
	public final PrintStream out;

	public CommandContext(PrintStream out) {
		this.out = out;
	}
}
