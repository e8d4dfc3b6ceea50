/*
 * Exercises the coin mall. The list's first row is a balance header, and each later row is an item
 * from the adapter's data, found by its id. Buying, using and stopping use all go through the same
 * item popup, whose content view is reached by reflection. Each action is confirmed by polling the
 * item's usingInfo until the list reflects it.
 */
package com.quavovan.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavovan.app.R;
import com.quavovan.app.data.entity.MPItemEntity;
import com.quavovan.app.presentation.navigation.Navigator;
import com.quavovan.app.ui.activity.HomeActivity;
import com.quavovan.app.ui.activity.user.MaHuaMallActivity;
import com.quavovan.server.User;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MallTest extends UserTestBase {

    /**
     * Throws AssertionError instead of returning null, so a missing id fails the test at the
     * lookup.
     */
    static MPItemEntity item(MaHuaMallActivity mall, long id) {
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) mall.findViewById(R.id.rv_item_list)).getAdapter()).getData()) {
            if (((MPItemEntity) o).id == id) {
                return (MPItemEntity) o;
            }
        }
        throw new AssertionError("no item " + id);
    }

    /** The item's row in the list, after the balance header. */
    static View itemRow(UserTestBase test, MaHuaMallActivity mall, long id) {
        RecyclerView list = mall.findViewById(R.id.rv_item_list);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Adds 1 for the header: the item at data index 2 is adapter row 3.
        return test.row(list, 1 + data.indexOf(item(mall, id)));
    }

    /** Taps the item, then the popup's button (exchange, use or stop using). */
    static void tapItemButton(UserTestBase test, MaHuaMallActivity mall, long id) {
        itemRow(test, mall, id).performClick();
        test.settle();
        ((View) field(field(mall, "mBuyMPItemDialog"), "mContentView")).findViewById(R.id.tv_exchange).performClick();
    }

    /** Exchanges the item in the mall and waits until the list shows it held. */
    public static void exchange(UserTestBase test, MaHuaMallActivity mall, long id) {
        tapItemButton(test, mall, id);
        // A held item has a non-null usingInfo; its using flag then tells whether the item is
        // active.
        test.waitFor("exchanged", () -> item(mall, id).usingInfo != null);
        test.settle();
    }

    private String balance(MaHuaMallActivity mall) {
        // The balance lives in adapter row 0, the header.
        return text(row((RecyclerView) mall.findViewById(R.id.rv_item_list), 0), R.id.tv_ma_hua_coin_count);
    }

    /** The word on the row's button: 兑换, 使用 or 使用中, as its background. */
    private String button(MaHuaMallActivity mall, long id) {
        return text(itemRow(this, mall, id), R.id.tv_exchange);
    }

    @Test
    public void mallShowsTheBalanceAndItemsAndExchangesActivatesAndDeactivates() {
        User me = registerAndLogin("secret1");
        me.mhCoin = 25;
        HomeActivity home = home();
        Navigator.getInstance().gotoMaHuaMall(home);
        MaHuaMallActivity mall = followStartedActivity(home, MaHuaMallActivity.class);
        // The balance is shown as a decimal, so 25 coins reads 25.0.
        assertEquals("25.0", balance(mall));
        List<Long> ids = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) ((RecyclerView) mall.findViewById(R.id.rv_item_list)).getAdapter()).getData()) {
            ids.add(((MPItemEntity) o).id);
        }
        assertEquals("[50, 51, 52, 53, 54, 55, 56]", ids.toString());

        exchange(this, mall, 52);
        assertEquals("购买成功", lastToast());
        // Item 52 costs 20: 25.0 falls to 5.0, both on screen and on the server.
        assertEquals("5.0", balance(mall));
        assertEquals(5.0, me.mhCoin, 0.001);
        assertTrue(!item(mall, 52).usingInfo.using);
        assertEquals("使用", button(mall, 52));
        assertEquals("兑换", button(mall, 53));

        // Tapping a held item's button toggles use: the first tap activates it and the next
        // deactivates it.
        tapItemButton(this, mall, 52);
        waitFor("in use", () -> item(mall, 52).usingInfo.using);
        settle();
        assertEquals("使用中", button(mall, 52));
        tapItemButton(this, mall, 52);
        waitFor("not in use", () -> !item(mall, 52).usingInfo.using);

        // With only 5.0 left, the exchange for item 53 is refused with a toast and the balance is
        // unchanged.
        tapItemButton(this, mall, 53);
        waitFor("too few coins", () -> "麻花币不足".equals(lastToast()));
        assertEquals(5.0, me.mhCoin, 0.001);
    }

}
