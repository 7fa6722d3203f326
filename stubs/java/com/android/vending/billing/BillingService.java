// Stand-in for the store's billing service (Google Play): no payment can be made here.
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Answers unpaid: nothing is purchased and no purchase completes. Only a test's own call to
 * markPurchased can make a SKU owned.
 */
public class BillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Set<String> owned = new LinkedHashSet<String>();

    public boolean isBillingSupported(String type) {
        return "inapp".equals(type);
    }

    public List<String> getPurchases(String type) {
        return new ArrayList<String>(owned);
    }

    /**
     * No purchase screen exists here: the purchase ends as if the user left it unpaid.
     */
    public int buy(String type, String sku, String payload) {
        return owned.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED;
    }

    /**
     * For tests only: the store then reports the SKU as owned.
     */
    public void markPurchased(String sku) {
        owned.add(sku);
    }
}
