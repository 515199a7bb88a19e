/*
 * Runs Google Play purchases: it connects through BillingRepository, loads ProductDetails, starts
 * the billing flow and, as the PurchasesUpdatedListener, receives the outcome. Connection status
 * goes into a StateFlow of PaymentUiState, while product details, purchase results and the user's
 * current plan are posted to LiveData. startPurchase or startPurchaseFlow should run before a
 * result arrives, because they store the productId and billTypes that onPurchasesUpdated reads to
 * build the result and to acknowledge. Acknowledgement and plan lookups run on viewModelScope
 * under the base class exception handler.
 */
package com.ixlalin.ui_compose.payments

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixlalin.R
import base.BaseViewModel
import billing.BillingRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.ixlalin.ui_compose.payments.model.GooglePurchase
import com.ixlalin.ui_compose.payments.model.GooglePurchaseResult
import config.BillTypes
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import messages.showResource
import messages.showText
import network.NetworkUtils
import timber.log.Timber
import uistate.PaymentUiState

class GooglePlayBillingViewModel(
    private val repository: BillingRepository
) : BaseViewModel(),
    PurchasesUpdatedListener {
    /**
     * Set by the start methods and copied into each GooglePurchaseResult; it stays null if a
     * result arrives before any start call.
     */
    private var productId: String? = null
    private var productType: String = BillingClient.ProductType.INAPP
    private var billTypes: String = BillTypes.defaultValue()
    /**
     * Cached details: startPurchaseFlow overwrites it on every call, while startPurchase queries
     * only when it is still null and otherwise reuses the stored value whatever productId it is
     * given.
     */
    private var productDetails: ProductDetails? = null

    /**
     * Writes go through updateState; observers see only the read-only state below.
     */
    private val mutableState = MutableStateFlow(PaymentUiState())
    val state: StateFlow<PaymentUiState> = mutableState.asStateFlow()

    /**
     * Receives product details only when startPurchaseFlow runs with launchFlow = false.
     */
    val events = MutableLiveData<ProductDetails?>()
    /**
     * Holds a result for OK and ITEM_ALREADY_OWNED responses and null for cancels and every other
     * code.
     */
    val purchaseResult = MutableLiveData<GooglePurchaseResult?>()
    /**
     * Filled by queryUserPlan with the matching purchase, or null when none matches.
     */
    val userPlan = MutableLiveData<Purchase?>()

    /**
     * Passes this view model to observeConnection, and on every report the callback gets the
     * connected flag, which is also written to isSubscribed unchanged.
     */
    fun queryPurchases(callback: (Boolean) -> Unit) {
        viewModelScope.launch(exceptionHandler()) {
            repository.observeConnection(this@GooglePlayBillingViewModel) { connected ->
                callback(connected)
                updateState {
                    it.copy(isSubscribed = connected)
                }
            }
        }
    }

    /**
     * Reads the repository's ready flag without connecting; when it is not ready it logs and shows
     * a toast-style text before returning false.
     */
    fun isBillingAvailable(): Boolean {
        return if (repository.isReady) {
            true
        } else {
            Timber.tag("GooglePlayBilling").d("onViewCreated: google api unavailable")
            showText(appContext(),
                "Google play service unavailable"
            )
            false
        }
    }

    fun startPurchase(
        context: Activity,
        productId: String,
        productType: String,
        billTypes: String
    ) {
        this.productId = productId
        this.productType = productType
        this.billTypes = billTypes
        // The network is checked first, so an offline device gets billing_unavailable and the
        // repository is never asked to connect.
        if (NetworkUtils.isConnected()) {
            repository.connect { success ->
                viewModelScope.launch(exceptionHandler()) {
                    showLoading()

                    // A failed connect shows billing_unavailable and leaves the launch early, so
                    // the hideLoading below runs only on this success branch, including when the
                    // lookup returns null.
                    if (success) {
                        if (productDetails == null) {
                            productDetails =
                                repository.queryProductDetails(productId, productType)
                        }
                        productDetails?.let {
                            repository.launchBillingFlow(context, it, productType)
                        } ?: showResource(appContext(),
                            R.string.product_unavailable
                        )
                    } else {
                        showResource(appContext(),
                            R.string.billing_unavailable
                        )
                        return@launch
                    }
                    hideLoading()
                }
            }
        } else showResource(appContext(),
            R.string.billing_unavailable
        )

    }

    /**
     * Unlike startPurchase, it re-queries the details on each call, and with launchFlow = false it
     * posts them to events instead of opening the purchase screen.
     */
    fun startPurchaseFlow(
        context: Activity,
        productId: String,
        productType: String = BillingClient.ProductType.INAPP,
        billTypes: String = BillTypes.defaultValue(),
        launchFlow: Boolean = true
    ) {
        this.productId = productId
        this.productType = productType
        this.billTypes = billTypes
        if (NetworkUtils.isConnected()) {
            repository.connect { success ->
                viewModelScope.launch(exceptionHandler()) {
                    showLoading()

                    if (success) {
                        productDetails = repository.queryProductDetails(productId, productType)
                        productDetails?.let {
                            if (launchFlow) {
                                repository.launchBillingFlow(context, it, productType)
                            } else {
                                events.postValue(it)
                            }
                        } ?: showResource(appContext(),
                            R.string.product_unavailable
                        )
                    } else {
                        showResource(appContext(),
                            R.string.billing_unavailable
                        )
                        return@launch
                    }
                    hideLoading()
                }
            }
        } else showResource(appContext(),
            R.string.billing_unavailable
        )

    }


    /**
     * Compare-and-set loop: if another thread changes the value between the read and the write,
     * compareAndSet fails and transform runs again on the fresh value, so transform may run more
     * than once and should only compute a copy.
     */
    fun updateState(transform: (PaymentUiState) -> PaymentUiState) {
        while (true) {
            val currentState = mutableState.value
            val newState = transform(currentState)
            if (mutableState.compareAndSet(currentState, newState)) break
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        Timber.tag("GooglePlayBilling").d("4: Result $billingResult purchases: $purchases}")
        purchases?.forEach { purchase ->
            Timber.tag("GooglePlayBilling").d("4: onPurchasesUpdated: %s", purchase)

        }
        when {
            // Success needs both the OK code and a non-null list, and only the first purchase is
            // reported and acknowledged.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null -> {
                showText(appContext(),
                    "Result Code: ${billingResult.responseCode} - ${describeBillingResult(billingResult)}"
                )
                purchaseResult.postValue(
                    GooglePurchaseResult(
                        productId,
                        billingResult.responseCode,
                        billingResult.debugMessage,
                        GooglePurchase.fromPurchase(purchases.first())
                    )
                )
                // Uses the billTypes stored by the last start call, not a value tied to this
                // purchase.
                acknowledgePurchase(purchases.first(), billTypes)
            }


            // Matches whether or not purchases is null; a null list passes null to fromPurchase,
            // and no acknowledgement is attempted.
            billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                showText(appContext(),
                    "Result Code: ${billingResult.responseCode} - ${describeBillingResult(billingResult)}"
                )
                purchaseResult.postValue(
                    GooglePurchaseResult(
                        productId,
                        billingResult.responseCode,
                        billingResult.debugMessage,
                        GooglePurchase.fromPurchase(if (purchases != null) purchases.first() else null)
                    )
                )
            }

            // A cancel posts null just like the generic branch; the two differ only in the code
            // shown in the text.
            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                showText(appContext(),
                    "Result Code: ${billingResult.responseCode} - ${describeBillingResult(billingResult)}"
                )
                purchaseResult.postValue(null)
            }
            else -> {
                showText(appContext(),
                    "Result Code: ${billingResult.responseCode} - ${describeBillingResult(billingResult)}"
                )
                purchaseResult.postValue(null)
            }
        }
    }

    /**
     * Only a purchase in PURCHASED state that is not yet acknowledged is sent on; pending or
     * already acknowledged purchases are just logged, and the repository's response string is
     * shown to the user.
     */
    private fun acknowledgePurchase(purchase: Purchase, billTypes: String) {
        viewModelScope.launch(exceptionHandler()) {
            Timber.tag("GooglePlayBilling").d(
                "4: purchaseState: %s - isAcknowledged: %s",
                purchase.purchaseState,
                purchase.isAcknowledged
            )

            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                Timber.tag("GooglePlayBilling").d(
                    "4: purchaseState: %s - isAcknowledged: %s",
                    purchase.purchaseState,
                    purchase.isAcknowledged
                )

                repository.acknowledge(purchase.purchaseToken, billTypes) { response ->
                    showText(appContext(),
                        response
                    )
                }
            }
        }
    }

    /**
     * A non-blank debugMessage wins; otherwise the code maps to a fixed label, so USER_CANCELED
     * with an empty message yields "User canceled" and an unlisted code yields "Unknown error".
     */
    private fun describeBillingResult(billingResult: BillingResult): String {
        return if (billingResult.debugMessage.isNotBlank()) {
            billingResult.debugMessage
        } else {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.ERROR -> "Error"
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Billing unavailable"
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Developer error"
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "Feature not supported"
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Item unavailable"
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Service disconnected"
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "Service unavailable"
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "Service timeout"
                BillingClient.BillingResponseCode.USER_CANCELED -> "User canceled"
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "Item already owned"
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "Item not owned"
                BillingClient.BillingResponseCode.OK -> "OK"
                else -> "Unknown error"
            }
        }
    }

    /**
     * silent = true skips the loading indicator, for background checks.
     */
    fun queryUserPlan(productId: String, silent: Boolean = false) {
        viewModelScope.launch(exceptionHandler()) {
            if (!silent) {
                showLoading()
            }
            val response = repository.queryPurchases()
            if (!silent) {
                hideLoading()
            }
            Timber.tag("GooglePlayBilling").d("getUserPLan purchasesResult: $response")

            // A null response or a non-OK code falls through to the null post below, the same as
            // finding no match.
            if (response != null) {
                if (response.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Posts the first PURCHASED purchase whose products include productId and ends
                    // the coroutine; for example, with purchases for products "a" and "b" and
                    // productId "b", the one holding "b" is posted, and pending purchases are
                    // skipped.
                    response.purchasesList.forEach { purchase ->
                        Timber.tag("GooglePlayBilling").d("getUserPLan purchase: $purchase")
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (purchase.products.any { it == productId }) {
                                userPlan.postValue(purchase)
                                return@launch
                            }
                        }
                    }
                }
            }
            // No purchased plan matches the product
            userPlan.postValue(null)
        }
    }
}
