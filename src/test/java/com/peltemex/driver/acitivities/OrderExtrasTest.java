/*
 * Drives the order screen's goods and service entries against order records edited before the
 * screen opens. The first test sets the sale flags, one purchase and one service item, then taps
 * each entry and checks the screen it opens. The second walks one goods order from pick-up by its
 * code through a return. It reads the status that ends up in the same JSON object the test built.
 */
package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.Test;

/** A24 goods on sale (QR codes) and the passenger's purchases, goods pick-up and return (A16), A25 service items. */
public class OrderExtrasTest extends ServingTest {

    @Test
    public void goodsOnSalePurchasesAndServiceItemsOpenFromTheOrder() throws Exception {
        JsonObject o = order(ORDER);
        // The flags and lists go into the record before open(ORDER), so the load made when the
        // screen opens sees them.
        o.addProperty("commodityOnSale", 1);
        o.addProperty("purchaseGoods", 1);
        o.add("purchases", JsonParser.parseString(
                "[{\"category\":\"特产\",\"commName\":\"西湖龙井\",\"num\":\"2\",\"numUnit\":\"盒\",\"price\":68}]"));
        o.add("hlServiceList", JsonParser.parseString("[{\"name\":\"儿童座椅\",\"price\":\"20\",\"remarks\":\"后排\"}]"));
        OrderDetailsActivity screen = open(ORDER);

        // Each tap starts another activity, and opened(...) yields it so its views can be checked.
        // The order screen stays the source of the next tap.
        AppHost.tap(screen.findViewById(R.id.car_sale_text));
        TextView name = opened(OnsellActivity.class).findViewById(R.id.text_name);
        until(() -> "西湖龙井".contentEquals(name.getText()));

        AppHost.tap(screen.findViewById(R.id.onsell_product_relayount));
        ListView products = opened(SellingProductsActivity.class).findViewById(R.id.products_listview);
        until(() -> products.getAdapter().getCount() == 1);

        AppHost.tap(screen.findViewById(R.id.hlservice_relayount));
        ListView items = opened(PeltemexServiceActivity.class).findViewById(R.id.peltemex_service_listview);
        // Unlike the lists above, this count is asserted at once. getView with a null convertView
        // builds a fresh row to search for the price ¥20.
        assertEquals(1, items.getAdapter().getCount());
        assertNotNull(AppHost.find(items.getAdapter().getView(0, null, items), "¥20"));
    }

    @Test
    public void goodsArePickedUpByTheirCodeThenReturned() throws Exception {
        JsonObject o = order(ORDER);
        o.addProperty("commodityOnSale", 1);
        o.add("commodityOrders", JsonParser.parseString("[{\"commodityOrderId\":\"c1\",\"commodityName\":\"西湖龙井\","
                + "\"commodityNum\":1,\"commodityNumUnit\":\"盒\",\"pickupCode\":\"8341\",\"orderStatus\":2,"
                + "\"supportReturn\":1,\"supportPartialReturn\":0}]"));
        // Keeps a handle on the array element itself, so later checks see status fields changed on
        // that object in place.
        JsonObject goods = o.getAsJsonArray("commodityOrders").get(0).getAsJsonObject();
        ListView list = open(ORDER).findViewById(R.id.listview_commodityorder);
        until(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0); // the row as the list shows it
        assertNotNull(AppHost.find(row, "8341"));
        AppHost.tap(AppHost.find(row, "确认提货"));
        tapInDialog("#commodityorder_confirm");
        // Waits on both the stored status and the return link in the first row, because the row is
        // rebuilt after pick-up and the old view would not hold the link.
        until(() -> goods.get("orderStatus").getAsInt() == 4
                && AppHost.find(list.getChildAt(0), "退货") != null);
        AppHost.tap(AppHost.find(list.getChildAt(0), "退货"));
        tapInDialog("#return_goods_commodityorder_confirm");
        until(() -> goods.get("orderStatus").getAsInt() == 61);
        // returnedNum equals the commodityNum of 1 set above.
        assertEquals(1, goods.get("returnedNum").getAsInt());
    }
}
