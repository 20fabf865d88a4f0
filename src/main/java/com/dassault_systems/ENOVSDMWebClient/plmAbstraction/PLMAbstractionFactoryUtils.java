package com.dassault_systems.ENOVSDMWebClient.plmAbstraction;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Helpers of the PLM abstraction layer.
 */
public class PLMAbstractionFactoryUtils {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * @return the PLM domain of the object the PortalUID names (the key of
	 *         its PLM connector), null when there is none
	 */
	public static String getIdFromPortalID(CATSession session,
			PortalUID portalUID) {
		if (portalUID == null) {
			return null;
		}
		String domain = portalUID.getDomain();
		if (domain == null || domain.trim().equals("")) {
			trace.traceText("getIdFromPortalID: no domain in " + portalUID);
			return null;
		}
		return domain.trim();
	}
}
