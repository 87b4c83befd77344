/*
 * Text view that replaces its typeface with a font loaded from the app assets at
 * fonts/euphemia.ttf. Each of the three constructors calls initView after the superclass
 * constructor has applied the attributes. As a result, the asset font overrides any typeface set
 * through XML attributes or a style.
 */
package com.syvevel.nkjvbible.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
        this.initView();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    private final void initView() {

        Context context = this.getContext();
        AssetManager assets = context.getAssets();
        // Each new view loads the font from assets again, because no Typeface is kept between
        // instances.
        Typeface typeface = Typeface.createFromAsset(assets, "fonts/euphemia.ttf");
        this.setTypeface(typeface);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        this.initView();
    }
}
