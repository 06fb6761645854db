/*
 * Builds the refresh header as a FrameLayout holding a label, an arrow and a progress bar, plus
 * two 150 ms rotations that flip the arrow. A controller switches states by calling showPullState,
 * showReleaseState, showRefreshingState and resetState. Each of these sets the label from the
 * stored strings, and only the refreshing and reset calls swap the arrow and progress bar
 * visibility.
 */
package com.pelvefen.masti.ui.view.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvefen.masti.R;

/**
 *
 * <br>类说明：拉动刷新头部组件
 *
 */
public class PullHeaderLayout extends FrameLayout {
	/**
	 * 箭头
	 */
	private final ImageView arrowImage;
	/**
	 * 进度条
	 */
	private final ProgressBar progressBar;

	/**
	 * 向上翻转动画
	 */
	private final Animation rotateUpAnimation;

	/**
	 * 向下翻转动画
	 */
	private final Animation rotateDownAnimation;

	/**
	 * 显示文本
	 */
	private final TextView textView;

	/**
	 * 文本
	 */
	private String releaseLabel;

	private String pullLabel;

	private String refreshingLabel;

	public PullHeaderLayout(Context context, String releaseLabel, String pullLabel, String refreshingLabel) {
		super(context);

		// Inflating with this as root attaches the layout and returns this FrameLayout, so the
		// lookups below search the newly added children.
		ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.o000OoOO, this);
		textView = (TextView) header.findViewById(R.id.o0OO0o0);
		arrowImage = (ImageView) header.findViewById(R.id.o0OO0Ooo);
		progressBar = (ProgressBar) header.findViewById(R.id.o0OO0o00);

		final LinearInterpolator interpolator = new LinearInterpolator();
		// Turns the arrow from 0 to -180 degrees about its own centre; fillAfter holds the flipped
		// pose after the run, and rotateDownAnimation turns it back from -180 to 0.
		rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(interpolator);
		rotateUpAnimation.setDuration(150);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(interpolator);
		rotateDownAnimation.setDuration(150);
		rotateDownAnimation.setFillAfter(true);

		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;

		// 设置箭头图片
		arrowImage.setImageResource(R.drawable.o0000Oo0);
	}

	/**
	 * 拉动状态
	 */
	public void showPullState() {
		textView.setText(pullLabel);
		// Clearing first drops any half-finished flip so the new rotation starts from its own
		// first frame.
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDownAnimation);
	}

	/**
	 * 刷新状态
	 */
	public void showRefreshingState() {
		textView.setText(refreshingLabel);
		arrowImage.clearAnimation();
		// The arrow is hidden while refreshing and the progress bar takes its place until
		// resetState swaps them back.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 释放刷新
	 */
	public void showReleaseState() {
		textView.setText(releaseLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUpAnimation);
	}

	/**
	 * 重置头部组件状态
	 */
	public void resetState(){
		// No rotation is started or cleared here; after showRefreshingState the arrow comes back
		// unrotated, because that call cleared its animation.
		textView.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The label setters only store the text; it reaches the screen on the next show or reset call
	 * that reads that label.
	 */
	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	/**
	 * 设置文本颜色
	 */
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

}
