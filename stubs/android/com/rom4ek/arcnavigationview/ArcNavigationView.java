// Plain stand-in for the arc-navigation-view library's ArcNavigationView (not the real library):
// a material NavigationView whose right edge is an arc, set through app.arc.ArcDrawer and
// clipped through app.arc.ArcOutlineProvider.
package com.rom4ek.arcnavigationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.android.material.navigation.NavigationView;

import app.arc.ArcDrawer;
import app.arc.ArcOutlineProvider;

public class ArcNavigationView extends NavigationView {
    /** The clip path that ArcOutlineProvider reads. */
    public final Path clipPath = new Path();
    private ArcDrawer drawer;
    private Drawable fill;

    public ArcNavigationView(Context context) {
        super(context);
        init(context, null);
    }

    public ArcNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ArcNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        drawer = new ArcDrawer(context, attrs);
        // The background is drawn inside the arc in dispatchDraw instead.
        fill = drawer.backgroundDrawable != null ? drawer.backgroundDrawable : getBackground();
        setBackground(null);
        setOutlineProvider(new ArcOutlineProvider(this));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float arcWidth = drawer.arcWidth;
        clipPath.reset();
        clipPath.moveTo(0, 0);
        if (drawer.cropInward) {
            // The right edge bows in to w - arcWidth at mid-height.
            clipPath.lineTo(w, 0);
            clipPath.quadTo(w - 2 * arcWidth, h / 2f, w, h);
        } else {
            // The right edge bows out from w - arcWidth to w at mid-height.
            clipPath.lineTo(w - arcWidth, 0);
            clipPath.quadTo(w + arcWidth, h / 2f, w - arcWidth, h);
        }
        clipPath.lineTo(0, h);
        clipPath.close();
        if (fill != null) fill.setBounds(0, 0, w, h);
        setClipToOutline(clipPath.isConvex());
        invalidateOutline();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        if (fill != null) fill.draw(canvas);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
