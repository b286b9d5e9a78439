/*
 * Inflates the theme_ad_line layout into itself and keeps references to its icon, title, subtitle
 * and image views. Callers fill the text from an AdInfo through the two setters and load images
 * into the views returned by the getters.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrotia.golauncher.R;
import com.evrotia.golauncher.ad.data.AdInfo;

/**
 * 每一行ad的view
 */
public class ThemeAdLineView extends LinearLayout {
    private ImageView icon;
    private ImageView actionIcon;
    private TextView titleView;
    private TextView subtitleView;
	private ImageView arrowIcon;

    public ThemeAdLineView(Context context) {
        super(context);
        initView();
    }

    public ThemeAdLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors run this. Inflating with this view as the root attaches the layout's
     * children directly to this LinearLayout, so the findViewById lookups then find them.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.theme_ad_line, this);
        icon = findViewById(R.id.ad_icon);
        titleView = findViewById(R.id.ad_title);
        subtitleView = findViewById(R.id.ad_subtitle);
        actionIcon = findViewById(R.id.ad_action);
		arrowIcon = findViewById(R.id.ad_arrow);
    }

    /**
     * adInfo must be non-null; the title shows exactly what getTitle returns.
     */
    public void setTitle(AdInfo adInfo) {
        titleView.setText(adInfo.getTitle());
   }

    public void setSubtitle(AdInfo adInfo) {
        subtitleView.setText(adInfo.getSubtitle());
    }

    public ImageView getIcon() {
        return icon;
    }

    /**
     * Returns the view looked up with R.id.ad_arrow.
     */
    public ImageView getActionIcon() {
        return arrowIcon;
    }
}
