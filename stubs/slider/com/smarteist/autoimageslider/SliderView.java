/*
 * Stand-in for the slider library com.smarteist.autoimageslider, which no registry here serves
 * (see README), with only the members the app calls. It shows the adapter's current page over a
 * row of indicator dots; once startAutoCycle is called it moves to another page every
 * setScrollTimeInSec seconds: direction 0 to the right, 1 to the left, 2 back and forth.
 * The chosen indicator and page animations are kept but not drawn: pages change at once.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SliderView extends FrameLayout {

    private final FrameLayout page;
    private final LinearLayout indicator;
    private SliderViewAdapter adapter;
    private IndicatorAnimations indicatorAnimation;
    private SliderAnimations transformAnimation;
    private int position;
    private int step = 1;
    private int autoCycleDirection;
    private int scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (autoCycleDirection != 2) {
                step = autoCycleDirection == 1 ? -1 : 1;
            } else if (position + step < 0 || position + step >= count) {
                step = -step;
            }
            showPage(Math.floorMod(position + step, count));
            startAutoCycle();
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        page = new FrameLayout(context);
        addView(page);
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        showPage(0);
    }

    @SuppressWarnings("unchecked")
    private void showPage(int position) {
        this.position = position;
        page.removeAllViews();
        SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(page);
        adapter.onBindViewHolder(holder, position);
        page.addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        drawIndicator();
    }

    private void drawIndicator() {
        indicator.removeAllViews();
        // Each dot here is a plain square view, 8dp on a side with margins from the same size,
        // unlike the library, whose indicator draws round dots and can animate between them.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundColor(i == position ? selectedColor : unselectedColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, params);
        }
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        if (adapter.getCount() > 1) {
            postDelayed(cycle, scrollTimeInSec * 1000L);
        }
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        drawIndicator();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        drawIndicator();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        transformAnimation = animation;
    }
}
