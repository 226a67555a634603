package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbenex.accountservices.moudle.ProductData
import com.ralbenex.accountservices.proxy.req.ProductRequest
import kotlinx.coroutines.launch
import purchase.PurchaseRegistry

/**
 * The member page's purchase state: the products the billing service of the request's purchase
 * class lists (empty when none serves it), and the purchases that succeeded.
 */
class ControllerView : ViewModel() {
    private val productList = MutableLiveData<List<ProductData>?>()
    private val purchaseSuccess = MutableLiveData<ProductData>()

    fun getProductList(): LiveData<List<ProductData>?> = productList

    fun getPurchaseSuccess(): LiveData<ProductData> = purchaseSuccess

    fun loadProducts(request: ProductRequest) {
        viewModelScope.launch {
            val service = PurchaseRegistry.find(request.getPurchaseClass())
            productList.value = service?.queryProductList(request)?.getOrNull() ?: emptyList()
        }
    }
}
