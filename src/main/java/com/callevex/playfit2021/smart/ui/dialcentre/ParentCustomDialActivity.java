/*
 * Hosts a single CustomWatchFragment, put into the main_viewpager container only on first
 * creation. When savedInstanceState is present, the fragment manager restores the earlier
 * fragment, so adding it again would stack a duplicate.
 */
package com.callevex.playfit2021.smart.ui.dialcentre;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callevex.playfit2021.smart.R;

public class ParentCustomDialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_custom_dial);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_viewpager, new CustomWatchFragment())
                    .commit();
        }

    }
}
