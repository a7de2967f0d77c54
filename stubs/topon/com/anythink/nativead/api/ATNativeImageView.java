/*
 * Stand-in for the TopOn (AnyThink) ad SDK, which is an ad service and is not rebuilt here:
 * only the members that this SDK calls. Loads answer on the main looper; a placement id
 * that starts with "nofill" gets no fill.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.minigame.lib_topon.R;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in loads nothing from the network: it shows a plain shape and names the address. */
    public void setImage(String url) {
        setImageResource(R.drawable.topon_standin_image);
        setContentDescription(url);
    }
}
