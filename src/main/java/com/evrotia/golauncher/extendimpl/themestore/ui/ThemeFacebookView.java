/*
 * Wraps a single ThemeAdLineView with a bottom margin and keeps per-item state next to it: an
 * AdInfo, a position that starts at -1, and an expanded flag. The state is only stored here, and
 * callers fill the inner view through getAdLineView.
 */
package com.evrotia.golauncher.extendimpl.themestore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrotia.golauncher.ad.data.AdInfo;
import com.evrotia.golauncher.extendimpl.themestore.util.DimenUtils;

/**
 * 对{@link ThemeAdLineView}封装
 */
public class ThemeFacebookView extends LinearLayout {
    private ThemeAdLineView adLineView;

	private AdInfo adInfo;
	/**
	 * -1 means no position has been assigned yet.
	 */
	private int position = -1;
	private boolean expanded = false;

    public ThemeFacebookView(Context context) {
        super(context);
        initView();
    }

    public ThemeFacebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The inner view fills the width and wraps its height; its bottom margin is the pixel
        // value that DimenUtils.dpToPx(5.0F) returns.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        adLineView = new ThemeAdLineView(getContext());
        layoutParams.bottomMargin = DimenUtils.dpToPx(5.0F);
        addView(adLineView, layoutParams);
    }

    /**
     * Callers set the title, subtitle and images on this inner view.
     */
    public ThemeAdLineView getAdLineView() {
        return adLineView;
    }

	public void setPosition(int position) {
		this.position = position;
    }

	public int getPosition() {
		return position;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}
}
