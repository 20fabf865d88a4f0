// Stand-in for the LCA status message: a text and its level (1 = info, 3 = warning/notice, 4 = error as the code uses them).
package com.lanvebex.pprnblcabase.utils;

public class Message
{
    private String text;
    private int level;

    public Message(String text, int level)
    {
        this.text = text;
        this.level = level;
    }

    public String getText()
    {
        return text;
    }

    public int getLevel()
    {
        return level;
    }
}
