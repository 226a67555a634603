/*
 * Reads and writes settings in two MMKV stores: one for ad display flags and an interaction
 * counter, the other for values kept permanently, such as privacy consent.
 */
package app.audio;

import com.tencent.mmkv.MMKV;

public class PrefsStore {

    //保存广告相关信息
    public static MMKV getAdShowStore(){
        return MMKV.mmkvWithID("AdShow");
    }

    //程序加载广告判断
    public static boolean shouldShowAd(String type){
        // True only while fewer than three interactions are recorded and the type's flag is true
        // or unset; missing keys default to true.
        return getInteractionTimes() < 3&& getAdShowStore().decodeBool(type,true);
    }

    public static boolean isFlagEnabled(String flag){
        return getAdShowStore().decodeBool(flag,true);
    }

    //查询交互总次数
    public static int getInteractionTimes(){
        return getAdShowStore().decodeInt("interactionTotalTimes",0);
    }


    //保存其他需要永久保存的数据
    public static MMKV getPermanentStore(){
        return MMKV.mmkvWithID("Permanent");
    }

    public static Boolean  getPrivacy(){
        return getPermanentStore().decodeBool("privacy",false);
    }
    public static void  setPrivacy(Boolean privacy){
        getPermanentStore().putBoolean("privacy",privacy);
    }

}
