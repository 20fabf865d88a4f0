// Stand-in for the CATJSystem utilities: searchFile(root, "/resources/sdm/X") finds root+path on disk, else the
// classpath resource /sdm/X (the path without its leading "/resources") as a File, else null.
package com.lanvebex.catjsystem;

import java.io.File;
import java.net.URL;

public class CATUtilities
{
    public static File searchFile(String root, String path)
    {
        File file = new File(root + path);
        if (file.isFile())
            return file;
        URL url = CATUtilities.class.getResource(path.substring("/resources".length()));
        if (url == null || !"file".equals(url.getProtocol()))
            return null;
        try
        {
            return new File(url.toURI());
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
