package com.beldelor.ings.pix.onvpn.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The banner slot the layouts hold. Nothing loads an ad into it.
 */
public class Banner extends View {

    /**
     * Only the layout constructor exists, so it is made by inflation.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
