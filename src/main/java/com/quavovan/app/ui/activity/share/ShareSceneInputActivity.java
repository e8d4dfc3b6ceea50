/*
 * Reads a scene number and a template id from two text fields. When both parse to positive
 * numbers, it opens the share screen through Navigator with the test flag set to true.
 */
package com.quavovan.app.ui.activity.share;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavovan.app.R;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity;
import com.quavovan.app.util.ToastUtils;

/**
 * Test entry from the settings: previews the share of a scene with a given template.
 */
public class ShareSceneInputActivity extends BaseToolbarSwipBackActivity {

    @BindView(R.id.et_scene)
    EditText etScene;
    @BindView(R.id.et_template_id)
    EditText etTemplateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_scene_input);
        setTitle("分享模板测试");
    }

    @OnClick(R.id.btn_preview)
    void onClickPreview() {
        // Both fields are checked together after parsing, so a blank, non-numeric, zero or
        // negative value in either one shows the same prompt.
        int scene = parse(etScene.getText().toString());
        int templateId = parse(etTemplateId.getText().toString());
        if (scene <= 0 || templateId <= 0) {
            ToastUtils.showToast("请输入场景和模板id");
            return;
        }
        Navigator.getInstance().gotoShareSceneCreate(this, scene, null, true, templateId);
    }

    /**
     * Trims surrounding spaces first. Text that is not an integer becomes 0, which the caller
     * rejects; this includes an empty field and a number too large for int.
     */
    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
