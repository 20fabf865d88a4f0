package com.dassault_systems.ENOVSDMWebClient.plmAbstraction;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Gives the PLM connector of a PLM domain. The adapter settings name, for a
 * domain D, the connector classes and the data they answer from:
 * PLM.D.QueryAdapter (a CESPLMQueryAdapterIF), PLM.D.PartAdapter (a
 * CESPLMAdapterIF) and PLM.D.Source (handed to the connector's constructor).
 */
public class PLMAbstractionFactory {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * @return the query connector of the domain, null when the settings name
	 *         none or it cannot be made
	 */
	public static CESPLMQueryAdapterIF getPLMNCIImpl(CATSession session,
			String domainType) {
		return (CESPLMQueryAdapterIF) getConnector(domainType, "QueryAdapter");
	}

	/**
	 * @return the part connector of the domain (server name and port), null
	 *         when the settings name none or it cannot be made
	 */
	public static CESPLMAdapterIF getPLMPartImpl(CATSession session,
			String domainType) {
		return (CESPLMAdapterIF) getConnector(domainType, "PartAdapter");
	}

	private static Object getConnector(String domainType, String kind) {
		String className = SDMPropertyManager.getString("PLM." + domainType + "." + kind);
		try {
			return Class.forName(className).getConstructor(new Class[] { String.class }).newInstance(
					new Object[] { SDMPropertyManager.getString("PLM." + domainType + ".Source") });
		} catch (Exception e) {
			trace.traceText("PLMAbstractionFactory: no " + kind + " for " + domainType + " : " + e);
			return null;
		}
	}
}
