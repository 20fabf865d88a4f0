// Stand-in for the PPR widget error shown by CATDocumentManager.errorBox.
package com.lanvebex.PPRNBbase.exception;

public class CATPPRWidgetError
{
    private String message;

    public CATPPRWidgetError(String source, String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }
}
