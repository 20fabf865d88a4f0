// Stand-in for the PPR widget error shown by CATDocumentManager.errorBox.
package com.lanvebex.PPRNBbase.exception;

public class CATPPRWidgetError
{
    private String source;
    private String message;

    public CATPPRWidgetError(String source, String message)
    {
        this.source = source;
        this.message = message;
    }

    public String getSource()
    {
        return source;
    }

    public String getMessage()
    {
        return message;
    }
}
