/*
 * Holds one schedule row, parsing its start, end and optional replay times to millisecond values
 * and picking a day label from a day offset where six means today.
 */
package com.quadarix.live.support;

import android.util.Log;

import com.quadarix.helper.TimeServerHelper;

public class ProgramEntry
{
	public String name;
	public long startTime;		//unix time in millis
	public long endTime;
	public String dayLabel;
	public String replayCode;	//null表示无replay
	public long replayStart;
	public long replayEnd;
	
	/*
	 * dayDiffer:
	 * 		6		today
	 * 		5		yesterday
	 * 		other	formatted from the offset to today
	 */
	public ProgramEntry(String name, String startTime, String endTime, int dayDiffer,
			String replayCode, String replayStart, String replayEnd)
	{
		Log.i("tag", "startTime:" + startTime + " endTime:" + endTime);
		
		this.name = name != null ? name : "";
		
		this.startTime = TimeServerHelper.parseTimeToMillis(startTime);
		this.endTime = TimeServerHelper.parseTimeToMillis(endTime);
		// An end before the start gets one day (86,400,000 ms) added, so a parsed end of 1000 with
		// a start of 5000 becomes 86,401,000.
		if (this.endTime < this.startTime)
			this.endTime += 24 * 60 * 60 * 1000;
		
		if (6 == dayDiffer)
			this.dayLabel = "오늘";
		else if (5 == dayDiffer)
			this.dayLabel = "어제";	
		else
			this.dayLabel = TimeServerHelper.formatTimeCode(dayDiffer - 6);
		
		// Replay fields are kept only when all three strings are non-null; otherwise replayCode is
		// null and both replay times stay 0.
		if (replayCode != null && replayStart != null && replayEnd != null) {
			this.replayCode = replayCode;
			this.replayStart = TimeServerHelper.parseTimeToMillis(replayStart);
			this.replayEnd = TimeServerHelper.parseTimeToMillis(replayEnd);
			if (this.replayEnd < this.replayStart)
				this.replayEnd += 24 * 60 * 60 * 1000;
		}
		else
			this.replayCode = null;
	}
}
