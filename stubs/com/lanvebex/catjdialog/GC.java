// Stand-in for the CATJDialog grid constraints (column, row, width, height, ...): kept, not used for the console layout.
package com.lanvebex.catjdialog;

public class GC
{
    public int x, y, w, h, fillX, fillY;

    public GC(int x, int y, int w, int h, int fillX, int fillY)
    {
        this.x = x; this.y = y; this.w = w; this.h = h; this.fillX = fillX; this.fillY = fillY;
    }
}
