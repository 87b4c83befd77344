// Plain stand-in for Facebook Audience Network's banner AdView (not the real library): a grey
// placeholder box showing its placement id; no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText(placementId);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * An empty body here requests no ad, unlike Audience Network.
     */
    public void loadAd() {
    }
}
