package com.draletor.group.mountsummer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.draletor.group.mountsummer.control.AppData;

/**
 * Shows a portal page: the "url" extra as it is when it is a full address, else under the portal
 * base that the splash fetched.
 */
public class MainActivity extends AppCompatActivity {
    WebView webView;
    ImageButton backbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webView = findViewById(R.id.webView);
        backbtn = findViewById(R.id.backbtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Callers must pass the "url" extra; without it url is null and startsWith throws.
        String url = getIntent().getStringExtra("url");
        // Anything starting with "http", including "https", is used as is. Otherwise it is
        // appended with no separator, e.g. "notice/12" becomes baseNewUrl + "notice/12".
        if (!url.startsWith("http")) {
            url = AppData.baseNewUrl + url;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps tapped links inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
