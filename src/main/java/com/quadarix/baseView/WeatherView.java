/*
 * Weather panel inflated from weather_layout and kept GONE until data arrives.
 * setWeather(CollectionInfo) rebuilds the day entries, shows the panel and, once three exist,
 * posts a single WeatherRefreshTask; setWeather(CountedLink) stores the air-quality record and the
 * JSON overload appends entries. showForecast draws a day entry or the air-quality record only
 * while NavController reports level 1, then fades the panel and hands its arguments to a
 * WeatherAnimatorListener.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.helper.TypefaceHelper;
import com.quadarix.model.CollectionInfo;
import com.quadarix.model.CountedLink;
import com.quadarix.model.MenuItem;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// 天气预报View
// 共分2部分：天气图标ImageView、数据TextView
public class WeatherView extends RelativeLayout {

	ImageView weatherIcon;// 天气图标
	TextView temperatureText;// 数字温度
	TextView cityText;// 城市名
	private TextView pmText;
	private TextView temperatureIconText;
	TextView dayText;// 天气的字数据
	CountedLink currentWeather;
	private String cityName;
	/**
	 * Added to 500 ms to form the fade-out's start delay in showForecast.
	 */
	private int switchInterval = 5000;

	// 各种天气UI
	int[] weatherIconRes = { R.drawable.w0, R.drawable.w1, R.drawable.w2,
			R.drawable.w3, R.drawable.w4, R.drawable.w4, R.drawable.w6,
			R.drawable.w7, R.drawable.w8, R.drawable.w9, R.drawable.w10,
			R.drawable.w10, R.drawable.w10, R.drawable.w13, R.drawable.w14,
			R.drawable.w15, R.drawable.w15, R.drawable.w15, R.drawable.w18,
			R.drawable.w18, R.drawable.w18, R.drawable.w21, R.drawable.w22,
			R.drawable.w23, R.drawable.w23, R.drawable.w23, R.drawable.w26,
			R.drawable.w27 };

	int forecastIndex = 0;
	/**
	 * Created on the constructing thread, so the posted refresh task runs on that thread's looper.
	 */
	Handler handler = new Handler();

	/**
	 * Entries read by position in showForecast; the CollectionInfo overload clears it, the JSON
	 * overload only appends.
	 */
	ArrayList forecasts = new ArrayList();
	String[] dayLabels = { "今 ", "明 ", "后 " };

	public WeatherView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initViews();
	}

	public WeatherView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {

		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.weather_layout, this, true);
		temperatureIconText = (TextView) rootView
				.findViewById(R.id.weather_temperature_icon);// 温度符号
		weatherIcon = (ImageView) rootView.findViewById(R.id.weather_icon);// 天气的图标
		cityText = (TextView) rootView.findViewById(R.id.city);// 城市名
		cityText.setTypeface(Typeface.create("DroidSansFallback",
				Typeface.NORMAL));
		dayText = (TextView) rootView.findViewById(R.id.day);

		dayText.setTypeface(Typeface.create("DroidSansFallback",
				Typeface.NORMAL));
		pmText = (TextView) rootView.findViewById(R.id.pm);
		temperatureText = (TextView) rootView.findViewById(R.id.temperature);
		TypefaceHelper.applyRobotoLight(getContext(), temperatureText);
		TypefaceHelper.applyRobotoLight(getContext(), temperatureIconText);

		// Stays hidden until setWeather(CollectionInfo) shows it.
		setVisibility(View.GONE);
	}

	// 轮播显示天气(current_level == 1)或空气质量(current_level == 2)
	final void showForecast(int[] weather_random, int M_flag, boolean isWeather,
			int current_level) {
		if (1 == NavController.getCurrentLevel()) {
			// Levels other than 1 and 2 change no content but still run the fade below.
			if (current_level == 1) {
				// An index past the entries returns before any animation starts.
				if (M_flag >= forecasts.size()) {
					return;
				}
				int index = ((WeatherEntry) forecasts.get(M_flag)).index;
				// Codes past the 28-entry table fall back to its last drawable: code 40 shows
				// entry 27.
				if (index >= weatherIconRes.length) {
					index = weatherIconRes.length - 1;
				}

				weatherIcon.setImageResource(weatherIconRes[index]);
				weatherIcon.setVisibility(View.VISIBLE);
				temperatureIconText.setVisibility(View.VISIBLE);// 温度符号
				cityText.setText(this.cityName);
				temperatureText.setText(((WeatherEntry) forecasts.get(M_flag)).name);
				pmText.setVisibility(View.GONE);
				temperatureText.setVisibility(View.VISIBLE);

				dayText.setText(((WeatherEntry) forecasts.get(M_flag)).description);
				temperatureIconText.setVisibility(View.VISIBLE);// 温度符号
			} else if (current_level == 2) {
				// 填充PM2.5

				dayText.setText(this.currentWeather.name);
				// This branch reads currentWeather, which only setWeather(CountedLink) assigns, so
				// that call must come first.
				pmText.setVisibility(View.VISIBLE);// PM显示
				temperatureIconText.setVisibility(View.GONE);// 温度符号
				pmText.setText(String.valueOf(this.currentWeather.count));
				// Keeps the parsed RGB and masks alpha by 0x66: "#FF0000" becomes 0x66FF0000.
				pmText.setBackgroundColor(0x66ffffff & Color
						.parseColor(this.currentWeather.url));
				temperatureText.setText("");
				weatherIcon.setVisibility(View.GONE);

				temperatureIconText.setVisibility(View.GONE);// 温度符号
			}

			// Fades in over 500 ms to alpha 0.4; the fade-out waits 500 + switchInterval, 5500 ms
			// by default, then takes 1000 ms to reach 0.
			ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "alpha",
					new float[] { 0.0f, 0.4f });
			fadeIn.setDuration(500);
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha",
					new float[] { 0.4f, 0f });
			fadeOut.setStartDelay(500 + switchInterval);
			fadeOut.setDuration(1000);
			// 依次播放淡入、淡出动画
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(fadeIn, fadeOut);
			animatorSet.addListener(new WeatherAnimatorListener(this,
					M_flag,
					current_level, weather_random, isWeather));
			animatorSet.start();
		}
	}

	/**
	 * Ensures WeatherRefreshTask is posted at most once per view.
	 */
	boolean posted = false;

	public void setWeather(CountedLink countedLink)
	{
		// A null record is ignored and the previous one kept.
		if (countedLink != null) {
			this.currentWeather = countedLink;
		}
	}

	public void setWeather(CollectionInfo message) {

		if (message != null) {
			// City text is the title with "." appended: title X becomes "X.".
			cityName = new StringBuilder(String.valueOf(message.title)).append(".").toString();

			forecasts.clear();
			for (int i = 0; i < message.items.size(); i++) {
				WeatherEntry day = new WeatherEntry(this);
				MenuItem item = (MenuItem) message.items.get(i);
				// 取℃之前的温度数字
				int index = item.name.indexOf("℃");
				// Keeps the text before "℃": "23℃" gives "23", while a missing sign or one at
				// position 0 gives an empty name.
				if (index < 1)
				{
					day.name = "";
				} else {
					day.name = item.name.substring(0, index);
				}
				// Labels come by position, so a fourth item would index past the three-entry
				// dayLabels.
				day.description = dayLabels[i];
				day.index = item.type;
				forecasts.add(day);
			}

			// 放显视图
			setVisibility(View.VISIBLE);
			// 三天数据齐全时只启动一次轮播
			if (forecasts.size() == 3 && !posted) {
				handler.post(new WeatherRefreshTask(this));
				posted = true;
			}
		}

	}

	public void setWeather(String weatherString) {
		if (weatherString != null) {
			try {
				JSONObject weatherInfo = new JSONObject(weatherString)
						.getJSONObject("weatherinfo");// 先获取"weatherinfo"节点的数据
				// Unlike the CollectionInfo path, the city gets no ".", and no description,
				// visibility or refresh post is set.
				cityName = weatherInfo.getString("city");
				WeatherEntry today = new WeatherEntry(this);
				today.name = "今 " + weatherInfo.getString("temp1");

				today.index = weatherInfo.getInt("img1");
				forecasts.add(today);

				WeatherEntry tomorrow = new WeatherEntry(this);
				tomorrow.name = "明  " + weatherInfo.getString("temp2");

				tomorrow.index = weatherInfo.getInt("img2");
				forecasts.add(tomorrow);

				WeatherEntry day = new WeatherEntry(this);
				day.name = "后 " + weatherInfo.getString("temp3");

				day.index = weatherInfo.getInt("img3");
				forecasts.add(day);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
