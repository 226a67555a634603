/*
 * Stand-in for the ad and analytics glue com.initUmengad that BaseApp loads by reflection. The
 * ad and analytics services are not rebuilt: nothing is initialised and no ad is shown.
 */
package com;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.example.musicclip.UmengAdInterface.UmengAdInterface;

public class initUmengad implements UmengAdInterface {
    @Override
    public void initAds(Application application) {
    }

    @Override
    public void initUmeng(Application application) {
    }

    @Override
    public void showAd(Activity activity, int containerId) {
    }

    @Override
    public void showBannerAd(Activity activity, FrameLayout container, String key) {
    }

    @Override
    public void showInteractionAd(Activity activity, FrameLayout container, String key) {
    }
}
