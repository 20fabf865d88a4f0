package com.dassault_systems.ENOVSDMWebClient.plmAbstraction;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Hashtable;

/**
 * Gives the PLM connector of a PLM domain. The adapter settings name, for a
 * domain D, the connector classes and the data they answer from:
 * PLM.D.QueryAdapter (a CESPLMQueryAdapterIF), PLM.D.PartAdapter (a
 * CESPLMAdapterIF) and PLM.D.Source (handed to the connector's constructor
 * when set). One connector a domain and kind is kept for the JVM.
 */
public class PLMAbstractionFactory {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private static Hashtable connectors = new Hashtable();

	/**
	 * @return the query connector of the domain, null when the settings name
	 *         none or it cannot be made
	 */
	public static CESPLMQueryAdapterIF getPLMNCIImpl(CATSession session,
			String domainType) {
		Object connector = getConnector(domainType, "QueryAdapter");
		if (connector instanceof CESPLMQueryAdapterIF) {
			return (CESPLMQueryAdapterIF) connector;
		}
		return null;
	}

	/**
	 * @return the part connector of the domain (server name and port), null
	 *         when the settings name none or it cannot be made
	 */
	public static CESPLMAdapterIF getPLMPartImpl(CATSession session,
			String domainType) {
		Object connector = getConnector(domainType, "PartAdapter");
		if (connector instanceof CESPLMAdapterIF) {
			return (CESPLMAdapterIF) connector;
		}
		return null;
	}

	private static synchronized Object getConnector(String domainType,
			String kind) {
		if (domainType == null || domainType.equals("")) {
			trace.traceText("PLMAbstractionFactory: no PLM domain");
			return null;
		}
		String key = "PLM." + domainType + "." + kind;
		Object connector = connectors.get(key);
		if (connector != null) {
			return connector;
		}
		String className = SDMPropertyManager.getString(key);
		if (className == null || className.trim().equals("")) {
			trace.traceText("PLMAbstractionFactory: no connector for " + key);
			return null;
		}
		String source = SDMPropertyManager.getString("PLM." + domainType
				+ ".Source");
		try {
			Class cls = Class.forName(className.trim());
			if (source != null && !source.trim().equals("")) {
				connector = cls.getConstructor(new Class[] { String.class })
						.newInstance(new Object[] { source.trim() });
			} else {
				connector = cls.getConstructor(new Class[0]).newInstance(
						new Object[0]);
			}
			connectors.put(key, connector);
			trace.traceText("PLMAbstractionFactory: " + key + " -> "
					+ className);
		} catch (Exception e) {
			trace.traceText("PLMAbstractionFactory: cannot make " + className
					+ " : " + e);
			return null;
		}
		return connector;
	}
}
