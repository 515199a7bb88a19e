package uistate

/** The billing screen's state. */
data class PaymentUiState(val isSubscribed: Boolean = false)
