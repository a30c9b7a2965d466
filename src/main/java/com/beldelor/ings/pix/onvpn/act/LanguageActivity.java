/*
 * Shows the language list and gives each direct child of it a new LanguageClickListener bound to
 * this activity.
 */
package com.beldelor.ings.pix.onvpn.act;

import android.os.Bundle;
import android.view.ViewGroup;

import com.beldelor.ings.pix.onvpn.R;

import app.callbacks.LanguageClickListener;
import app.callbacks.VpnActivity;

/**
 * Language list; every item goes to LanguageClickListener.
 */
public class LanguageActivity extends VpnActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ViewGroup languages = findViewById(R.id.language_list);
        // Only direct children get listeners, so an item nested inside a child group gets none.
        for (int i = 0; i < languages.getChildCount(); i++) {
            languages.getChildAt(i).setOnClickListener(new LanguageClickListener(this));
        }
    }
}
