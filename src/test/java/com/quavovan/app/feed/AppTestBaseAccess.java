/*
 * Walks a view tree depth first for the feed tests. texts joins the text of each visible TextView,
 * one per line, so a row, page or list can be matched by the words it shows. lists gathers every
 * RecyclerView under a view, so a test can pick the one holding a given title.
 */
package com.quavovan.app.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** View walking for the feed tests. */
final class AppTestBaseAccess {

    private AppTestBaseAccess() {
    }

    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text under a GONE
        // or INVISIBLE parent never appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts extend TextView, so their text is collected too.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Unlike texts, this ignores visibility, so hidden lists are returned as well; nested lists
     * come in pre-order.
     */
    static List<RecyclerView> lists(View view) {
        List<RecyclerView> out = new ArrayList<>();
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
