/*
 * Shows one episode as a fixed-size list row. setData takes an ItemMeta, loads its icon, shows a
 * date-formatted label plus the name, and asks AppConfig whether the entry id has a local record.
 * That answer is kept in hasPlayRecord. setHasPlayRecord uses it to pick the watched or normal
 * background and text colors, and setState reads it again when the row leaves state 1. State 1 is
 * the focused look and any other value restores the unfocused one.
 */
package com.quadarix.baseCtrl.episode;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.ItemMeta;
import com.dralavan.moa.R;

public class EpisodeItemView extends AbsoluteLayout implements ListItem {
    private ImageLoadView icon;
    private TextView episodeLabel;
    private int itemType;
    private ScrollingTextView titleView;
    private ImageView background;
    private ImageView playingMark;

    /**
     * Set by setData and read by setState so that a watched row keeps its watched colors after
     * losing focus.
     */
    boolean hasPlayRecord = false;

    public EpisodeItemView(Context context) {
        super(context);
        this.initViews();
    }

    private String formatDate(String date) {
        // Splits by position only and checks no digits: "12345678" becomes "1234-56-78". Null or
        // any other length is returned unchanged.
        if (date != null && date.length() == 8) {
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            StringBuilder sb = new StringBuilder();
            sb.append(year).append("-").append(month).append("-").append(day);
            date = new String(sb);
        }
        return date;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.episode_item_view, this);
        this.icon = (ImageLoadView) this.findViewById(R.id.icon);
        this.playingMark = (ImageView) this.findViewById(R.id.playing);
        this.background = (ImageView) this.findViewById(R.id.bg);
        this.episodeLabel = (TextView) this.findViewById(R.id.episode);
        this.titleView = (ScrollingTextView) this.findViewById(R.id.title);
    }

    @Override
    public int getExtraInfo() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored for the final size, but super still measures the
        // children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A fixed 641 by 70 design-unit size, scaled by the same factor on both axes.
        int width = ViewScaler.scaleUniform(641);
        int height = ViewScaler.scaleUniform(70);
        setMeasuredDimension(width, height);
    }

    @Override
    public void setData(Object data) {
        ItemMeta entry = (ItemMeta) data;
        // Cleared before the null check. With a null entry the flag is false, while the views keep
        // their earlier content and colors.
        hasPlayRecord = false;

        if (entry != null) {
            hasPlayRecord = AppConfig.getInstance().hasLocalEntry(entry.id);
            setHasPlayRecord(hasPlayRecord);
            int res = CommonUtil.getDefaultBgIconResId();

            this.icon.loadImage(entry.icon, res);

            // A null description reaches the builder as null, which appends "null". A label
            // therefore reads like "1234-56-78:".
            String s = formatDate(entry.description);
            StringBuilder sb = new StringBuilder();
            sb.append(s).append(":");
            this.episodeLabel.setText(sb.toString());
            this.titleView.setText(entry.name);
        }
    }

    public void setHasPlayRecord(boolean bl) {
        if (bl) {
            this.background.setImageResource(R.drawable.select_episode_item_yikan);
            this.titleView.setTextColor(this.getResources().getColor(R.color.detail_section_15));
            this.episodeLabel.setTextColor(this.getResources().getColor(R.color.detail_section_15));
        } else {
            this.background.setImageResource(R.drawable.select_episode_item_normal);
            this.titleView.setTextColor(this.getResources().getColor(R.color.detail_section_70));
            this.episodeLabel.setTextColor(this.getResources().getColor(R.color.detail_section_70));
        }
    }

    @Override
    public void setState(int state) {
        if (state == 1) {
            // State 1 gives both texts the focus color and puts the title view into its focused
            // mode.
            this.episodeLabel.setTextColor(this.getContext().getResources().getColor(R.color.detail_button_focus));
            this.titleView.setTextColor(this.getContext().getResources().getColor(R.color.detail_button_focus));
            this.titleView.setFocus(true);
        } else {
            if (hasPlayRecord) {
                // Restores exactly what setHasPlayRecord(true) sets.
                this.background.setImageResource(R.drawable.select_episode_item_yikan);
                this.titleView.setTextColor(this.getResources().getColor(R.color.detail_section_15));
                this.episodeLabel.setTextColor(this.getResources().getColor(R.color.detail_section_15));
            } else {
                // Unwatched rows take detail_button_normal here rather than the detail_section_70
                // of setHasPlayRecord(false), and their background is left as it is.
                this.episodeLabel.setTextColor(this.getContext().getResources().getColor(R.color.detail_button_normal));
                this.titleView.setTextColor(this.getContext().getResources().getColor(R.color.detail_button_normal));
            }
            this.titleView.setFocus(false);
        }
    }

    @Override
    public void setType(int type) {
        this.itemType = type;
    }

}
