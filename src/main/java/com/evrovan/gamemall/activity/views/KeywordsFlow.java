package com.evrovan.gamemall.activity.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovan.gamemall.dataprovider.entity.NameValue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Lays out up to MAX_OF_KEYWORDS keywords as randomly placed, randomly colored TextViews and swaps
 * them with paired in and out animations. Each child's tag is an int[4]: left, top, measured text
 * width, and vertical distance from the center line.
 */
public class KeywordsFlow extends FrameLayout implements
		ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener {
	/**
	 * Public and not final. initialize reads it for the list capacity and addKeyword uses it as
	 * the cap.
	 */
	public static int MAX_OF_KEYWORDS = 14;
	private final static int COLOR = 0xff000000;

	/**
	 * These are static, so every initialize call replaces them and all instances use the latest
	 * ones.
	 */
	private static AlphaAnimation fadeIn;
	private static AlphaAnimation fadeOut;
	private static Interpolator interpolator;
	private static ScaleAnimation growOut;
	private static ScaleAnimation shrinkIn;
	private static ScaleAnimation zoomIn;
	private static ScaleAnimation zoomOut;

	private List mList;
	/**
	 * animateFlow sets this and populateKeywords clears it, so each animateFlow fills the view at
	 * most once. If the view has no size yet, the flag stays set and onGlobalLayout fills the view
	 * later.
	 */
	private boolean fillPending;
	private long lastTime;
	private long time;
	private Random rand;
	private View.OnClickListener mOnClick;
	private int inAnimation;
	private int outAnimation;
	View.OnTouchListener mTouchListener;
	private int viewWidth;
	private int viewHeight;

	/**
	 * The default constructor which uses the super class constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public KeywordsFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 调用initialize()方法，初始化控件
		initialize();
		super.setOnTouchListener(this);
	}

	/**
	 * the optional constructor which additionally initialize the KeywordsFlow
	 * 
	 * @param context
	 * @param attrs
	 */
	public KeywordsFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 调用initialize()方法，初始化控件
		initialize();
		super.setOnTouchListener(this);
	}

	/**
	 * the optional constructor which additionally initialize the KeywordsFlow
	 * 
	 * @param context
	 */
	public KeywordsFlow(Context context) {
		super(context);
		// 调用initialize()方法，初始化控件
		initialize();
		super.setOnTouchListener(this);
	}

	/**
	 * 对关键词按照到中点的距离升序排列
	 * @param list
	 * @param count
	 */
	private void sort(LinkedList<TextView> list, int count) {
		// Exchange sort on tag[3] over the first count entries only. Entries beyond count keep
		// their order.
		for (int i = 0; i < count; i++) {
			for (int k = i + 1; k < count; k++) {
				if (((int[]) ((TextView) list.get(k)).getTag())[3] < ((int[]) ((TextView) list
						.get(i)).getTag())[3]) {
					TextView temp = (TextView) list.get(i);
					list.set(i, (TextView) list.get(k));
					list.set(k, temp);
				}
			}
		}
	}

	/**
	 * 放置在view
	 * @param list
	 * @param x
	 * @param y
	 * @param avgH
	 */
	private void layout(LinkedList<TextView> list, int x, int y, int avgH) {
		// Places keywords closest to the center first. A keyword with no horizontally overlapping
		// earlier keyword on its side is pulled toward the center. One that has such a neighbor
		// keeps its gap to it larger than avgH.
		int count = list.size();
		sort(list, count); //按照离中点的距离，升序排列
		for (int i = 0; i < count; i++) {
			TextView child = list.get(i);
			int[] tag = (int[])child.getTag();  //取出其保存的参数
			int index = i;
			int dy = tag[1] - y;    
			int gap = Math.abs(dy);

			while (--index >= 0) {
				TextView ochild = list.get(index);
				int[] otag = (int[])ochild.getTag();
				final int oL = otag[0];         //其他关键词的位置
				final int oR = otag[0] + otag[2];
				if (dy * (otag[1] - y) > 0     //同在中线一侧
						&& overlaps(oL, oR, tag[0], tag[0] + tag[2])) {
					// Only the nearest earlier overlapping keyword is checked. A gap of avgH or
					// less leaves this keyword where it is.
					gap = Math.abs(tag[1] - otag[1]);
					if (gap > avgH) {
						break;
					}
					gap = 0;
					break;
				}
			}

			// gap > 0 implies dy != 0 here, so the division is safe and nextInt gets a positive
			// bound. Example: a gap of 100 with avgH 40 moves the keyword 30 to 59 pixels toward
			// the center.
			if (gap > avgH) {
				gap = Math.max(rand.nextInt(gap - avgH), (gap - avgH) >> 1);
				tag[1] -= gap * dy / Math.abs(dy);
				tag[3] = Math.abs(tag[1] - y);
				// tag[3] has changed, so the placed prefix is re-sorted before the next keyword
				// compares against it.
				sort(list, i + 1); 
			}

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			lp.leftMargin = tag[0];
			lp.topMargin = tag[1];		
             addView(child, lp);
             child.startAnimation(createAnimation(tag,  x, y,  inAnimation));

		}
	}

	/**
	 * 判断两个区间是否重叠
	 * @param left1
	 * @param right1
	 * @param left2
	 * @param right2
	 * @return
	 */
	private boolean overlaps(int left1, int right1, int left2,
			int right2) {
		// The intervals are closed, so touching ends count: [0,10] and [10,20] overlap.
		return ((left2 >= left1) && (left2 <= right1))
				|| ((right2 >= left1) && (right2 <= right1))
				|| ((left1 >= left2) && (left1 <= right2))
				|| ((right1 >= left2) && (right1 <= right2));
	}

	/**
	 * 随机分配新的坐标系
	 * @param xs
	 * @param ys
	 * @param gridWidth
	 * @return
	 */
	private int[] randomXY(LinkedList<Integer> xs,
			LinkedList<Integer> ys, int gridWidth) {
		// Removing the picked slots gives each keyword its own column and row. Both lists must be
		// non-empty, since nextInt(0) throws.
		int[] xy = new int[4];
		xy[0] = xs.remove(rand.nextInt(xs
				.size()));
		xy[1] = ys.remove(rand.nextInt(ys
				.size()));
		return xy;
	}

	/**
	 * Levels 1 to 6 map to 1, 3, 6, 10, 15 and 21, each step one larger than the last. Any other
	 * level gives 0, and case 6 falls through to the final return.
	 */
	private int getFontSizeOffset(int level) {
		int i = 0;
		switch (level) {
		default:
			return i;
		case 1:
			return 1;
		case 2:
			return 3;
		case 3:
			return 6;
		case 4:
			return 10;
		case 5:
			return 15;
		case 6:
		}
		return 21;
	}

	private void initialize() {
		// 初始化动画时间
		this.time = 800L;
		// 上次启动的时间
		this.lastTime = 0L;
		this.rand = new Random();
		this.mList = new ArrayList<Object>(MAX_OF_KEYWORDS);
		// 监听布局的改变
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		// 设定减速插值器
		KeywordsFlow.interpolator = AnimationUtils.loadInterpolator(
				getContext(), android.R.anim.decelerate_interpolator);
		// 渐现
		KeywordsFlow.fadeIn = new AlphaAnimation(0.0F, 1.0F);
		// 渐隐
		KeywordsFlow.fadeOut = new AlphaAnimation(1.0F, 0.0F);
		// 缩小
		KeywordsFlow.shrinkIn = new ScaleAnimation(2.0F, 1.0F, 2.0F, 1.0F);
		// 放大
		KeywordsFlow.growOut = new ScaleAnimation(1.0F, 2.0F, 1.0F, 2.0F);
		// 渐大
		KeywordsFlow.zoomIn = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F);
		// 渐小
		KeywordsFlow.zoomOut = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
	}
	/**
	 * Walks backwards because removeView shifts later indices. GONE children are removed at
	 * once, and the rest animate out toward the view center.
	 */
	private void animateOutViews() {
		// 循环把所有view都shrink out, fade out
		for (int i = getChildCount() - 1; i >= 0; i--) {
			TextView child = (TextView) getChildAt(i);
			if (child.getVisibility() == View.GONE)
				removeView(child);
			else {
				LayoutParams lp = (LayoutParams) child
						.getLayoutParams();
				// 创建退出动画
				AnimationSet animationSet = createAnimation(new int[] {
						lp.leftMargin,
						lp.topMargin,
						child.getWidth() }, this.viewWidth >> 1,
						this.viewHeight >> 1, this.outAnimation);
				child.startAnimation(animationSet);
				animationSet
						.setAnimationListener(new FlowAnimationListener(this,
								child));
			}
		}
	}

	/**
	 * 填充关键词
	 */
	private boolean populateKeywords() {
		// fillPending在animateFlow中被置为true
		if (this.viewWidth > 0 && viewHeight > 0 && mList != null
				&& mList.size() > 0 && fillPending) {
			// 改回false
			fillPending = false;
			// Only reached with a measured size and a non-empty list, so the divisions by
			// gridCount are safe.
			this.lastTime = System.currentTimeMillis();
			int centerX = viewWidth >> 1;
			int centerY = viewHeight >> 1;
			int gridCount = mList.size(); 
			// Example: 700x560 with 14 keywords gives 50-pixel columns and 40-pixel rows, with row
			// tops at i*40+10.
			int gridWidth = viewWidth / gridCount;
			int gridHeight = viewHeight / gridCount;

			// 从上到下的等待加载的x、y坐标
			LinkedList<Integer> mXs = new LinkedList<Integer>();
			LinkedList<Integer> mYs = new LinkedList<Integer>();
			// 填入值
			for (int i = 0; i < gridCount; i++) {
				mXs.add(Integer.valueOf(i * gridWidth));
				mYs.add(Integer.valueOf(i * gridHeight + (gridHeight >> 2)));
			}
			// 随机分布
			LinkedList<TextView> upper = new LinkedList<TextView>();
			LinkedList<TextView> down = new LinkedList<TextView>();
			for (int i = 0; i < gridCount; i++) {
				NameValue name=(NameValue)mList.get(i);
				// Full alpha ORed with a random RGB value below the bound.
				int color = COLOR | rand.nextInt(7864319);
				// 随机分配坐标系
				int[] tag = randomXY(mXs, mYs, gridWidth);
				// fSize 和数值有关系 值越大 字体越大 
				int fSize = getFontSizeOffset(Integer.valueOf(name.value).intValue()) + 15;

				TextView textView = new TextView(getContext());
				textView.setOnClickListener(mOnClick);
				textView.setText(name.name);
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundColor(color);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fSize);
				textView.setGravity(Gravity.CENTER);

				Paint paint = textView.getPaint();
				int textWidth = 0;
				// If measuring fails, the width stays 0.
				try {
					textWidth = (int) Math.ceil(paint
							.measureText(name.name));
				} catch (Exception e) {
					e.printStackTrace();
				}
				tag[2] = textWidth;

				// Text that would cross viewWidth minus half a column is pulled left. Example:
				// width 700, column 50, and 120-pixel text at 650 moves to 530 to 554. A keyword
				// in the first column is pushed right by at least a third of a column.
				if (tag[0] + textWidth > viewWidth - (gridWidth >> 1))
					tag[0] = this.viewWidth - textWidth - gridWidth
							+ rand.nextInt(gridWidth >> 1);
				else if (tag[0] == 0)
					tag[0] = Math.max(rand.nextInt(gridWidth), gridWidth / 3);
				tag[3] = Math.abs(tag[1] - centerY);
				textView.setTag(tag);

				// Keywords exactly on the center line go to the upper group.
				if (tag[1] > centerY)
					down.add(textView);
				else
					upper.add(textView);
			}

			// The upper and lower groups are laid out separately, each against the center line.
			layout(upper, centerX, centerY, gridHeight);
			layout(down, centerX, centerY, gridHeight);

			return true;
		}
		return false;
	}

	/**
	 * 生成view的动画效果
	 * @param tag
	 * @param x
	 * @param y
	 * @param animation
	 * @return
	 */
	public AnimationSet createAnimation(int[] tag, int x, int y,
			int animation) {
		// All parts share one interpolator, and the duration set on the set applies to each part.
		// Mode 1 fades and shrinks in from twice the keyword center's offset, and mode 2 is its
		// reverse. Mode 3 zooms in from the view center, and mode 4 is its reverse. Any other mode
		// adds no parts.
		AnimationSet mAnimationSet = new AnimationSet(true);
		mAnimationSet.setInterpolator(interpolator);
		if (animation == 1) {
			mAnimationSet.addAnimation(fadeIn);
			mAnimationSet.addAnimation(shrinkIn);
			mAnimationSet.addAnimation(new TranslateAnimation(
					(tag[0] + (tag[2] >> 1) - x) << 1, 0.0F,
					(tag[1] - y) << 1, 0.0F));

		} else if (animation == 2) {
			mAnimationSet.addAnimation(fadeOut);
			mAnimationSet.addAnimation(growOut);
			mAnimationSet.addAnimation(new TranslateAnimation(0.0F, (tag[0]
					+ (tag[2] >> 1) - x) << 1, 0.0F, (tag[1] - y) << 1));
		} else if (animation == 4) {
			mAnimationSet.addAnimation(fadeOut);
			mAnimationSet.addAnimation(zoomOut);
			mAnimationSet.addAnimation(new TranslateAnimation(0.0F, -tag[0] + x,
					0.0F, -tag[1] + y));
		} else if (animation == 3) {
			mAnimationSet.addAnimation(fadeIn);
			mAnimationSet.addAnimation(zoomIn);
			mAnimationSet.addAnimation(new TranslateAnimation(-tag[0] + x, 0.0F,
					-tag[1] + y, 0.0F));
		}

		mAnimationSet.setDuration(this.time);

		return mAnimationSet;
	}

	public void clearKeywords() {
		// This also clears a list given to setKeywordTags, since that list is kept as passed.
		mList.clear();
	}

		/**
		 * 重新设置动画 同时填入新的keyword
		 * @param d     动画方式，1或2
		 * @return
		 */

	public boolean animateFlow(int d) {

				// 上一次动画未结束时不切换
				if ((System.currentTimeMillis() - this.lastTime <= this.time))
					return false;
			
			// lastTime only advances when populateKeywords succeeds. Old children start animating
			// out before new ones are added, so only old children animate out. Values of d other
			// than 1 or 2 keep the previous pair.
			fillPending = true;
			
			if (d == 1) {
				inAnimation = 1;
				outAnimation =4;
			} else if (d == 2) {
				inAnimation = 3;
				outAnimation =2;
			}
			animateOutViews();   //一波动画 再次填入Keyword
			
			return populateKeywords();
	}

	/**
	 * Keywords past the cap are dropped and return false. setKeywordTags does not apply this cap.
	 */
	public boolean addKeyword(NameValue name) {
		if (mList.size() < MAX_OF_KEYWORDS) {
			return mList.add(name);
		}
		return false;
	}

	/**
	 * @return the duration of keyword flow animation
	 */
	public long getDuration() {
		return this.time;
	}



	/**
	 * Repopulates only on a size change, including the first measured size, and does nothing
	 * unless fillPending is still set.
	 */
	@Override
	public void onGlobalLayout() {
			// 当布局改变的时候再次获取viewWidth、viewheight ，重新填入关键词
			int width = getWidth();
			int height = getHeight();
			if (viewWidth != width || viewHeight != height) {
				viewWidth = width;
				viewHeight = height;
				populateKeywords();
			}
		
	}

	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() ==MotionEvent.ACTION_UP && mTouchListener != null) {
			mTouchListener.onTouch(v, event);

		}

		// Returning false leaves the event unconsumed.
		return false;
	}

	public void setDuration(long duration) {
		this.time = duration;
	}

	/**
	 * set the keywords
	 * 
	 * @param list
	 */
	public void setKeywordTags(List<?> list) {
		// 将定义好的关键词赋予全局变量
		mList = list;
	}

	/**
	 * set listener of the keyword item One-click
	 * 
	 * @param onClick
	 */
	public void setOnItemClickListener(View.OnClickListener onClick) {
		mOnClick = onClick;
	}

	/**
	 * set listener for detecting the triggering event of the animation
	 * 
	 * @param touchListener
	 */
	@Override
	public void setOnTouchListener(View.OnTouchListener touchListener) {
		// Stores the listener instead of passing it to View: the constructors register this view
		// itself, and onTouch hands each ACTION_UP on to the stored listener.
		mTouchListener = touchListener;
	}

}
