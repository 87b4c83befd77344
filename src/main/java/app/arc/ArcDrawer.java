/*
 * Holds arc drawing settings read once from XML layout attributes. The constructor fills the
 * public fields from the ArcDrawer styleable and the view's android:background, and callers read
 * them afterwards.
 */
package app.arc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.syvevel.nkjvbible.R;

public class ArcDrawer {
    public boolean cropInward = true;

    public float arcWidth;
    public float arcHeight;
    public Drawable backgroundDrawable = new ColorDrawable(Color.WHITE);

    public ArcDrawer(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.ArcDrawer,
                0, 0
        );

        // Falls back to 10 dp converted to pixels with the display density, e.g. 20 px at density
        // 2.
        arcWidth = a.getDimension(R.styleable.ArcDrawer_arc_width, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
        int cropDirection = a.getInt(R.styleable.ArcDrawer_arc_cropDirection, 0);

        // Any cropDirection value other than 0 turns inward cropping off.
        cropInward = cropDirection == 0;

        int[] attrsArray = new int[] { android.R.attr.background, android.R.attr.layout_gravity };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        // Index 0 is android:background because it is the first entry in attrsArray.
        backgroundDrawable = ta.getDrawable(0 /* index */);
        ta.recycle();
        a.recycle();
    }

    public float getArcHeight() {
        return arcHeight;
    }
}
