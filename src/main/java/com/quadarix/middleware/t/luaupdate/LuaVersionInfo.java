/*
 * Holds one server-reported version: its version string, download location and checksum, all empty
 * until filled.
 */
package com.quadarix.middleware.t.luaupdate;

/**    
 * 描述：记录新的版本信息
 */
public class LuaVersionInfo
{
	public String version;
	public String downUrl;
	public String md5;
	
	final LuaVersionManager owner;
	public LuaVersionInfo(LuaVersionManager owner)
	{
		this.owner = owner;
		
		version = "";
		downUrl = "";
		md5 = "";
	}
}
