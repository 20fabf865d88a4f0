/*
 * Builds the XML text of a workflow request that creates a process instance from a named template
 * and starts it, inserting each argument into fixed elements as given.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class EPMMessageHandler
{
  public static CATIMonitor  trace = CATMonitorManager.get("SDMLog");
  public EPMMessageHandler()
  {
      trace.traceText("creating EPMMessageHandler object");
  }
      public void instantiateWF(String promoteType)
      {

          String queueName = "EPMQM";
          String baseRequest = "EPM.INSTANTIATEQ";
      }

    /**
     * The header carries responseRequired and userContext; the body carries template name,
     * instance name, the keep-name flag, and input data holding the object UUID, its type and an
     * empty ReplicatorData element. String concatenation writes a null argument as the text "null"
     * and the boolean as "true" or "false".
     */
    public String createMessage(String responseRequired,String userContext,String templateName,String instanceName,boolean bKeepName, String uuid, String objectType)
    {

        try
        {

            String headerMsg = "<WfMessage><WfMessageHeader>"
                               +"<ResponseRequired>"+responseRequired+"</ResponseRequired>"
                               +"<UserContext>"+userContext+"</UserContext></WfMessageHeader>"

                               +"<ProcessTemplateCreateAndStartInstance>"
                               +"<ProcTemplName>"+templateName+"</ProcTemplName>"
                               +"<ProcInstName>"+instanceName+"</ProcInstName>"
                               +"<KeepName>"+bKeepName+"</KeepName>"
                               +"<ProcInstInputData>";
           
           
            String uuidElement = "<InputObjectUUID>"+uuid+"</InputObjectUUID>";
            String objTypeElement = "<InputObjectType>"+objectType+"</InputObjectType>";

            String msgString = headerMsg+uuidElement+objTypeElement
                               +"<ReplicatorData/></ProcInstInputData></ProcessTemplateCreateAndStartInstance>"
                               + "</WfMessage>";
            return msgString;
        }
        catch(Exception  e)
        {
            e.printStackTrace();
             return null;
        }
    }

}
