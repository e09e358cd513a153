/*
 * Shows the static about page. Its only behavior is that the back control finishes the activity,
 * which returns to the screen that launched it.
 */
package com.lzy.minicallweb.ui;

import android.os.Bundle;
import android.view.View;

import com.lzy.minicallweb.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
