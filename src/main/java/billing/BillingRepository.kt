package billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The app's side of Play Billing: one store connection, the products' details, the purchase flow,
 * the user's purchases and their acknowledgement. The store's purchase updates go to the listener
 * given to observeConnection.
 */
class BillingRepository(context: Context) {

    /**
     * Null until observeConnection; store updates that arrive before then are dropped.
     */
    private var listener: PurchasesUpdatedListener? = null

    /**
     * The client outlives the screens, so it holds the application context rather than an
     * activity.
     */
    private val client = BillingClient.newBuilder(context.applicationContext)
        .setListener { result, purchases -> listener?.onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases()
        .build()

    val isReady: Boolean get() = client.isReady

    /** Connects to the store, unless connected; callback gets whether the store is ready. */
    fun connect(callback: (Boolean) -> Unit) {
        // When already connected, the callback runs at once on the caller's thread.
        if (client.isReady) return callback(true)
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) =
                callback(billingResult.responseCode == BillingClient.BillingResponseCode.OK)

            // This can come after a successful setup, so the callback may be called again with
            // false.
            override fun onBillingServiceDisconnected() = callback(false)
        })
    }

    /** Hands the store's purchase updates to listener, and connects. */
    fun observeConnection(listener: PurchasesUpdatedListener, callback: (Boolean) -> Unit) {
        // The listener is set before connecting, so no update from the new connection is missed.
        this.listener = listener
        connect(callback)
    }

    /** The product's details, or null when the store doesn't sell it. */
    suspend fun queryProductDetails(productId: String, productType: String): ProductDetails? {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId).setProductType(productType).build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        // Only one product is asked for, so the first detail is the one; an empty list gives null.
        return suspendCancellableCoroutine { answer ->
            client.queryProductDetailsAsync(params) { _, details -> answer.resume(details.firstOrNull()) }
        }
    }

    fun launchBillingFlow(activity: Activity, details: ProductDetails, productType: String) {
        val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()
        client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product)).build())
    }

    /** Acknowledges a purchase (billTypes tells how it is billed); callback gets the store's answer. */
    fun acknowledge(purchaseToken: String, billTypes: String, callback: (String) -> Unit) {
        // The store's answer comes back as one line. With response code 0 and an empty debug
        // message, trim removes the trailing space, leaving "...: 0".
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            callback("$billTypes: ${result.responseCode} ${result.debugMessage}".trim())
        }
    }

    /** The user's in-app purchases. */
    suspend fun queryPurchases(): PurchasesResult? {
        // Only one-time in-app products are listed; subscriptions are not.
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        return suspendCancellableCoroutine { answer ->
            client.queryPurchasesAsync(params) { result, purchases -> answer.resume(PurchasesResult(result, purchases)) }
        }
    }
}
