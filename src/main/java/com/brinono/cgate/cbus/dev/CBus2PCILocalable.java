/*
 * Sets up a locally attached PCI for a C-Bus network: the constructors read two network parameters
 * into flags, and applyPciSettings reads pci.local-sal, detects the PCI version, then writes three
 * PCI parameters in order. reinitialise and onParameterChange both run applyPciSettings and set
 * init step 9 only if it succeeds. initialisePci runs reset, check, version detection and verify,
 * then combines their results. localSal is shared state, written by both setLocalSal and
 * applyPciSettings.
 */
package com.brinono.cgate.cbus.dev;

import com.brinono.cgate.cbus.core.CBusBaseNetwork;
import com.brinono.cgate.cbus.core.CBusNetwork;
import com.brinono.cgate.cbus.core.CBusNetworkException;
import com.brinono.cgate.cbus.core.CBusUnitSpecification;
import com.brinono.cgate.sys.SysEvent;

import unnamed.CommandContext;
import unnamed.PciListener;

public class CBus2PCILocalable extends CBus2PCI implements PciListener {

	/**
	 * Only a value equal to "yes" in any case turns a flag on; if the parameter is absent, V3
	 * detection defaults on and flow control defaults off.
	 */
	public CBus2PCILocalable(CBusNetwork paramCBusNetwork, int paramInt1, String paramString1, String paramString2, int paramInt2, int paramInt3, int paramInt4) {
		super(paramCBusNetwork, paramInt1, paramString1, paramString2, paramInt2, paramInt3, paramInt4);
		allowV3Pci = paramCBusNetwork.getParameter("allow-v3-pci", "yes").equalsIgnoreCase("yes");
		pciFlowControl = paramCBusNetwork.getParameter("pci-flow-control", "no").equalsIgnoreCase("yes");
	}

	public CBus2PCILocalable(int paramInt, CBusNetwork paramCBusNetwork) {
		super(paramInt, paramCBusNetwork);
		allowV3Pci = paramCBusNetwork.getParameter("allow-v3-pci", "yes").equalsIgnoreCase("yes");
		pciFlowControl = paramCBusNetwork.getParameter("pci-flow-control", "no").equalsIgnoreCase("yes");
	}

	@Override
	public void setLocalSal(CommandContext paramCommandContext, boolean plocal) throws CBusNetworkException {
		int defSal = 5;

		if (plocal) {
			defSal = 7; // local SAL enabled
		}

		// localSal is recorded only after the write returns, so a thrown exception keeps the
		// previous flag.
		setPciParameter(paramCommandContext, 66, defSal);
		localSal = plocal;
	}

	@Override
	public void applyPciSettings(CommandContext paramCommandContext) throws CBusNetworkException {
		// Re-read on every apply, so it replaces any value set through setLocalSal; it is stored
		// before any write, even if a later write throws.
		localSal = network.getParameter("pci.local-sal", "yes").equalsIgnoreCase("yes");

		int flowControl = 17;
		int defSal = 5;

		// The result is ignored here, and detection always returns true anyway.
		detectPciVersion(paramCommandContext);

		// flow control only when configured and supported by the PCI
		if (pciFlowControl && flowControlCapable) {
			flowControl = 85;
		}

		if (localSal) {
			defSal = 7; // local SAL enabled
		}

		// Writes run in order, and a throw stops the rest; with flow control configured and
		// capable and local SAL on, 48 gets 85, 66 gets 7 and 33 gets 255.
		setPciParameter(paramCommandContext, 48, flowControl);
		setPciParameter(paramCommandContext, 66, defSal);
		setPciParameter(paramCommandContext, 33, 255);
	}

	@Override
	public void release(CommandContext paramCommandContext) {}

	@Override
	public boolean isLocalSal() {
		return localSal;
	}

	@Override
	public boolean initialisePci(CommandContext paramCommandContext, int paramInt) {
		// every step runs, even after an earlier one has failed
		boolean flag = true;
		flag &= resetInterface(paramCommandContext);
		flag &= checkInterface(paramCommandContext, paramInt);
		// detectPciVersion always returns true, so the outcome rests on the other three steps.
		flag &= detectPciVersion(paramCommandContext);
		flag &= verifyInterface(paramCommandContext, paramInt);
		return flag;
	}

	@Override
	public void reinitialise(CommandContext paramCommandContext) {
		// A failed apply is reported and the init step is not set to 9.
		try {
			applyPciSettings(paramCommandContext);
		} catch (CBusNetworkException e) {
			paramCommandContext.out.println(e.getMessage());
			return;
		}
		setInitStep(paramCommandContext, 9);
	}

	@Override
	public void onParameterChange(CommandContext paramCommandContext) {
		// The state is set before applying, so it stays 2 when the apply fails.
		setState(2);
		SysEvent.log(3, 853, name, "PCI parameter change detected");
		// A failure here is reported too, and step 9 does not follow.
		try {
			applyPciSettings(paramCommandContext);
		} catch (CBusNetworkException e) {
			paramCommandContext.out.println(e.getMessage());
			return;
		}
		setInitStep(paramCommandContext, 9);
	}

	protected final boolean detectPciVersion(CommandContext paramCommandContext) {
		// With V3 detection off, network.pciV3Detected keeps its earlier value.
		if (allowV3Pci) {
			requestPciVersion(paramCommandContext);
			if (isPciV3OrLater(paramCommandContext)) {
				SysEvent.log(8, 763, network.name, "C-Bus PCI V3 or later detected at unit: " + unitAddress);
				network.pciV3Detected = true;
			} else {
				network.pciV3Detected = false;
			}
		}

		return true;
	}

	public final boolean isFirmware54OrLater(CommandContext paramCommandContext) {
		requestFirmwareVersion(paramCommandContext);
		// A null version means none was obtained, which gives false; "5.4" itself compares equal
		// and gives true.
		if (firmwareVersion == null) {
			return false;
		}
		if (CBusUnitSpecification.compareVersions(firmwareVersion, "5.4") >= 0) {
			return true;
		}
		return false;
	}

	private boolean allowV3Pci = false;
	private int pciFlags;
	boolean pciFlowControl = false;
	boolean localSal = false;
}
