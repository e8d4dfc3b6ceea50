/*
 * Checks what WebPageActivity loads and how it closes. A web link from a system message gets the
 * common parameters uid, token and clienttype appended. The bundled agreement opens as the plain
 * asset URL, and the coin-rule page carries clienttype. The in-app close scheme, when given to the
 * page's WebViewClient, finishes the page.
 */
package com.quavovan.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.quavovan.app.AppTestBase;
import com.quavovan.app.R;
import com.quavovan.app.data.net.auth.AuthManager;
import com.quavovan.app.ui.activity.AboutActivity;
import com.quavovan.app.ui.activity.WebPageActivity;
import com.quavovan.app.ui.activity.message.SysMsgListActivity;
import com.quavovan.app.ui.activity.user.MaHuaMallActivity;
import com.quavovan.server.MessageRoutes;
import com.quavovan.server.User;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.Scanner;

public class WebPageTest extends AppTestBase {

    private static String loaded(WebPageActivity page) {
        // Reads the URL the WebView was last told to load, from Robolectric's shadow, since
        // nothing is rendered.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void aWebLinkOpensWithTheCommonParametersAndTheAppLinkClosesIt() {
        User me = registerAndLogin("secret1");
        String url = server.baseUrl() + "files/page.html?from=msg";
        MessageRoutes.sysMessage(server.store(), me.uid, "活动", "点此查看活动", url);
        SysMsgListActivity list = Robolectric.buildActivity(SysMsgListActivity.class).setup().get();
        settle();
        ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.rv_item_list))
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content).performClick();
        WebPageActivity page = followStartedActivity(list, WebPageActivity.class);
        Uri shown = Uri.parse(loaded(page));
        // The link already has a query, so the parameters follow it after "&" and the original
        // part stays as it was.
        assertTrue(shown.toString(), shown.toString().startsWith(url + "&"));
        assertEquals(String.valueOf(me.uid), shown.getQueryParameter("uid"));
        assertEquals(AuthManager.getToken(context), shown.getQueryParameter("token"));
        assertEquals("2", shown.getQueryParameter("clienttype"));

        WebView web = page.findViewById(R.id.web_view);
        // Returning true means the client handles the URL itself instead of loading it, and here
        // handling it closes the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "inappscheme://closeWeb"));
        settle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theBundledAgreementAndTheCoinRulePageOpenUnchanged() throws Exception {
        registerAndLogin("secret1");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        settle();
        about.findViewById(R.id.tv_agreement).performClick();
        WebPageActivity agreement = followStartedActivity(about, WebPageActivity.class);
        // The agreement URL gets none of the common parameters.
        assertEquals("file:///android_asset/agreement.html", loaded(agreement));
        assertTrue(describe(agreement), describe(agreement).contains("用户协议"));
        try (InputStream in = context.getAssets().open("agreement.html")) {
            // The "\\A" delimiter makes the whole file one token, so the check covers the full
            // asset.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<body>"));
        }

        MaHuaMallActivity mall = Robolectric.buildActivity(MaHuaMallActivity.class).setup().get();
        settle();
        mall.findViewById(R.id.tv_toolbar_action).performClick();
        WebPageActivity rule = followStartedActivity(mall, WebPageActivity.class);
        assertTrue(describe(rule), describe(rule).contains("麻花币获取规则"));
        assertTrue(loaded(rule), loaded(rule).contains("clienttype=2"));
    }
}
