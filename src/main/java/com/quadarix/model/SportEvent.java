package com.quadarix.model;

import java.util.ArrayList;

public class SportEvent {
	public String awayCourt;
	public String awayLogo;
	public String awayLogoCode;
	public String awayScore;
	public String awayTeamCode;
	public String date;
	public String group;
	public String groupCode;
	public boolean hasChannel;
	public boolean hasCollection;
	public boolean hasCourt;
	public boolean hasJingcai;
	public boolean hasjingcai;
	public String homeCourt;
	public String homeLogo;
	public String homeLogoCode;
	public String homeScore;
	public String homeTeamCode;
	public String levelCode;
	public String matchId;
	public ArrayList playlist;
	public String sid;
	public String startTime;
	public int status;
	public String subtitle;
	public String time;
	public String title;
	public String updateTime;
	public boolean withCourt;
}
