package resources

import com.ixlalin.R

/** The Compose screens' error messages (string resources). */
object ErrorMessages {
    /**
     * Resource ids, turned into text with a context, as UiMessage does.
     */
    val generic = R.string.error_message
    val TEMPLATE_LOAD_FAILED = R.string.template_load_failed
}
