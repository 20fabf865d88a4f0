package com.dassault_systems.ENOVSDMWebClient.plmAbstraction;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Helpers of the PLM abstraction layer.
 */
public class PLMAbstractionFactoryUtils {

	/**
	 * @return the PLM domain of the object the PortalUID names (the key of
	 *         its PLM connector), null when there is none
	 */
	public static String getIdFromPortalID(CATSession session,
			PortalUID portalUID) {
		return portalUID.getDomain();
	}
}
