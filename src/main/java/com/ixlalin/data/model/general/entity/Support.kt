package com.ixlalin.data.model.general.entity

import kotlinx.serialization.Serializable

/** A message to the app's support: its type, text, the push token for the answer, and its source. */
@Serializable
class Support {
    /**
     * type and source stay 0 and message stays empty unless set.
     */
    var type: Int = 0
    var message: String = ""
    var fcm_token: String? = null
    var source: Int = 0
}
