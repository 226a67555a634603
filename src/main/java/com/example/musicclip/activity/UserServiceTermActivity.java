/*
 * Terms-of-service screen: the toolbar's navigation icon closes it, and its title is the
 * subscribe_text_9 string formatted with the app name.
 */
package com.example.musicclip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.AppUtils;
import com.quanzhan.musicclip.R;

public class UserServiceTermActivity extends AppCompatActivity {

    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_service_term);
        Toolbar toolbar = findViewById(R.id.login_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.tv_appNameTitle);
        // getString with arguments formats the resource, and the app name from AppUtils is passed
        // as its first format argument.
        titleView.setText(getResources().getString(R.string.subscribe_text_9,  AppUtils.getAppName()));


    }
}
