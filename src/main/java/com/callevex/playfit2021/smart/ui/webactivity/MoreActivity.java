package com.callevex.playfit2021.smart.ui.webactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;
import com.callevex.playfit2021.smart.R;
import com.callevex.playfit2021.smart.data.local.SharePrefClass;
import com.callevex.playfit2021.smart.util.CommonUtils;
import com.callevex.playfit2021.smart.util.SdKManager;

public class MoreActivity extends AppCompatActivity {

    private SharePrefClass mSharePrefClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        mSharePrefClass = new SharePrefClass(this);

        MaterialCardView mCvWorldOfPlay = findViewById(R.id.cvWorldofplay);
        MaterialCardView mCvRateUs = findViewById(R.id.cvRateus);
        MaterialCardView mCvFaq = findViewById(R.id.cvFaq);
        MaterialCardView mCvConnectionHelp = findViewById(R.id.cvConnectionhelp);
        MaterialCardView mCvContactUs = findViewById(R.id.cvContactus);
        MaterialCardView mCvReferAFriend = findViewById(R.id.cvReferafriend);
        MaterialCardView mCvPrivacyPolicy = findViewById(R.id.cvPrivacyPolicy);
        MaterialCardView mCvTnc = findViewById(R.id.cvTnc);
        AppCompatImageView mIvBack = findViewById(R.id.icBack);

        // Each card that opens WebActivity puts the page address under "url" and the header text
        // under "title"; WebActivity reads exactly these two keys, so renaming either on one side
        // alone breaks the page or its header.
        mCvWorldOfPlay.setOnClickListener(v -> {

            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://www.vendor.example");
            intent.putExtra("title", getResources().getString(R.string.worldofplay));
            startActivity(intent);

        });

        // Finishing pops this activity, returning to whichever screen started it.
        mIvBack.setOnClickListener(v -> finish());

        mCvRateUs.setOnClickListener(v -> {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" +
                    "com.callevex.playfit2021.smart"));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                CommonUtils.writeLog(e);
            }
        });

        mCvFaq.setOnClickListener(v -> {

            Intent intent = new Intent(this, WebActivity.class);
            // The FAQ address depends on SdKManager.selectedSdk(): a result of 0 picks the first
            // section address, and any other value picks the second.
            if (SdKManager.selectedSdk() == 0)
                intent.putExtra("url", " https://support.vendorhelp.example/hc/en-us/sections/4410738402457-PLAYFIT-SLIM");
            else
                intent.putExtra("url", " https://support.vendorhelp.example/hc/en-us/sections/4410756513817-PLAYFIT-STRENGTH");
            intent.putExtra("title", getResources().getString(R.string.faq));
            startActivity(intent);
        });

        mCvConnectionHelp.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", "https://vendor.example/connection-help.html");
            intent.putExtra("title", getResources().getString(R.string.connectionhelp));
            startActivity(intent);
        });

        // Only the title comes from resources here; the url extra is an empty string, which
        // WebActivity passes straight to loadUrl.
        mCvContactUs.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", getResources().getString(R.string.contactus));
            intent.putExtra("url","");
            startActivity(intent);
        });


        // Sends the text through ACTION_SEND without a chooser; any exception from startActivity,
        // such as having no app to receive text/plain, is caught and logged.
        mCvReferAFriend.setOnClickListener(v -> {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Have you checked out this awesome fitness tracker - PLAYFIT. Check it out on www.vendor.example");
                startActivity(share);
            } catch (Exception e) {
                CommonUtils.writeLog(e);
            }
        });

        mCvPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", getResources().getString(R.string.privacypolicy));
            intent.putExtra("url", "https://vendor.example/privacy-policy.html");
            startActivity(intent);
        });

        mCvTnc.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", getResources().getString(R.string.tnc));
            intent.putExtra("url", "https://vendor.example/user-agreement.html");
            startActivity(intent);
        });

    }
}
