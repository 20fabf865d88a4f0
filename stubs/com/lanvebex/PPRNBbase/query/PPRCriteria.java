// Stand-in for the PPR query criteria kept in the session for the portal query dialogs (no content is used).
package com.lanvebex.PPRNBbase.query;

public class PPRCriteria
{
}
