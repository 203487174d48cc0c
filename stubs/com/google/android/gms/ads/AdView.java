// A plain stand-in for the ads SDK, which no registry serves: a banner that shows the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Only sets the text "Ad" at once, unlike the SDK, which fetches a banner over the network and
     * reports to its AdListener.
     */
    public void loadAd(AdRequest request) {
        setText("Ad");
    }
}
