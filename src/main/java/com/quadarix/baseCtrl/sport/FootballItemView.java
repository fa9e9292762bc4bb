/*
 * Shows one football match as a list row with a time, two team names and logos, a score and up to
 * two action buttons, and turns remote-control keys into button focus changes and listener events.
 * setData fills the row from a SportEvent and picks the buttons from its status, and the owning
 * list then calls setState to highlight a button when the row is selected. dispatchKeyEvent moves
 * focus between the buttons and fires the action of the focused one. focusedButton is the state
 * shared by these steps: 0 means no button, 1 the first and 2 the second, and getExtraInfo reports
 * it back to the list.
 */
package com.quadarix.baseCtrl.sport;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.ImageSuffixes;
import com.quadarix.model.SportEvent;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.dralavan.moa.R;

public class FootballItemView extends AbsoluteLayout implements ListItem
{
	/**
	 * Static, so every row in the process reports to whichever listener was set last; FootballList
	 * sets it in its constructor.
	 */
	private static ItemEventListener listener;
	
	private TextView timeText;
	private TextView team1NameText;
	private ImageView team1Icon;
	private TextView scoreText;
	private ImageView team2Icon;
	private TextView team2NameText;
	private ImageView button1Bg;
	private TextView button1Text;
	private ImageView button2Bg;
	private TextView button2Text;

	/**
	 * setData resets this to 0 and only setState or a left or right key sets it. A deselect does
	 * not clear it, which lets the list read the last focused button after the row loses
	 * selection.
	 */
	private int focusedButton;
	private SportEvent data;
	
	public FootballItemView(Context context)
	{
		super(context);
		
		this.initViews();
	}
	
	/**
	 * Bit 0x10 marks the row selected and the low bits carry the preferred button, which setState
	 * reads with stateFlag & 3. For example, buildState(true, 2) gives 0x12, asking for the second
	 * button.
	 */
	public static int buildState(boolean selected, int stateFlag)
	{
		return (selected ? 0x10 : 0) | stateFlag;
	}
	
	private void initViews()
	{
		LayoutInflater.from(this.getContext()).inflate(R.layout.view_sport_football_item, this);
		
		this.timeText = (TextView) this.findViewById(R.id.view_sport_football_item_time);
		this.team1NameText = (TextView) this.findViewById(R.id.view_sport_football_item_team1_name);
		this.team1Icon = (ImageView) this.findViewById(R.id.view_sport_football_item_team1_icon);
		this.scoreText = (TextView) this.findViewById(R.id.view_sport_football_item_score);
		this.team2Icon = (ImageView) this.findViewById(R.id.view_sport_football_item_team2_icon);
		this.team2NameText = (TextView) this.findViewById(R.id.view_sport_football_item_team2_name);
		this.button1Bg = (ImageView) this.findViewById(R.id.view_sport_football_item_button1_bg);
		this.button1Text = (TextView) this.findViewById(R.id.view_sport_football_item_button1_text);
		this.button2Bg = (ImageView) this.findViewById(R.id.view_sport_football_item_button2_bg);
		this.button2Text = (TextView) this.findViewById(R.id.view_sport_football_item_button2_text);
	}
	
	public static void setListener(ItemEventListener listener)
	{
		FootballItemView.listener = listener;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Defaults to handled, so only the branches that clear it let a key pass back to the
		// caller.
		boolean handled = true;
		
		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_DPAD_LEFT:
				if (2 == this.focusedButton)
				{
					this.button2Bg.setImageResource(R.drawable.sport_football_normal);
					this.button1Bg.setImageResource(R.drawable.sport_football_enable);
					this.focusedButton = 1;
				}
				else
					handled = false;
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// Only status 2 shows the second button, so a right key in any other status is
				// left unhandled.
				if (1 == this.focusedButton && 2 == this.data.status)
				{
					this.button1Bg.setImageResource(R.drawable.sport_football_normal);
					this.button2Bg.setImageResource(R.drawable.sport_football_enable);
					this.focusedButton = 2;
				}
				else
					handled = false;
				break;
			
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (1 == this.focusedButton)
				{
					switch (this.data.status)
					{
						// Status 0 toggles a stored watch record. If one exists it calls
						// addWatchRecordSync with 1, otherwise with 0, and flips the label to
						// match so the text stays in step with isWatchRecordStored.
						case 0:
							// Without a channel the press does nothing, matching the dimmed text
							// setData gives this case.
							if (this.data.hasChannel)
							{
								if (AppSettings.getInstance().isWatchRecordStored(this.data))
								{
									AppSettings.getInstance().addWatchRecordSync(1, this.data, true);
									this.button1Text.setText("预约");
								}
								else
								{
									AppSettings.getInstance().addWatchRecordSync(0, this.data, true);
									this.button1Text.setText("已约");
								}
							}
							break;
							
						case 1:
							// Status 1 is gated by hasChannel, the same flag setData uses for
							// its text colour.
							if (this.data.hasChannel && null != FootballItemView.listener)
								FootballItemView.listener.onItemEvent(0, this.data);
							break;
							
						case 2:
							if (this.data.hasCourt && null != FootballItemView.listener)
								FootballItemView.listener.onItemEvent(1, this.data);
							break;
					}
				}
				else if (2 == this.focusedButton)
				{
					// The second button is only focusable in status 2, so this runs only for such
					// rows and is gated by hasCollection.
					if (this.data.hasCollection && null != FootballItemView.listener)
						FootballItemView.listener.onItemEvent(2, this.data);
				}
				break;
				
			default:
				handled = false;
				break;
		}
		
		return handled;
	}

	@Override
	public int getExtraInfo()
	{
		return this.focusedButton;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The parent call still measures the children; the row's own size is then fixed to the
		// SportOffsetDefaults item size, whatever specs the parent passed.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.setMeasuredDimension(SportOffsetDefaults.itemWidth, SportOffsetDefaults.itemHeight);
	}

	@Override
	public void setData(Object data)
	{
		// Clearing the focus here means a recycled row never keeps a button focus from its
		// previous event.
		this.focusedButton = 0;
		
		this.data = (SportEvent) data;
		
		this.timeText.setText(this.data.time);
		
		this.team1NameText.setText(this.data.homeCourt);
		CommonUtil.getInstance().setImageFromFile(this.team1Icon, this.data.homeLogo + ImageSuffixes.iconSuffix, 0);
		
		this.team2NameText.setText(this.data.awayCourt);
		CommonUtil.getInstance().setImageFromFile(this.team2Icon, this.data.awayLogo + ImageSuffixes.iconSuffix, 0);

		// Each case sets visibility, background and text for every button it uses. A status other
		// than 0, 1 or 2 leaves all of them as the previous event left them.
		switch (this.data.status)
		{
			case 0:	// 预约
				if (AppSettings.getInstance().isWatchRecordStored(this.data))
					this.button1Text.setText("已约");
				else
					this.button1Text.setText("预约");
				
				// Full-alpha text marks a usable action and the 0x4c alpha version a disabled one.
				// The same pair is used for every button below.
				if (this.data.hasChannel)
					this.button1Text.setTextColor(0xffeaeaea);
				else
					this.button1Text.setTextColor(0x4ceaeaea);
				
				this.button1Text.setVisibility(VISIBLE);
				this.button1Bg.setImageResource(R.drawable.sport_football_normal);
				this.button1Bg.setVisibility(VISIBLE);
				
				this.button2Text.setVisibility(INVISIBLE);
				this.button2Bg.setVisibility(INVISIBLE);
				
				this.scoreText.setText("VS");
				break;
				
			case 1:	// 正播
				this.button1Text.setText("正播");
				if (this.data.hasChannel)
					this.button1Text.setTextColor(0xffeaeaea);
				else
					this.button1Text.setTextColor(0x4ceaeaea);
				this.button1Text.setVisibility(VISIBLE);
				this.button1Bg.setImageResource(R.drawable.sport_football_normal);
				this.button1Bg.setVisibility(VISIBLE);

				this.button2Text.setVisibility(INVISIBLE);
				this.button2Bg.setVisibility(INVISIBLE);
				
				// Html.fromHtml colours only the home score; the dash and away score keep the
				// view's default colour.
				this.scoreText.setText(Html.fromHtml("<font color=\"#ff4040\">" + this.data.homeScore + "</font>-" + this.data.awayScore));
				break;
				
			case 2:	// 全场
				this.button1Text.setText("全场");
				if (this.data.hasCourt)
					this.button1Text.setTextColor(0xffeaeaea);
				else
					this.button1Text.setTextColor(0x4ceaeaea);
				this.button1Text.setVisibility(VISIBLE);
				this.button1Bg.setImageResource(R.drawable.sport_football_normal);
				this.button1Bg.setVisibility(VISIBLE);

				this.button2Text.setText("集锦");
				if (this.data.hasCollection)
					this.button2Text.setTextColor(0xffeaeaea);
				else
					this.button2Text.setTextColor(0x4ceaeaea);
				this.button2Text.setVisibility(VISIBLE);
				this.button2Bg.setImageResource(R.drawable.sport_football_normal);
				this.button2Bg.setVisibility(VISIBLE);

				this.scoreText.setText(Html.fromHtml("<font color=\"#ff4040\">" + this.data.homeScore + "</font>-" + this.data.awayScore));
				break;
		}
	}

	@Override
	public void setState(int stateFlag)
	{
		// Selected branch. The preference in the low bits decides which button is tried first, and
		// if it is hidden the other is used. Values 0 and 1 try button 1 first and 2 tries button
		// 2 first, so buildState(true, 2) on a status 0 row falls back to button 1.
		if (0 != (stateFlag & 0x10))
		{
			switch (stateFlag & 3)
			{
				case 0:
					if (View.VISIBLE == this.button1Bg.getVisibility())
					{
						this.button1Bg.setImageResource(R.drawable.sport_football_enable);
						this.focusedButton = 1;
					}
					else if (View.VISIBLE == this.button2Bg.getVisibility())
					{
						this.button2Bg.setImageResource(R.drawable.sport_football_enable);
						this.focusedButton = 2;
					}
					break;
					
				case 1:
					if (View.VISIBLE == this.button1Bg.getVisibility())
					{
						this.button1Bg.setImageResource(R.drawable.sport_football_enable);
						this.focusedButton = 1;
					}
					else if (View.VISIBLE == this.button2Bg.getVisibility())
					{
						this.button2Bg.setImageResource(R.drawable.sport_football_enable);
						this.focusedButton = 2;
					}
					break;
					
				case 2:
					if (View.VISIBLE == this.button2Bg.getVisibility())
					{
						this.button2Bg.setImageResource(R.drawable.sport_football_enable);
						this.focusedButton = 2;
					}
					else if (View.VISIBLE == this.button1Bg.getVisibility())
					{
						this.button1Bg.setImageResource(R.drawable.sport_football_enable);
						this.focusedButton = 1;
					}
					break;
			}
		}
		else
		{
			// Deselect branch. It restores the normal backgrounds for the buttons the status shows
			// but leaves focusedButton unchanged.
			switch (this.data.status)
			{
				case 0:
				case 1:
					this.button1Bg.setImageResource(R.drawable.sport_football_normal);
					break;
				case 2:
					this.button1Bg.setImageResource(R.drawable.sport_football_normal);
					this.button2Bg.setImageResource(R.drawable.sport_football_normal);
					break;
			}
		}
	}
	
	@Override
	public void setType(int type)
	{
	}

}
