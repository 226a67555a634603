/*
 * About screen that shows the app name and version from AppUtils and closes when the back icon is
 * tapped.
 */
package com.example.musicclip.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.AboutUsBinding;

import com.blankj.utilcode.util.AppUtils;

public class AboutUsActivity extends AppCompatActivity {

    public AboutUsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AboutUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvAppName.setText(AppUtils.getAppName());
        // The version name is shown with a "v" prefix, so a version name of "1.2.0" reads
        // "v1.2.0".
        binding.tvVersion.setText("v"+ AppUtils.getAppVersionName());
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
