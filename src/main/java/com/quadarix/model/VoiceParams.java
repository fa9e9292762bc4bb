package com.quadarix.model;

import java.util.ArrayList;

public class VoiceParams {
	public int actionType;
	public boolean active;
	public boolean allowBack;
	public boolean allowNext;
	public ArrayList commands;
	public String data;
	public boolean defaultHandled;
	public int focusType;
	public boolean hasEpisode;
	public boolean hasPage;
	public boolean hasPlay;
	public boolean inPlayer;
	public boolean includeAll;
	public ArrayList items;
	public ArrayList keywords;
	public int mode;
	public ArrayList names;
	public int pageId;
	public int pageType;
	public boolean playerControl;
	public boolean supportEpisode;
	public int type;
	public ArrayList words;
}
