// Stand-in for the SDM web service name/value parameter type.
package com.lanvebex.sdmwebservices.types;

public class Parameter
{
    private String name;
    private String value;

    public Parameter(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        return name + "=" + value;
    }
}
