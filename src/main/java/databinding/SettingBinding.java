/*
 * Looks up the rows, hint texts and status texts of the settings page once, in the constructor,
 * after AccountFormBinding has been given the same root. The fields are public and final, so
 * callers read them directly. Each lookup uses plain findViewById, so a field is null when the
 * layout lacks that id, and nothing here checks for that.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.accountservices.ui.R;

/**
 * Binding of the account settings page (activity_setting). Each row keeps the id that
 * SettingActivity.onClick tells apart.
 */
public class SettingBinding extends AccountFormBinding {
    public final View backItem;
    public final View accountItem;
    public final View restoreItem;
    public final View unregisterItem;
    public final View optionalItem;
    public final View policyItem;
    public final View privacyItem;
    public final View agreementItem;
    public final View logoutItem;
    public final View purchaseItem;
    public final View trackItem;
    public final ViewGroup thirdPartyItem;
    public final View bindQqItem;
    public final View bindWechatItem;
    public final View bindHuaweiItem;
    public final View bindXiaomiItem;
    public final TextView huaweiHint;
    public final TextView mobileHint;
    public final TextView qqHint;
    public final TextView wechatHint;
    public final TextView xiaomiHint;
    public final TextView huaweiStatus;
    public final TextView qqStatus;
    public final TextView wechatStatus;
    public final TextView xiaomiStatus;
    public final TextView mobileText;

    /**
     * The superclass is built first, so its own fields exist before these lookups run.
     */
    public SettingBinding(View root) {
        super(root);
        // Some field names differ from their ids: accountItem reads update_phone, optionalItem
        // reads agreement_version, and policyItem reads child_policy.
        backItem = root.findViewById(R.id.back);
        accountItem = root.findViewById(R.id.update_phone);
        restoreItem = root.findViewById(R.id.restore_membership);
        unregisterItem = root.findViewById(R.id.unregister);
        optionalItem = root.findViewById(R.id.agreement_version);
        policyItem = root.findViewById(R.id.child_policy);
        privacyItem = root.findViewById(R.id.privacy_policy);
        agreementItem = root.findViewById(R.id.agreement);
        logoutItem = root.findViewById(R.id.logout);
        purchaseItem = root.findViewById(R.id.purchase_records);
        trackItem = root.findViewById(R.id.track);
        // Each result is cast to its field's type, so the view with this id must be a ViewGroup,
        // and each hint or status id must be a TextView, or construction throws
        // ClassCastException.
        thirdPartyItem = root.findViewById(R.id.third_party);
        bindQqItem = root.findViewById(R.id.bind_qq);
        bindWechatItem = root.findViewById(R.id.bind_wechat);
        bindHuaweiItem = root.findViewById(R.id.bind_huawei);
        bindXiaomiItem = root.findViewById(R.id.bind_xiaomi);
        huaweiHint = root.findViewById(R.id.huawei_hint);
        mobileHint = root.findViewById(R.id.mobile_hint);
        qqHint = root.findViewById(R.id.qq_hint);
        wechatHint = root.findViewById(R.id.wechat_hint);
        xiaomiHint = root.findViewById(R.id.xiaomi_hint);
        huaweiStatus = root.findViewById(R.id.huawei_status);
        qqStatus = root.findViewById(R.id.qq_status);
        wechatStatus = root.findViewById(R.id.wechat_status);
        xiaomiStatus = root.findViewById(R.id.xiaomi_status);
        mobileText = root.findViewById(R.id.mobile_text);
    }
}
