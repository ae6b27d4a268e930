/*
 * Shows one web page in an in-app WebView, reading the address and header text from the "url" and
 * "title" extras that MoreActivity sets. The back icon closes the screen.
 */
package com.callevex.playfit2021.smart.ui.webactivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callevex.playfit2021.smart.R;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing
        // links to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        webView.loadUrl(url);

        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);

        TextView tvTitle = findViewById(R.id.tvPageTitle);
        ImageView icBack = findViewById(R.id.ivBack);

        tvTitle.setText(title);

        icBack.setOnClickListener(v -> finish());
    }



}
