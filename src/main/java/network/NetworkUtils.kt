package network

import com.ixlalin.App
import com.ixlalin.utils.Utils

/** The connection check of the Compose screens, which have no context at hand. */
object NetworkUtils {

    /** True while the device has a connected network. */
    @JvmStatic
    fun isConnected(): Boolean = Utils.isConnected(App.instance)
}
