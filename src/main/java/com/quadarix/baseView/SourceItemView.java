/*
 * Row view for a source list that inflates its layout and exposes the order label, speed text,
 * progress bar, icon and arrow to package code. setItem fills the order label and the icon.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavan.moa.R;

public class SourceItemView extends RelativeLayout {
	TextView orderText;
	TextView speedText;
	ProgressBar progressBar;
	ImageView iconView;
	ImageView arrowView;
	private Context context = null;

	public SourceItemView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.source_item, this, true);

		orderText = (TextView) findViewById(R.id.source_item_order);
		speedText = (TextView) findViewById(R.id.source_item_speed);
		iconView = (ImageView) findViewById(R.id.source_item_img);
		arrowView = (ImageView) findViewById(R.id.source_item_arrow);

		progressBar = (ProgressBar) findViewById(R.id.source_item_progressbar);

	}

	/**
	 * Ids below 10 get two leading spaces so one- and two-digit labels line up: 3 gives "  3." and
	 * 12 gives "12.". Negative ids also take the padded form.
	 */
	public void setItem(int id, int iconResId) {

		if (id < 10) {
			orderText.setText("  " + id + ".");
		} else {
			orderText.setText(id + ".");
		}
		iconView.setImageResource(iconResId);
	}
}
