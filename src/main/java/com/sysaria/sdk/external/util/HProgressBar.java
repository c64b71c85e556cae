/*
 * Draws a horizontal download progress bar as a custom view: an outlined rounded bar, a fill
 * proportional to currentSize over totalSize, a "current/total" size label at the bottom left and
 * a percentage at the bottom right. initView sets sizes, colors and paints from display metrics
 * along with a preferred width and height. onMeasure adjusts those two fields to the parent's
 * constraints, and onDraw reads them together with the two size fields on every draw.
 */
package com.sysaria.sdk.external.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.sysaria.sdk.utils.FileUtils;

import java.util.Locale;

public class HProgressBar extends View {
	/**
	 * 宽度
	 */
	private int width;

	/**
	 * 进度条高度
	 */
	private int barHeight;

	/**
	 * 进度颜色
	 */
	private int progressColor;

	/**
	 * 进度条和字体边框宽度
	 */
	private int strokeWidth;

	/**
	 * 辅助变量，绘制progressBar边框
	 */
	private Paint borderPaint;

	/**
	 * 字体高度
	 */
	private int textHeight;

	/**
	 * 字体大小
	 */
	private int textSize;

	/**
	 * 字体颜色
	 */
	private int textColor;

	/**
	 * 字体Paint
	 */
	private Paint textPaint;

	/**
	 * 控件高度
	 */
	private int height;

	/**
	 * 下载的文件大小
	 */
	private long currentSize;

	/**
	 *总大小
	 */
	private long totalSize;

	private Paint progressPaint;

	/**
	 * Used when inflated from XML; passes defStyleAttr 0.
	 */
	public HProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView();
	}

	private void initView() {
		// 获得宽度
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// The preferred width starts as the full screen width; onMeasure may replace it.
		width = displayMetrics.widthPixels;

		barHeight = dpToPx(10);
		progressColor = Color.parseColor("#FF7928");
		strokeWidth = dpToPx(1);

		textSize = spToPx(14);
		textColor = Color.parseColor("#444444");

		// 设置字体画笔
		textPaint = new Paint();
		// The paint is set up before measuring because getTextHeight uses its text size; the
		// sample label's height plus the 10dp bar and a 5dp gap becomes the preferred height.
		textPaint.setColor(textColor);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setTextSize(textSize);

		// 获得字体高度
		textHeight = getTextHeight(textPaint, "00.00MB/00.00MB");
		// 获得字体宽度
		getTextWidth(textPaint, "00.00MB/00.00MB");

		// 设置高度
		height = barHeight + dpToPx(5) + textHeight;

		// 设置进度画笔
		progressPaint = new Paint();
		progressPaint.setColor(progressColor);
		progressPaint.setAntiAlias(false);
		progressPaint.setStyle(Paint.Style.FILL);

		borderPaint = new Paint();
		borderPaint.setColor(progressColor);
		borderPaint.setAntiAlias(false);
		borderPaint.setStrokeWidth(strokeWidth);
		borderPaint.setStyle(Paint.Style.STROKE); // 不填充
	}

	/**
	 * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
	 */
	private int dpToPx(float dp) {
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
	
	/**
	 * Uses scaledDensity so text follows the user's font scale: 14sp at 3.0 gives 42px.
	 */
	private int spToPx(float sp){
		return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity+0.5f);
	}

	private int getTextWidth(Paint paint, String str) {
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.width();
	}

	/**
	 * Measures the glyph bounds of the given string, not the font's full ascent and descent.
	 */
	private int getTextHeight(Paint paint, String str) {
		Rect rect = new Rect();
		paint.getTextBounds(str, 0, str.length(), rect);
		return rect.height();
	}


	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制边框
		RectF rectFBorder = new RectF();
		// Insets the outline by strokeWidth on each side so the stroke stays inside the bar area.
		rectFBorder.left = strokeWidth;
		rectFBorder.right = width - strokeWidth;
		rectFBorder.top = strokeWidth;
		rectFBorder.bottom = barHeight - strokeWidth;
		float round = dpToPx(2);
		canvas.drawRoundRect(rectFBorder, round, round, borderPaint);

		// 绘制进度条
		RectF rectF = new RectF();
		rectF.left = strokeWidth;
		// Scales the fill's right edge by currentSize/totalSize: width 1000, current 25, total 100
		// gives 250 minus strokeWidth. With totalSize 0 the fill has zero width and no division
		// happens.
		if (totalSize != 0) {
			float right = (float) currentSize * width / totalSize;
			rectF.right = right - strokeWidth;
		} else {
			rectF.right = strokeWidth;
		}
		rectF.top = strokeWidth;
		rectF.bottom = barHeight - strokeWidth;
		canvas.drawRoundRect(rectF, round, round, progressPaint);

		// 绘制文字
		String lhs = FileUtils.FormatFileSizeSuffix(currentSize);
		String rhs = FileUtils.FormatFileSizeSuffix(totalSize);
		String str = lhs + "/" + rhs;
		// x 轴坐标
		int x = 0;
		// y轴坐标
		int y = height - strokeWidth;
		// 绘制文字左侧部分
		canvas.drawText(str, x, y, textPaint);

		// 绘制文字右侧部分
		String value = "00.00%";
		// Two decimals in the default locale: 25 of 100 gives "25.00%"; with totalSize 0 the
		// placeholder stays.
		if (totalSize != 0) {
			value = String.format(Locale.getDefault(), "%.2f",
					(float) currentSize / totalSize * 100)
					+ "%";
		}
		// Right-aligns the percentage by its measured width, keeping strokeWidth from the edge.
		x = width - getTextWidth(textPaint, value) - strokeWidth;
		canvas.drawText(value, x, y, textPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// EXACTLY takes the parent's size, AT_MOST caps the stored preferred size, and UNSPECIFIED
		// keeps it. The fields are overwritten, so onDraw uses the measured size, and a later
		// AT_MOST pass can only keep or shrink it.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}

		setMeasuredDimension(width, height);
	}

}
