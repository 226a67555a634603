package purchase

import com.ralbenex.accountservices.proxy.PurchaseService

/**
 * The billing services found at start, each serving the purchase classes of its providerId bits.
 */
object PurchaseRegistry {
    private val services = mutableListOf<PurchaseService>()

    fun register(service: PurchaseService) {
        services.add(service)
    }

    fun all(): List<PurchaseService> = services.toList()

    fun find(purchaseClass: Int): PurchaseService? = services.firstOrNull { it.providerId and purchaseClass != 0 }
}
