package homeui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixlalin.data.database.v2.AppDatabaseV2
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The Compose content of a window as the tests see and use it: the texts that it shows, a click on
 * what shows a text, typing into a text field; and the main thread with its clock run until a
 * condition holds (server answers arrive on it, and Compose's frames need the clock).
 */
class ComposeScreen(private val window: () -> View) {

    /**
     * The decor view is read on every call, so the lookup follows the activity's current window.
     */
    constructor(activity: Activity) : this({ activity.window.decorView })

    /** Every node of the content; none while the window has no Compose content yet. */
    fun nodes(): List<SemanticsNode> {
        // Runs queued main-thread work first, so the nodes reflect every composition and answer
        // that has arrived.
        shadowOf(Looper.getMainLooper()).idle()
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            nodes += node
            node.children.forEach { walk(it) }
        }
        // Walks the unmerged tree, so every child's own text and actions stay on separate nodes.
        findRoot(window())?.let { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return nodes
    }

    /** The texts on screen, with what the text fields hold. */
    fun texts(): List<String> = nodes().flatMap { it.texts() }

    /**
     * Runs the main thread and its clock until the condition holds; the content is laid out after
     * each step, as a frame would lay it out (Robolectric draws none, and a list lays out its new
     * items only in a frame).
     */
    fun await(condition: () -> Boolean) {
        // Wall-clock deadline of 10 s; the error lists the texts shown at that moment.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out on ${texts()}")
            // Moves the looper's clock forward 20 ms for frames and delayed work, and sleeps 20 ms
            // so answers from other threads can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
            findRoot(window())?.measureAndLayoutForTest()
        }
    }

    fun waitFor(vararg wanted: String) = await { texts().containsAll(wanted.toList()) }

    /** Clicks what shows the text (the first one), once it shows. */
    fun click(text: String) {
        // The click action is run directly, not sent as a touch.
        holder(text, SemanticsActions.OnClick).config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types into the screen's first text field. */
    fun type(text: String) = type(nodes().first { SemanticsActions.SetText in it.config }, text)

    /** Types into the text field with that label. */
    fun type(label: String, text: String) = type(holder(label, SemanticsActions.SetText), text)

    private fun type(field: SemanticsNode, text: String) {
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    }

    /** The node that shows the text, or the nearest one around it that takes the action. */
    private fun holder(text: String, action: SemanticsPropertyKey<out AccessibilityAction<*>>): SemanticsNode {
        waitFor(text)
        // A node matches when one of its own texts equals the text exactly; a substring does not
        // match.
        var node: SemanticsNode? = nodes().first { text in it.texts() }
        // Climbs to the nearest ancestor that takes the action; if none does, node!! throws.
        while (node != null && action !in node.config) node = node.parent
        return node!!
    }

    /**
     * A text field's contents count as a text, so typed values can be found and waited for.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    companion object {
        /**
         * Closes a screen that a test opened: destroyed, a second of the main thread run (Compose's
         * main-thread dispatcher stalls for good in later tests if a run of it is left queued), and
         * the Room database that its routes opened closed.
         */
        fun close(controller: ActivityController<*>) {
            // Goes through the lifecycle in order, pause, stop, then destroy, as a real close
            // would.
            controller.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Closes and clears the shared instance, so the next test's screens open a new
            // database.
            AppDatabaseV2.getInstance()?.close()
            AppDatabaseV2.setInstance(null)
        }
    }

    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        // Depth first; the first Compose root found is used.
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }
}
