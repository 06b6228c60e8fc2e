/*
 * NestedScrollView that, when pulled past its top or bottom edge, shifts itself by a third of the
 * extra finger travel and springs back to translation 0 when the finger lifts.
 */
package com.norvalia.ehome.app.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.animation.SpringAnimation;

/**
 * 回弹滚动扩展的ScrollView
 */
public class SpringScrollView extends NestedScrollView {
	
	private SpringAnimation springAnimation;
	
	private float dragStartY;

	public SpringScrollView(Context context) {
		super(context);
		initSpring();
	}
	
	public SpringScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpring();
	}

	public SpringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initSpring();

	}
	
	private void initSpring()
	{
		// A spring toward translationY 0 with stiffness 800 and damping ratio 0.5, which
		// overshoots a little before settling.
		springAnimation = new SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0);
		springAnimation.getSpring().setStiffness(800);
		springAnimation.getSpring().setDampingRatio(0.5f);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() <= 0) {
					// 到顶后, 手指往下滑继续拉动回弹效果
					if (dragStartY == 0) {
						dragStartY = ev.getRawY();
					}
					if (ev.getRawY() - dragStartY > 0) {
						// Example: a finger 90 px past the start gives a 30 px shift. Returning
						// true skips super, so the content does not also scroll.
						setTranslationY((ev.getRawY() - dragStartY) / 3);
						return true;
					} else {
						springAnimation.cancel();
						setTranslationY(0);
					}
				} else if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {
					// 到底后, 手指往上滑继续拉动回弹效果
					if (dragStartY == 0) {
						dragStartY = ev.getRawY();
					}
					if (ev.getRawY() - dragStartY < 0) {
						setTranslationY((ev.getRawY() - dragStartY) / 3);
						return true;
					} else {
						springAnimation.cancel();
						setTranslationY(0);
					}
				}
				break;
	
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Springs back only if the view is shifted, then clears the start point so the
				// next edge drag records a new one.
				if (getTranslationY() != 0) {
					springAnimation.start();
				}
				dragStartY = 0;
				break;
			default:
				break;
			}
		return super.onTouchEvent(ev);
	}

}
