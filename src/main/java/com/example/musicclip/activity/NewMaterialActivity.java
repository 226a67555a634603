/*
 * Import screen with four text tabs above a ViewPager2 holding two MaterialFragment pages, built
 * with arguments 0 and 1. Swipes call selectTab through the page callback, and tab taps call
 * setCurrentItem and selectTab directly. The import button merges the current lists of both
 * fragments, trims them to maxPaths and starts EditActivity. The static instance points at the
 * most recently created activity and is set only after the binding exists, so calls through it to
 * showLoading or hideLoading find their views.
 */
package com.example.musicclip.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentPagerAdapter;
import databinding.NewMaterialBinding;
import fragment.MaterialFragment;
import app.audio.ToastUtil;

import com.example.musicclip.BaseApp;
import com.example.musicclip.extensions.TopUtilKt;
import com.quanzhan.musicclip.R;

import java.util.ArrayList;
import java.util.List;

public class NewMaterialActivity extends AppCompatActivity implements View.OnClickListener {

    public NewMaterialBinding binding;
    public List<Fragment> fragments;
    /**
     * Cap on paths sent to EditActivity. For example, 7 paths from fragment 0 plus 5 from fragment
     * 1 make 12, and the first 10 are kept: all 7, then 3.
     */
    public int maxPaths = 10;

    /**
     * Static counter that onDestroy resets to 0.
     */
    public static int visibleCount = 0;
    /**
     * Static reference to the latest created activity, assigned in onCreate after setContentView.
     */
    public static NewMaterialActivity instance;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = NewMaterialBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindListeners();
        //注意 先设置binding 后调用
        instance = this;
        // The banner is requested only when BaseApp.Companion.isEnabled() returns false.
        if (!BaseApp.Companion.isEnabled()) {
            TopUtilKt.adBanner(this,binding.adContainer,"newMaterialActivityBanner");
        }
    }

    /**
     * Both loading helpers toggle binding.loadingView, so they need onCreate to have inflated the
     * binding.
     */
    public void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * All six clickable views route to onClick. The fragment list built here is what onClick later
     * casts back to MaterialFragment, so it must exist before the first import tap.
     */
    public final void bindListeners() {
        binding.tvAudioTrack.setOnClickListener(this);
        binding.tvExtractionVideo.setOnClickListener(this);
        binding.tvRecord.setOnClickListener(this);
        binding.tvSound.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.btnImport.setOnClickListener(this);

        fragments = new ArrayList<>();
        fragments.add(MaterialFragment.newInstance(0));
        fragments.add(MaterialFragment.newInstance(1));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(this, fragments);
        binding.viewPager.setAdapter(adapter);

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectTab(position);
            }
        });
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void selectTab(int index) {
        binding.tvExtractionVideo.setTextColor(0xff75767f);
        binding.tvRecord.setTextColor(0xff75767f);
        binding.tvSound.setTextColor(0xff75767f);
        binding.tvAudioTrack.setTextColor(0xff75767f);

        Drawable drawable = getResources().getDrawable(R.mipmap.title_video0);
        // setCompoundDrawables uses the drawable's own bounds, so each icon needs bounds set to
        // its minimum size or it would not show at its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.tvExtractionVideo.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.mipmap.title_recording0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.tvRecord.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.mipmap.title_sound0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.tvSound.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.mipmap.title_audio_rack0);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.tvAudioTrack.setCompoundDrawables(null, drawable, null, null);

        switch (index) {
            case 0:
                binding.tvExtractionVideo.setTextColor(0xffffffff);

                drawable = getResources().getDrawable(R.mipmap.title_video1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvExtractionVideo.setCompoundDrawables(null, drawable, null, null);

                break;
            case 1:
                binding.tvRecord.setTextColor(0xffffffff);

                drawable = getResources().getDrawable(R.mipmap.title_recording1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvRecord.setCompoundDrawables(null, drawable, null, null);

                break;
            case 2:
                binding.tvSound.setTextColor(0xffffffff);

                drawable = getResources().getDrawable(R.mipmap.title_sound1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvSound.setCompoundDrawables(null, drawable, null, null);

                break;
            case 3:
                binding.tvAudioTrack.setTextColor(0xffffffff);

                drawable = getResources().getDrawable(R.mipmap.title_audio_rack1);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                binding.tvAudioTrack.setCompoundDrawables(null, drawable, null, null);

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        visibleCount = 0;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extraction_video:
                binding.viewPager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.tv_record:
                binding.viewPager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.tv_sound:
                binding.viewPager.setCurrentItem(2);
                selectTab(2);
                break;
            case R.id.tv_audio_track:
                binding.viewPager.setCurrentItem(3);
                selectTab(3);
                break;
            case R.id.btn_import:

                // When BaseApp's interval check with 500 fails, the tap returns before any intent
                // is built.
                if (!BaseApp.Companion.checkIntervalElapsed(500)) {
                    return;
                }

                Intent intent = new Intent(NewMaterialActivity.this, EditActivity.class);
                ArrayList<String> pathList = new ArrayList<>();



                // Both casts rely on bindListeners having filled fragments with two
                // MaterialFragment instances. A null current list is skipped rather than added.
                MaterialFragment tiktokFragment = (MaterialFragment) fragments.get(0);
                MaterialFragment voiceFragment = (MaterialFragment) fragments.get(1);

                if (tiktokFragment.getCurrentList() != null) {
                    pathList.addAll(tiktokFragment.getCurrentList());
                }
                if (voiceFragment.getCurrentList() != null) {
                    pathList.addAll(voiceFragment.getCurrentList());
                }

                // Keeps only the first maxPaths entries, so fragment 0's paths take priority over
                // fragment 1's.
                if (pathList.size() > maxPaths) {
                    ArrayList<String> pathTemp = new ArrayList<>();
                    for (int i = 0; i < maxPaths; i++) {
                        pathTemp.add(pathList.get(i));
                    }
                    pathList = pathTemp;
                }

                intent.putStringArrayListExtra("pathList", pathList);
                // An empty merged list shows a toast instead of opening the editor.
                if (pathList.size() > 0) {
                    startActivity(intent);
                } else {
                    ToastUtil.showMessage(getResources().getString(R.string.SelectAtLeastOneFile));
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
