package adapter

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quanzhan.musicclip.R
import com.ralbenex.accountservices.logic.viewCtl.mem.BaseMemAdapter
import com.ralbenex.accountservices.moudle.ProductData

/**
 * The member page's products: name and price; the selected one is highlighted.
 */
class VipProductAdapter(context: Context, data: MutableList<ProductData>) :
    BaseMemAdapter<BaseViewHolder>(R.layout.item_vip_product, data) {

    override fun convert(holder: BaseViewHolder, item: ProductData) {
        holder.setText(R.id.tv_product_title, item.title)
        holder.setText(R.id.tv_product_price, if (item.title == null) "" else "¥%.2f".format(item.getPrice()))
        holder.itemView.setBackgroundColor(
            context.getColor(if (isSelectedPosition(holder.bindingAdapterPosition)) R.color.account_selected else R.color.account_page)
        )
    }
}
