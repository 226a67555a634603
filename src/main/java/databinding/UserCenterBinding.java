/*
 * Inflates the user center layout and captures eight of its views with findViewById, so any of
 * them is null when the layout lacks that id. The constructor is private, which leaves inflate as
 * the only way to get an instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ralbenex.accountservices.ui.R;

/**
 * Holds the views of the user center (bgas_activity_user_center).
 */
public final class UserCenterBinding implements ViewBinding {
    public final View root;
    public final TextView bgasTvMemTip;
    public final TextView bgasBtnOpenMem;
    public final TextView bgasTvUserName;
    public final TextView bgasTvUserMemLevel;
    public final TextView bgasTvUserTip;
    public final View bgasVUserBg;
    public final ViewGroup bgasClLogin;
    public final View bgasSetting;

    /**
     * Every lookup runs once here, and the final fields never change afterwards.
     */
    private UserCenterBinding(View root) {
        this.root = root;
        bgasTvMemTip = root.findViewById(R.id.bgas_tv_mem_tip);
        bgasBtnOpenMem = root.findViewById(R.id.bgas_btn_open_mem);
        bgasTvUserName = root.findViewById(R.id.bgas_tv_user_name);
        bgasTvUserMemLevel = root.findViewById(R.id.bgas_tv_user_mem_level);
        bgasTvUserTip = root.findViewById(R.id.bgas_tv_user_tip);
        bgasVUserBg = root.findViewById(R.id.bgas_v_user_bg);
        bgasClLogin = root.findViewById(R.id.bgas_cl_login);
        bgasSetting = root.findViewById(R.id.bgas_setting);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static UserCenterBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout_ attributes are not applied until
        // something adds it to a container.
        return new UserCenterBinding(inflater.inflate(R.layout.bgas_activity_user_center, null, false));
    }
}
