/*
 * Collects a comment and returns it to the activity that started this one. A TextWatcher keeps the
 * counter in step with the text. onClickSend checks the trimmed text against emptiness and
 * MAX_LENGTH, then sets RESULT_OK and finishes; nothing is sent from here.
 */
package com.quavovan.app.ui.activity.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.common.util.StringUtils;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;

/**
 * Writes the text of a comment and hands it back to the caller: RESULT_OK with
 * extra_comment_content and the extra_comment_type it was opened with.
 */
public class PostCommentActivity extends BaseToolbarSwipBackActivity {

    /**
     * Used both as the counter's limit and as the send limit. The field is not capped here, so the
     * counter can go past it. For example, 142 characters ending in 3 spaces show "142/140" but
     * pass the check, because the trimmed text has 139.
     */
    private static final int MAX_LENGTH = 140;

    @BindView(R.id.tv_toolbar_action)
    TextView tvToolbarAction;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_count)
    TextView tvCount;

    private int mCommentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_comment_input);
        setTitle("写评论");
        // Not used on this screen; it is only echoed back in the result so the caller can tell
        // which comment this is.
        mCommentType = getIntent().getIntExtra("extra_comment_type", 0);
        tvToolbarAction.setVisibility(View.VISIBLE);
        tvToolbarAction.setText("发送");
        tvCount.setText("0/" + MAX_LENGTH);
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw text, including leading and trailing spaces.
                tvCount.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
    }

    @OnClick(R.id.tv_toolbar_action)
    void onClickSend() {
        String content = etComment.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入评论内容");
            return;
        }
        // Checked on the trimmed text, so surrounding spaces never make a comment too long.
        if (content.length() > MAX_LENGTH) {
            ToastUtils.showToast("评论不能超过" + MAX_LENGTH + "字");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("extra_comment_content", content);
        intent.putExtra("extra_comment_type", mCommentType);
        // The caller receives RESULT_OK only from this path; leaving any other way sets no result
        // here.
        setResult(RESULT_OK, intent);
        finish();
    }
}
