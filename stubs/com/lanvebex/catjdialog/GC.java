// Stand-in for the CATJDialog grid constraints (column, row, width, height, fill): not kept, the console does not
// lay widgets out.
package com.lanvebex.catjdialog;

public class GC
{
    public GC(int x, int y, int w, int h, int fillX, int fillY)
    {
    }
}
