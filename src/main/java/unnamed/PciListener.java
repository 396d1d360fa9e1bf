/*
 * Declares the PCI lifecycle: initialising, which reports success as a boolean, reinitialising,
 * reacting to parameter changes and releasing. It also sets and reads local SAL, and the settings
 * calls may throw CBusNetworkException.
 */
package unnamed;

import com.brinono.cgate.cbus.core.CBusNetworkException;

public interface PciListener {

	void setLocalSal(CommandContext paramCommandContext, boolean paramBoolean) throws CBusNetworkException;
	void applyPciSettings(CommandContext paramCommandContext) throws CBusNetworkException;
	void release(CommandContext paramCommandContext);
	boolean isLocalSal();
	boolean initialisePci(CommandContext paramCommandContext, int paramInt);
	void reinitialise(CommandContext paramCommandContext);
	void onParameterChange(CommandContext paramCommandContext);
}
