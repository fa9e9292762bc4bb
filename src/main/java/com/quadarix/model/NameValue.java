/*
 * Holds one public key string and one public value string, with no behaviour.
 */
package com.quadarix.model;

public class NameValue
{
	public String key;
	public String value;
}
