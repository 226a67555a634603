/*
 * Holds the views of the member page's layout, each found by id once in the private constructor,
 * so inflate is the only way to build one. Inflation has no parent, and any id the layout lacks
 * leaves its field null with no check.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.ralbenex.accountservices.ui.R;

/**
 * Holds the views of the SDK member page (bgas_activity_mem).
 */
public final class MemActivityBinding implements ViewBinding {
    public final View root;
    public final ImageView bgasBtnBack;
    /**
     * Typed as MaterialButton, so the view with this id must be one, or the assignment fails with
     * a ClassCastException.
     */
    public final MaterialButton bgasBtnPay;
    public final TextView bgasTvRestoreMem;
    public final LinearLayout bgasLlCheckProtocol;
    public final CheckBox cbProtocol;
    /**
     * The product list is only looked up here; its adapter and layout manager are not set in this
     * class.
     */
    public final RecyclerView bgasRvProduct;
    public final TextView bgasTvMemServiceDesc;
    public final TextView bgasTvPaymentProtocol;
    public final TextView bgasTvSubInstructions;
    public final TextView bgasTvDesc;

    private MemActivityBinding(View root) {
        this.root = root;
        bgasBtnBack = root.findViewById(R.id.bgas_btn_back);
        bgasBtnPay = root.findViewById(R.id.bgas_btn_pay);
        bgasTvRestoreMem = root.findViewById(R.id.bgas_tv_restore_mem);
        bgasLlCheckProtocol = root.findViewById(R.id.bgas_ll_check_protocol);
        cbProtocol = root.findViewById(R.id.cb_protocol);
        bgasRvProduct = root.findViewById(R.id.bgas_rv_product);
        bgasTvMemServiceDesc = root.findViewById(R.id.bgas_tv_mem_service_desc);
        bgasTvPaymentProtocol = root.findViewById(R.id.bgas_tv_payment_protocol);
        bgasTvSubInstructions = root.findViewById(R.id.bgas_tv_sub_instructions);
        bgasTvDesc = root.findViewById(R.id.bgas_tv_desc);
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static MemActivityBinding inflate(LayoutInflater inflater) {
        // A null root with attachToParent false gives a detached view whose XML layout params are
        // not applied by any container.
        return new MemActivityBinding(inflater.inflate(R.layout.bgas_activity_mem, null, false));
    }
}
