/*
 * Starts a Play Billing connection, then looks for an owned premium purchase, shows the offer
 * dialog if there is none, and asks the store for the product before launching its purchase flow.
 * The steps follow one another through callbacks: show, then startConnection, then
 * queryPurchasesAsync, then offer, then buy, then queryProductDetailsAsync, then
 * launchBillingFlow. The flow's outcome does not come back to buy; it arrives in the purchases
 * listener that show sets on the client. A new BillingClient is built on each call to show.
 */
package purchase

import android.app.Activity
import android.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixlalin.R
import messages.showResource

/**
 * The premium offer: asks the store (Play Billing) whether the user already owns premium, and if
 * not offers it and starts the store's purchase flow; onResult gets whether premium is owned, and
 * the store's purchase.
 */
object PurchaseDialog {

    const val PRODUCT_ID = "premium"

    /**
     * When fromStart is true, a failed billing setup reports false without a toast.
     */
    fun show(activity: Activity, fromStart: Boolean, onResult: (Boolean, Purchase?) -> Unit) {
        // the purchase flow's answer: an owned premium purchase, or none
        val client = BillingClient.newBuilder(activity).setListener { result, purchases ->
            val owned = premium(purchases)
            // This listener fires only after launchBillingFlow, so a cancelled flow (a non-OK
            // code) reports false. So does a list whose only premium entry is not yet PURCHASED.
            if (result.responseCode == BillingClient.BillingResponseCode.OK && owned != null) onResult(true, owned)
            else onResult(false, null)
        }.enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    if (!fromStart) showResource(activity, R.string.billing_unavailable)
                    // onResult returns Unit, so this return both reports the failure and stops
                    // before purchases are queried.
                    return onResult(false, null)
                }
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                // A premium purchase the user already owns skips the dialog. While the activity is
                // finishing, no dialog is shown and onResult is not called.
                client.queryPurchasesAsync(params) { _, purchases ->
                    val owned = premium(purchases)
                    if (owned != null) onResult(true, owned)
                    else if (!activity.isFinishing) offer(activity, client, onResult)
                }
            }

            // A dropped connection is not retried, and nothing calls onResult from here.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /** The owned premium purchase among the store's purchases, if any. */
    private fun premium(purchases: List<Purchase>?) = purchases?.firstOrNull {
        // A purchase still in the PENDING state does not count; the purchase must be PURCHASED and
        // list "premium" among its products.
        it.purchaseState == Purchase.PurchaseState.PURCHASED && PRODUCT_ID in it.products
    }

    private fun offer(activity: Activity, client: BillingClient, onResult: (Boolean, Purchase?) -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.offer_title)
            .setMessage(R.string.offer_message)
            .setPositiveButton(R.string.offer_buy) { _, _ -> buy(activity, client, onResult) }
            .setNegativeButton(R.string.skip) { _, _ -> onResult(false, null) }
            .show()
    }

    private fun buy(activity: Activity, client: BillingClient, onResult: (Boolean, Purchase?) -> Unit) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build()
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { _, details ->
            // A store without the product can't sell it.
            if (details.isEmpty()) {
                showResource(activity, R.string.product_unavailable)
                onResult(false, null)
            } else {
                val params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details[0]).build()
                // Only one product was asked for, so details[0] is premium. The outcome reaches
                // the listener that show set on the client.
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(params)).build())
            }
        }
    }
}
