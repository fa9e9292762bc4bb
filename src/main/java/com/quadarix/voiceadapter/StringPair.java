/*
 * Plain mutable pair of strings; the no-argument constructor leaves both fields null.
 */
package com.quadarix.voiceadapter;

public class StringPair
{
	public StringPair()
	{
  
	}

	public StringPair(String strName, String strValue)
	{
        this.name = strName;
        this.value = strValue;
	}
	
        public String name;
        public String value;
}
