/*
 * Sets up the side-menu drawer with the entry named by the intent highlighted, lets the toolbar
 * button open it, and loads the "url" extra into a WebView. Activity results go to Utils, where
 * the profile photo picked from the side menu is handled.
 */
package com.up.digitalservices.projectone.Utilities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.up.digitalservices.projectone.R;

/**
 * Shows the page of the "url" extra, with the side menu entry of the "highlightButton" extra
 * highlighted.
 */
public class WebActivity extends AppCompatActivity {
    FlowingDrawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Utils myUtils = new Utils(this);
        mDrawer = myUtils.initializeMenuDrawer();
        // Without the extra, entry 0 is highlighted.
        myUtils.highlightButton(getIntent().getIntExtra("highlightButton", 0));

        ImageButton navButton = (ImageButton) findViewById(R.id.nav_but);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openMenu(true);
            }
        });

        WebView webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, links followed on the page load inside this WebView instead of
        // leaving for a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new Utils(this).onProfilePhotoPicked(requestCode, resultCode, data);
    }
}
