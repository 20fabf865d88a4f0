// Stand-in for the SDM NCI EPM workflow plugin: starts nothing; keeps each workflow asked for (getWorkflows())
// and prints it to standard output.
package com.lanvebex.sdmnciplugin;

import java.util.List;
import java.util.Vector;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class SdmNciPlugin
{
    private static Vector workflows = new Vector();

    public void createAndStartWorkflow(String portalUID, String process, String workflow, String activity, String type)
    {
        record("workflow process=" + process + " workflow=" + workflow + " activity=" + activity + " type=" + type
                + " object=" + portalUID);
    }

    public void createAndStartWorkflow(ENOVIDataObject object, String process, String workflow, String activity)
    {
        record("workflow process=" + process + " workflow=" + workflow + " activity=" + activity + " object=" + object);
    }

    /** Instantiates the workflow an EPM workflow instantiation message (EPMMessageHandler.createMessage) names. */
    public void startWorkflow(String message)
    {
        record("workflow message=" + message);
    }

    /** The workflows asked for so far in this JVM, one line each. */
    public static List getWorkflows()
    {
        return workflows;
    }

    private static void record(String line)
    {
        workflows.addElement(line);
        System.out.println(line);
    }
}
