/*
 * Runs one PCI session on network "254", with the JVM's system properties as the network
 * parameters, printing build information, the initialisation result and the local SAL state before
 * and after the settings are applied.
 */
import com.brinono.cgate.cbus.core.CBusNetwork;
import com.brinono.cgate.cbus.dev.CBus2PCILocalable;

import unnamed.BuildInfo;
import unnamed.CommandContext;

public class PciExample {

	public static void main(String[] args) throws Exception {
		CBusNetwork network = new CBusNetwork("254", System.getProperties());
		CommandContext context = new CommandContext(System.out);
		CBus2PCILocalable pci = new CBus2PCILocalable(1, network);
		System.out.println("version " + BuildInfo.VERSION + " build " + BuildInfo.BUILD_NUMBER);
		// Java evaluates the concatenation from left to right, so pciV3Detected is read only after
		// initialisePci has returned.
		System.out.println("initialised " + pci.initialisePci(context, 3) + ", V3 " + network.pciV3Detected + ", firmware 5.4 or later " + pci.isFirmware54OrLater(context));
		pci.onParameterChange(context);
		pci.reinitialise(context);
		pci.setLocalSal(context, false);
		System.out.println("local SAL " + pci.isLocalSal());
		pci.applyPciSettings(context);
		// Comparing this line with the one above shows whether applyPciSettings changed the local
		// SAL state.
		System.out.println("local SAL " + pci.isLocalSal());
	}
}
