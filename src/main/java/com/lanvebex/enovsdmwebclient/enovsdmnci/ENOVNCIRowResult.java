/*
 * Holds a list of EnovMappingObject rows behind PPRQueryObjectsIF and turns each row into a portal
 * identifier string and back. getObjectID packs a row's index and its three mapping names into a
 * PortalUID carrying a "Row" parameter. getObjectAttributeValue reads that "Row" parameter to find
 * the row again, then uses the table given to setAttrMapping to choose which of the three names to
 * return. addObject accepts any non-null Object, while both lookups cast rows to
 * EnovMappingObject.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ENOVNCIRowResult  implements PPRQueryObjectsIF
{
    private Vector rows = null;
    public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");
    /**
     * Maps a caller's attribute name to "SDMAttribute", "PLMAttribute" or "PLMType"; stays null
     * until setAttrMapping is called, and then every attribute lookup returns "".
     */
    public HashMap tblAttrMapping = null;

    public ENOVNCIRowResult()
    {
        rows = new Vector();
    }


    public void setAttrMapping(HashMap tblattrmapping)
    {
       tblAttrMapping = tblattrmapping;
    }

    /**
     * A missing or null row leaves the object id empty, but a UID with the Row parameter is still
     * returned; for index 2 with names A, B and T the object id is "2=ENOV=A&SDM=B&PLMObjType=T".
     */
    public String getObjectID(int nIndex)
    {
        String strObjID = "";
        String strENOVAttrName = "";
        String strPLMESchema = "";
        String strSDMAttrName = "";
        String strPLMOBJType = "";

        if (rows != null)
        {
          if (nIndex < rows.size())
          {
            _trace.traceText("in if");
            EnovMappingObject mappingObject = (EnovMappingObject)rows.get(nIndex);
            if (mappingObject != null)
            {
              strENOVAttrName = mappingObject.getEnovAttrName();
              strSDMAttrName = mappingObject.getSdmAttrName();
              strPLMOBJType  = mappingObject.getPLMObjType();
              String attributes = "ENOV=" + strENOVAttrName + "&" + "SDM=" + strSDMAttrName + "&" + "PLMObjType="+strPLMOBJType;
              strObjID = nIndex+"="+attributes;
            }
          }
        }
        // The "Row" parameter added below is what getObjectAttributeValue parses to find this row
        // again.
        PortalUID puid = PortalUID.getPortalUID("SDMAdapter", "", strObjID, "MANUFACTURER_CATALOG");
        puid.addParameter("Row", nIndex+"");
        puid.addParameter("Extention", "CATPart");
        return puid.toString();
    }

    /**
     * Returns "" when the UID has no Row parameter, the row index is out of range, the table is
     * unset, or the attribute is unmapped or mapped to any other value.
     */
    public Object getObjectAttributeValue(String strPUID, String strAttrName)
    {
        
        PortalUID puidObj      = PortalUID.getPortalUID(strPUID);
        Map xtraMap = puidObj.extractParameters();
        String rowNo = (String)xtraMap.get("Row");

        String strENOVAttrName = "";
        String strSDMAttrName = "";
        String strPLMOBJType = "";

        if(rowNo != null && !rowNo.equals(""))
        {
          // A non-numeric Row value makes parseInt throw NumberFormatException.
          int rowIdx = Integer.parseInt(rowNo);
          if (rows != null)
            {
              if (rowIdx < rows.size())
              {
                EnovMappingObject mappingObject = (EnovMappingObject)rows.get(rowIdx);

                strENOVAttrName = mappingObject.getEnovAttrName();
                strSDMAttrName = mappingObject.getSdmAttrName();
                strPLMOBJType   = mappingObject.getPLMObjType();
              }
            }
        }

        if (tblAttrMapping != null)
        {
            String strMapping = (String)tblAttrMapping.get(strAttrName);
            if (strMapping != null)
            {
                if("SDMAttribute".equals(strMapping))
                {
                    return strSDMAttrName;
                }
                else if ("PLMAttribute".equals(strMapping))
                {
                    return strENOVAttrName;
                }
                else if ("PLMType".equals(strMapping))
                {
                    return strPLMOBJType;
                }
            }

        }
        return "";
    }

  public int getObjectsCount()
  {

    if (rows != null)
     return rows.size();
    else
      return 0;
  }


  public Object getObject(int nIndex)
  {
    if (rows != null)
    {
      if (nIndex < rows.size())
       return rows.get(nIndex);
      else
        return null;
    }else
      return null;
  }

  public void addObject(Object object)
  {
    if (rows != null && object != null)
    {
      rows.add(object);
    }
  }

  /**
   * Removing shifts later rows down one place, so a UID built earlier for a later row then
   * resolves to a different row; an index at or past the end is ignored.
   */
  public void removeObject(int nIndex)
  {
    if (rows != null)
    {
      if (nIndex < rows.size())
        rows.remove(nIndex);
    }
  }
}
