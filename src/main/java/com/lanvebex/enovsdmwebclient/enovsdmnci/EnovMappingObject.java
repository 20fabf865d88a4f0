/*
 * Holds one mapping between an ENOV attribute and an SDM attribute, each with a name and a DB
 * alias, plus a PLM object type. It has only getters and setters with no checks, so setters store
 * any value passed, null included.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

 public class EnovMappingObject
 {
  private String enovAttrName;
  private String sdmAttrName;
  private String enovAttrDBAlias;
  private String sdmAttrDBAlias;
  private String PLMObjectType;
  
  
  public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

  /**
   * Starts every field as an empty string, so a getter returns "" rather than null until its
   * setter is called; each construction also writes one line to the shared "SDMLog" monitor.
   */
  public EnovMappingObject()
  {
      _trace.traceText("createing Mapping object");
      enovAttrName = "";
      sdmAttrName = "";
      enovAttrDBAlias = "";
      sdmAttrDBAlias = "";
      PLMObjectType = "";
  }

  /**
   * Reads and writes the PLMObjectType field; the accessor names are shorter than the field name.
   */
  public void setPLMObjType(String strPLMObjType)
  {
     PLMObjectType = strPLMObjType;
  }
   
  public String getPLMObjType()
  {
      return PLMObjectType;
  }
      
  public void setEnovAttrName(String strENOVName)
  {
      enovAttrName = strENOVName;
  }

  public void setSdmAttrName(String strSDMAttrName)
  {
     sdmAttrName = strSDMAttrName;
  }

  public void setEnovAttrDBAlias(String strENOVAlias)
  {
      enovAttrDBAlias = strENOVAlias;
  }

  public void setSdmAttrDBAlias(String strSDMAttrAlias)
  {
     sdmAttrDBAlias = strSDMAttrAlias;
  }

  public String getEnovAttrName()
  {
      return enovAttrName;
  }

  public String getSdmAttrName()
  {
     return sdmAttrName;
  }

  public String getEnovAttrDBAlias()
  {
      return enovAttrDBAlias;
  }

  public String getSdmAttrDBAlias()
  {
     return sdmAttrDBAlias;
  }


  }
