package com.ixlalin;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwner;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.List;

/**
 * A window's Compose content read through its semantics (Compose has no ui-test artifact here), for
 * the tests and the start command's launcher.
 */
public final class ComposeTree {

    private ComposeTree() {
    }

    /** The Compose view under the view (a window's decor view), or null where there is none. */
    public static ViewRootForTest root(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = root(((ViewGroup) view).getChildAt(i));
                if (root != null) return root;
            }
        return null;
    }

    /**
     * The semantics nodes of the Compose view under the view, each before the nodes under it:
     * merged as accessibility reads them, or unmerged.
     */
    public static List<SemanticsNode> nodes(View view, boolean merged) {
        SemanticsOwner owner = root(view).getSemanticsOwner();
        List<SemanticsNode> nodes = new ArrayList<>();
        collect(merged ? owner.getRootSemanticsNode() : owner.getUnmergedRootSemanticsNode(), nodes);
        return nodes;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, nodes);
    }

    /** The texts that the node and the nodes under it show, in order. */
    public static List<String> texts(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString t : text) texts.add(t.getText());
        for (SemanticsNode child : node.getChildren()) texts.addAll(texts(child));
        return texts;
    }

    /** The texts of the Compose view under the view, unmerged; none where there is no Compose view. */
    public static List<String> texts(View view) {
        ViewRootForTest root = root(view);
        return root == null ? new ArrayList<>() : texts(root.getSemanticsOwner().getUnmergedRootSemanticsNode());
    }
}
