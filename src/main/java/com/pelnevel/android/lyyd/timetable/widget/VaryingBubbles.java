/*
 * Lays out text bubbles from an adapter in parts of nine along a horizontal scroll strip, with
 * five undecorated small circles per part, then reveals them with animations. onMeasure turns the
 * strip's height into bubble diameters and a part width. setAdapter rebuilds every bubble from
 * those sizes and puts the first nine items in the middle part. It then posts a delayed runnable
 * that scrolls to that part and animates the bubbles in. onSizeChanged calls setAdapter again when
 * the height changes, and clicks on bubbles with text report their adapter position.
 */
package com.pelnevel.android.lyyd.timetable.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.timetable.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 以分块方式水平排列气泡的视图
 * 每一块包含九个显示文字的气泡和五个装饰用的小气泡
 */

public class VaryingBubbles extends HorizontalScrollView implements OnClickListener {

	// 分块之后每一块中气泡的数量
	private final int VALID_BUBBLE_COUNT_A_PART = 9;

	// 辅助气泡的数量
	private final int INVALID_BUBBLE_COUNT_A_PART = 5;

	// 每一块的水平宽度
	private int partWidth;

	// 总的块的数量
	private int partCount;

	// 指定适配器
	private BubbleAdapter adapter;

	// 存储所有气泡View对象的集合，无论是否有效都会存储到该集合中
	private List<View> bubbleViewList = new ArrayList<View>();

	// 所有气泡的外围容器
	private ViewGroup mBubblesContainer;

	// 大尺寸气泡的直径
	private int largeSizeBubbleDiameter;

	// 中大尺寸气泡的直径
	private int mediumSizeBubbleDiameter;

	// 小尺寸气泡的直径
	private int smallSizeBubbleDiameter;

	// 极小尺寸气泡的直径
	private int miniSizeBubbleDiameter;

	// 几乎极小尺寸气泡的直径
	private int superMiniSizeBubbleDiameter;

	// center part's pos
	private int centerPartPos = 0;

	// 气泡点击事件监听器
	private OnBubbleClickListener mOnBubbleClickListener;

	// 气泡点击事件接口
	public interface OnBubbleClickListener {
		/**
		 * pos is the adapter position stored in the bubble's tag; only bubbles that show adapter
		 * text have a click listener, so filler circles never reach this callback.
		 */
		public abstract void onBubbleClick(View v, int pos);
	}

	// 设置气泡点击事件监听器
	public void setOnBubbleClickListener(OnBubbleClickListener listener) {
		this.mOnBubbleClickListener = listener;
	}

	/**
	 * Bound to the looper of the constructing thread; it runs both the deferred rebuild from
	 * onSizeChanged and the delayed reveal from setAdapter.
	 */
	private Handler handler = new Handler();

	public VaryingBubbles(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBubblesContainer = new FrameLayout(getContext());
		// The single FrameLayout child holds every bubble and places each one by its left and top
		// margins, so bubbles may overlap; setAdapter later replaces this wrap-content width with
		// an exact partCount times partWidth.
		addView(mBubblesContainer, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Diameters are recalculated on every measure pass, but bubbles already built keep their old
	 * layout params until setAdapter runs again.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		// 以整个气泡容器的高度为基准，计算每一块的宽度，以及每个气泡的直径
		float unit = mBubblesContainer.getMeasuredHeight() / 10;
		// The container height is divided by 10 in integer arithmetic before it becomes a float,
		// so the fraction is lost. For a height of 500: unit 50, large 175, medium 140, small 125,
		// mini 96, superMini 53, partWidth 490. setAdapter reads these sizes, and onSizeChanged
		// places the bubbles again when the height changes (also from 0, before the first measure).
		largeSizeBubbleDiameter = (int) (unit * 3.5);
		mediumSizeBubbleDiameter = (int) (unit * 2.8);
		smallSizeBubbleDiameter = (int) (unit * 2.5);
		miniSizeBubbleDiameter = (int) (smallSizeBubbleDiameter / 1.3);
		superMiniSizeBubbleDiameter = (int) (miniSizeBubbleDiameter / 1.8);
		partWidth = (int) (largeSizeBubbleDiameter * 2.8);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 高度变化后按新的尺寸重新放置气泡
		if (h != oldh && adapter != null) {
			// The rebuild is posted rather than run here, so views are removed and added after the
			// current layout pass finishes.
			handler.post(new Runnable() {
				@Override
				public void run() {
					setAdapter(adapter);
				}
			});
		}
	}

	// 设置适配器
	public void setAdapter(BubbleAdapter adapter) {
		// A reveal still pending from an earlier call would index into the list being rebuilt, so
		// it is cancelled first.
		handler.removeCallbacks(showBubblesRunnable);
		this.adapter = adapter;

		// 释放资源
		for (View bubbleView : bubbleViewList) {
			// Running animations are stopped before the views are dropped from the container.
			bubbleView.clearAnimation();
		}
		mBubblesContainer.removeAllViews();
		bubbleViewList.clear();

		// With no adapter or no items the strip stays empty and no reveal is posted, so the
		// runnable only ever runs when at least one full part of 14 views exists.
		if (adapter == null || adapter.getCount() <= 0) {
			return;
		}

		// 气泡间间隔
		int verticalBubbleSpace = com.pelnevel.android.lyyd.report.baselibrary.framework.util.DensityUtils
				.dp2px(getContext(), 4);
		// Ceiling division: 20 items give 20 / 9 = 2 plus 1 for the remainder, so 3 parts; with a
		// part width of 490 the container becomes 1470 wide.
		partCount = adapter.getCount() / VALID_BUBBLE_COUNT_A_PART
				+ (adapter.getCount() % VALID_BUBBLE_COUNT_A_PART == 0 ? 0 : 1);
		mBubblesContainer.setLayoutParams(new LayoutParams(partCount
				* partWidth, LayoutParams.FILL_PARENT));

		// 计算内间距
		int paddingLength = com.pelnevel.android.lyyd.report.baselibrary.framework.util.DensityUtils
				.dp2px(getContext(), 6);

		// 计算中间块的位置
		centerPartPos = partCount % 2 == 0 ? partCount / 2 - 1 : partCount / 2;

		/**
		 * 将气泡逐一放到容器中
		 */
		// 气泡在块中对应的布局位置
		int slot;
		// Parts are numbered by fill order (part 0 holds items 0 to 8), while partPos is the
		// column where the part is drawn. The middle column is the exact centre for an odd count,
		// or the left of the two centre columns for an even one.
		for (int part = 0; part < partCount; part++) {
			int partPos;

			// Fill order alternates outward from the centre, right side first: with 4 parts the
			// centre is 1, so parts 0, 1, 2 and 3 land in columns 1, 2, 0 and 3.
			if (part % 2 == 0) {
				partPos = centerPartPos - part / 2;
			} else {
				partPos = centerPartPos + part / 2 + 1;
			}

			for (int i = 0; i < VALID_BUBBLE_COUNT_A_PART; i++) {
				// 新建一个气泡View
				TextView bubbleView = new TextView(this.getContext());
				// 将所有气泡初始设置为不可见
				bubbleView.setVisibility(INVISIBLE);
				// 气泡参数
				LayoutParams bubbleParams = null;

				// 计算需要显示的气泡位置
				if (part == 0) {
					// In the centre part the items spread from the middle slot outward: i = 0 to 8
					// take slots 4, 5, 3, 6, 2, 7, 1, 8, 0. Other parts use slots in order,
					// reversed when the part number is odd.
					slot = i % 2 == 0 ? VALID_BUBBLE_COUNT_A_PART / 2 - i
							/ 2 : VALID_BUBBLE_COUNT_A_PART / 2 + i / 2 + 1;
				} else {
					slot = part % 2 == 1 ? VALID_BUBBLE_COUNT_A_PART - i
							- 1 : i;
				}

				// Each slot's left margin is measured back from the part's right edge at (partPos
				// + 1) * partWidth. This keeps the same nine-slot pattern in every column, shifted
				// by whole part widths.
				switch (slot) {
				case 0:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(largeSizeBubbleDiameter,
							largeSizeBubbleDiameter);
					bubbleParams.setMargins((partPos + 1) * partWidth
							- largeSizeBubbleDiameter, verticalBubbleSpace, 0,
							0);

					break;
				case 1:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(smallSizeBubbleDiameter,
							smallSizeBubbleDiameter);
					bubbleParams.setMargins((int) ((partPos + 1) * partWidth
							- smallSizeBubbleDiameter - 2.5
							* verticalBubbleSpace), largeSizeBubbleDiameter, 0,
							0);
					break;
				case 2:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(largeSizeBubbleDiameter,
							largeSizeBubbleDiameter);
					bubbleParams
							.setMargins((partPos + 1) * partWidth
									- largeSizeBubbleDiameter - 3
									* verticalBubbleSpace,
									largeSizeBubbleDiameter
											+ smallSizeBubbleDiameter, 0, 0);
					break;
				case 3:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(smallSizeBubbleDiameter,
							smallSizeBubbleDiameter);
					bubbleParams.setMargins((partPos + 1) * partWidth
							- largeSizeBubbleDiameter
							- smallSizeBubbleDiameter + 2 * verticalBubbleSpace,
							verticalBubbleSpace / 3, 0, 0);
					break;
				case 4:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(smallSizeBubbleDiameter,
							smallSizeBubbleDiameter);
					bubbleParams.setMargins((int) ((partPos + 1) * partWidth
							- smallSizeBubbleDiameter * 2 - 1.5
							* verticalBubbleSpace), (int) (largeSizeBubbleDiameter + 0.3 * smallSizeBubbleDiameter), 0, 0);
					break;
				case 5:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(largeSizeBubbleDiameter,
							largeSizeBubbleDiameter);
					bubbleParams
							.setMargins((partPos + 1) * partWidth
									- smallSizeBubbleDiameter * 2
									+ 2 * verticalBubbleSpace
									- largeSizeBubbleDiameter,
									smallSizeBubbleDiameter
											+ verticalBubbleSpace, 0, 0);
					break;
				case 6:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(mediumSizeBubbleDiameter,
							mediumSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(int) ((partPos + 1)
											* partWidth
											- smallSizeBubbleDiameter
											* 2
											- mediumSizeBubbleDiameter
											* 0.75),
									smallSizeBubbleDiameter
											+ verticalBubbleSpace
											+ largeSizeBubbleDiameter, 0, 0);
					break;
				case 7:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(mediumSizeBubbleDiameter,
							mediumSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(int) ((partPos + 1) * partWidth
											- smallSizeBubbleDiameter * 2 - mediumSizeBubbleDiameter * 1.75),
									(int) (largeSizeBubbleDiameter * 1.5), 0, 0);
					break;
				case 8:
					// 创建气泡布局参数
					bubbleParams = new LayoutParams(mediumSizeBubbleDiameter,
							mediumSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(partPos + 1)
											* partWidth
											- largeSizeBubbleDiameter
											- smallSizeBubbleDiameter + 2
											* verticalBubbleSpace
											- superMiniSizeBubbleDiameter
											- mediumSizeBubbleDiameter,
									2 * verticalBubbleSpace, 0, 0);
					break;
				default:
					bubbleParams = new LayoutParams(smallSizeBubbleDiameter,
							smallSizeBubbleDiameter);
					break;
				}

				bubbleView.setLayoutParams(bubbleParams);

				// 向容器中添加该气泡
				mBubblesContainer.addView(bubbleView);
				bubbleViewList.add(bubbleView);

				// 气泡的位置
				int bubblePosition = part * VALID_BUBBLE_COUNT_A_PART + i;
				// 如果该气泡的位置超过了气泡总数，则不显示文字
				if (bubblePosition >= adapter.getCount()) {
					// Positions past the item count still get a visible circle to complete the
					// part, but no text, tag or listener.
					bubbleView
							.setBackgroundResource(R.drawable.blue_circle_with_shadow);
					continue;
				}

				// 获取气泡的文字
				String message = adapter.getText(bubblePosition);
				bubbleView.setPadding(paddingLength, paddingLength,
						paddingLength, paddingLength);
				bubbleView.setText(message);
				bubbleView.setGravity(Gravity.CENTER);
				bubbleView.setLines(2);
				bubbleView
						.setBackgroundResource(R.drawable.blue_circle_with_shadow);
				bubbleView.setEllipsize(TextUtils.TruncateAt.END);
				bubbleView.setTextColor(getContext().getResources().getColor(
						android.R.color.white));
				// The tag carries the adapter position that onClick reads back as an Integer.
				bubbleView.setTag(bubblePosition);
				bubbleView.setOnClickListener(this);

			}

			// 添加五个极小的气泡
			for (int i = 0; i < INVALID_BUBBLE_COUNT_A_PART; i++) {
				// 新建一个气泡View
				View bubbleView = new View(this.getContext());
				// 将所有气泡初始设置为不可见
				bubbleView.setVisibility(INVISIBLE);
				// 气泡参数
				LayoutParams bubbleParams = null;

				// 计算需要显示的气泡位置
				switch (i) {
				// The five small circles take no text or clicks; their margins use the same
				// right-edge reference as the text bubbles, so they follow each part's pattern.
				case 0:
					bubbleParams = new LayoutParams(miniSizeBubbleDiameter,
							miniSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(partPos + 1) * partWidth
											- largeSizeBubbleDiameter
											- miniSizeBubbleDiameter + 4
											* paddingLength,
									smallSizeBubbleDiameter, 0, 0);
					break;
				case 1:
					bubbleParams = new LayoutParams(miniSizeBubbleDiameter,
							miniSizeBubbleDiameter);
					bubbleParams
							.setMargins((partPos + 1)
									* partWidth
									- smallSizeBubbleDiameter
									* 2
									+ 2
									* verticalBubbleSpace
									- largeSizeBubbleDiameter
									- miniSizeBubbleDiameter,
									mediumSizeBubbleDiameter + 2
											* verticalBubbleSpace, 0, 0);
					break;
				case 2:
					bubbleParams = new LayoutParams(miniSizeBubbleDiameter,
							miniSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(int) ((partPos + 1) * partWidth
											- smallSizeBubbleDiameter * 2
											- mediumSizeBubbleDiameter * 0.75
											- miniSizeBubbleDiameter + 2
											* verticalBubbleSpace),
									mediumSizeBubbleDiameter
											+ (int) (largeSizeBubbleDiameter * 1.5),
									0, 0);
					break;
				case 3:
					bubbleParams = new LayoutParams(
							superMiniSizeBubbleDiameter,
							superMiniSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(int) ((partPos + 1)
											* partWidth
											- smallSizeBubbleDiameter * 2
											- mediumSizeBubbleDiameter * 0.75
											- miniSizeBubbleDiameter - superMiniSizeBubbleDiameter),
									mediumSizeBubbleDiameter
											+ (int) (largeSizeBubbleDiameter * 1.5),
									0, 0);
					break;
				case 4:
					bubbleParams = new LayoutParams(
							superMiniSizeBubbleDiameter,
							superMiniSizeBubbleDiameter);
					bubbleParams
							.setMargins(
									(partPos + 1) * partWidth
											- largeSizeBubbleDiameter
											- smallSizeBubbleDiameter + 2
											* verticalBubbleSpace
											- superMiniSizeBubbleDiameter,
									(int) (3 * verticalBubbleSpace + 0.5 * miniSizeBubbleDiameter),
									0, 0);
					break;
				default:
					bubbleParams = new LayoutParams(miniSizeBubbleDiameter,
							miniSizeBubbleDiameter);
					break;
				}

				bubbleView.setLayoutParams(bubbleParams);
				bubbleView
						.setBackgroundResource(R.drawable.blue_circle_with_shadow);

				// 向容器中添加该气泡
				mBubblesContainer.addView(bubbleView);
				// Each part adds nine text bubbles and then five small circles. So list indices 0
				// to 8 are the centre part's bubbles, 9 to 13 its small circles, and everything
				// after that belongs to the other parts.
				bubbleViewList.add(bubbleView);
			}
		}

        // The short delay lets the newly set container width take effect through a layout pass
        // before the runnable scrolls.
        handler.postDelayed(showBubblesRunnable, 200);
	}

    private Runnable showBubblesRunnable = new Runnable() {

        // The scroll puts the centre part's left edge at the view's left. For 3 parts of 490: 735
        // - 245 = 490 = column 1. For 4 parts: 980 - 490 = 490 = column 1.
        @Override
        public void run() {
            // 默认居中
            VaryingBubbles.this.scrollTo((partCount * partWidth / 2 - ((partCount % 2 == 0 ? partWidth : partWidth / 2))), 0);

            // 依次显示中间块的气泡
            for (int i = 0; i < VALID_BUBBLE_COUNT_A_PART; i++) {
                // 展示气泡
                bubbleViewList.get(i).setVisibility(VISIBLE);

                // Each start offset is a whole animation duration later than the one before, so
                // the centre bubbles appear one after another, from the middle slot outward.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.course_box_show_anim);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.setStartOffset(i * animation.getDuration());

                // 开始气泡动画
                bubbleViewList.get(i).startAnimation(animation);
            }

            // The centre part's small circles appear at once, without animation.
            for (int i = VALID_BUBBLE_COUNT_A_PART; i < VALID_BUBBLE_COUNT_A_PART + INVALID_BUBBLE_COUNT_A_PART; i++) {
                bubbleViewList.get(i).setVisibility(VISIBLE);
            }

            // 开启渐显动画
            Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            // One fade-in instance is shared by all bubbles outside the centre part, so they fade
            // in together over two seconds.
            animation.setDuration(2000);
            for (int i = VALID_BUBBLE_COUNT_A_PART + INVALID_BUBBLE_COUNT_A_PART; i < bubbleViewList.size(); i++) {
                bubbleViewList.get(i).setVisibility(VISIBLE);
                bubbleViewList.get(i).startAnimation(animation);
            }
        }
    };

	@Override
	public void onClick(View v) {
		if (mOnBubbleClickListener != null) {
			// Only bubbles that show text have this listener, and each carries an Integer position
			// tag, so the unboxing has a value to read.
			mOnBubbleClickListener.onBubbleClick(v, ((Integer) v.getTag())
					.intValue());
		}
	}

}
