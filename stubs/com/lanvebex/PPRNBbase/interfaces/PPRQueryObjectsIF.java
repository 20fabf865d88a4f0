// Stand-in for the PPR query result interface: rows identified by object id, with attribute values.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF
{
    public int getObjectsCount();

    public String getObjectID(int nIndex);

    public Object getObjectAttributeValue(String strPUID, String strAttrName);
}
