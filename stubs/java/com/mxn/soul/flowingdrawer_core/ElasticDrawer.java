// Stand-in for the flowingdrawer library's ElasticDrawer: a drawer whose first child is the screen's
// content and second the menu, hidden until openMenu shows it on top (no elastic animation).
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ElasticDrawer extends FrameLayout {
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPEN = 8;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    private int touchMode = TOUCH_MODE_BEZEL;
    private int state = STATE_CLOSED;
    private OnDrawerStateChangeListener listener;
    private View menu;

    public ElasticDrawer(Context context) {
        super(context);
    }

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (menu() != null) menu.setVisibility(GONE);
    }

    private View menu() {
        if (menu == null && getChildCount() > 1) menu = getChildAt(1);
        return menu;
    }

    /** Kept for the API; the stand-in opens and closes only through openMenu/closeMenu. */
    public void setTouchMode(int mode) {
        touchMode = mode;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the menu at once; animate is accepted but there is no animation. */
    public void openMenu(boolean animate) {
        setState(STATE_OPEN);
    }

    public void closeMenu(boolean animate) {
        setState(STATE_CLOSED);
    }

    private void setState(int newState) {
        if (newState == state) return;
        int oldState = state;
        state = newState;
        View menu = menu();
        boolean open = newState == STATE_OPEN;
        if (menu != null) {
            menu.setVisibility(open ? VISIBLE : GONE);
            if (open) menu.bringToFront();
        }
        if (listener != null) {
            listener.onDrawerSlide(open ? 1f : 0f, open && menu != null ? menu.getWidth() : 0);
            listener.onDrawerStateChange(oldState, newState);
        }
    }
}
