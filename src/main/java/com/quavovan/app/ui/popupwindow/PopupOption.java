/*
 * Builds one centred TextView per option name inside the shared bottom-menu layout and hides that
 * layout's title. Each item's listener captures its loop index, so the index reported is the
 * position in optionNames: e.g. the second name reports 1. The cancel row only closes the panel
 * and reports nothing.
 */
package com.quavovan.app.ui.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.CommonPopupWindow;

import java.util.List;

/**
 * Bottom menu of options; a tap closes it and reports the option's index.
 */
public class PopupOption extends CommonPopupWindow {

    public interface ActionListener {
        void clickIndex(int pos);
    }

    public PopupOption(Activity activity, List<String> optionNames, final ActionListener actionListener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom_menu_panel, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View root = getContentView();
        root.findViewById(R.id.tv_menu_title).setVisibility(View.GONE);
        LinearLayout vgItems = (LinearLayout) root.findViewById(R.id.vg_menu_items);
        for (int i = 0; i < optionNames.size(); i++) {
            // Copied to a final local so each click listener keeps its own index rather than the
            // loop variable.
            final int pos = i;
            TextView itemView = new TextView(activity);
            itemView.setText(optionNames.get(i));
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, 32, 0, 32);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes first, then reports; actionListener is called without a null check,
                    // so a listener must be given to the constructor.
                    dismiss();
                    actionListener.clickIndex(pos);
                }
            });
            vgItems.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        root.findViewById(R.id.tv_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
