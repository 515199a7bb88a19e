package yd

import android.content.Context
import android.content.Intent
import com.ixlalin.base.BaseActivity

/** Tells the open screens that rows of a table changed, with BaseActivity's data-changed broadcast. */
object ChangeNotifier {
    fun notifyChange(context: Context, table: String) {
        // setPackage keeps the broadcast inside the app; receivers read the table from "table".
        context.sendBroadcast(Intent(BaseActivity.DATA_CHANGED).setPackage(context.packageName).putExtra("table", table))
    }
}
