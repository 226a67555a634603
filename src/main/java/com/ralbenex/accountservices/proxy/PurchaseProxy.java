package com.ralbenex.accountservices.proxy;

/**
 * A pay method's entry point, found by ServiceLoader and kept by PurchaseUtil under its id.
 */
public interface PurchaseProxy {
    /** The pay method's id, 0..31: ali 1, wx 2, xiaomi 3, oppo 4, vivo 5, huawei 7. */
    int getProviderId();
}
