/*
 * A framework DialogFragment whose window is a full-width strip at the bottom, with the keyboard
 * forced open. The caller sets mContext, mActionListener and, if wanted, content before showing.
 * onStart copies content into the field once and then clears it, so a later opening starts from
 * whatever text the field still holds. The send button trims the text and rejects an empty result
 * with a toast. Otherwise it clears the field, dismisses, and only then passes the text to the
 * listener.
 */
package com.quavovan.app.ui.popupwindow;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.util.ToastUtils;

/**
 * Comment input at the bottom of a live room, opened with the keyboard. content is put in the
 * field when it opens (e.g. "@nickname "); sending hands the text to the listener and closes.
 */
public class DialogFragmentComment extends DialogFragment {

    public interface ActionListener {
        void onSendComment(String content);
    }

    public Activity mContext;
    public ActionListener mActionListener;
    /**
     * Text for the field when the dialog opens next.
     */
    public String content;

    private EditText etContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_fragment_comment_input, container, false);
        etContent = (EditText) v.findViewById(R.id.et_comment_input);
        v.findViewById(R.id.tv_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Reset to null so the prefill is applied on one opening only, since onStart runs again
        // each time the host comes back to the foreground.
        if (content != null) {
            etContent.setText(content);
            // Puts the cursor after the prefilled text, so typing follows e.g. "@nickname ".
            etContent.setSelection(content.length());
            content = null;
        }
        etContent.requestFocus();
    }

    private void send() {
        String text = etContent.getText().toString().trim();
        if (StringUtils.isEmpty(text)) {
            ToastUtils.showToast(mContext, "请输入评论内容");
            return;
        }
        etContent.setText("");
        dismiss();
        if (mActionListener != null) {
            mActionListener.onSendComment(text);
        }
    }
}
