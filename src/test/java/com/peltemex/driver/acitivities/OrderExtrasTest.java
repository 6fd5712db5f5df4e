package com.peltemex.driver.acitivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

/** A24 goods on sale (QR codes) and the passenger's purchases, A25 the order's service items. */
@RunWith(RobolectricTestRunner.class)
public class OrderExtrasTest {
    /** Tests after this one start from the data files again. */
    @After
    public void resetStandIn() throws Exception {
        Store.load();
    }


    private static Intent next(Class<?> screen) throws Exception {
        Intent i = AppHost.nextStarted(10000);
        while (!screen.getName().equals(i.getComponent().getClassName())) {
            i = AppHost.nextStarted(10000);
        }
        return i;
    }

    @Test
    public void goodsOnSalePurchasesAndServiceItemsOpenFromTheOrder() throws Exception {
        AppHost.start();
        Store.load();
        JsonObject o = OrderScreen.order("202612170001");
        o.addProperty("commodityOnSale", 1);
        o.addProperty("purchaseGoods", 1);
        o.add("purchases", JsonParser.parseString(
                "[{\"category\":\"特产\",\"commName\":\"西湖龙井\",\"num\":\"2\",\"numUnit\":\"盒\",\"price\":68}]"));
        o.add("hlServiceList", JsonParser.parseString("[{\"name\":\"儿童座椅\",\"price\":\"20\",\"remarks\":\"后排\"}]"));
        AppHost.login();
        OrderDetailsActivity screen = OrderScreen.open("202612170001");

        screen.findViewById(R.id.car_sale_text).performClick();
        Activity onsell = Robolectric.buildActivity(OnsellActivity.class, next(OnsellActivity.class)).setup().get();
        TextView name = onsell.findViewById(R.id.text_name);
        AppHost.waitFor(() -> "西湖龙井".contentEquals(name.getText()), 10000);

        screen.findViewById(R.id.onsell_product_relayount).performClick();
        Activity sold = Robolectric.buildActivity(SellingProductsActivity.class, next(SellingProductsActivity.class)).setup().get();
        ListView products = sold.findViewById(R.id.products_listview);
        AppHost.waitFor(() -> products.getAdapter().getCount() == 1, 10000);

        screen.findViewById(R.id.hlservice_relayount).performClick();
        Activity services = Robolectric.buildActivity(PeltemexServiceActivity.class, next(PeltemexServiceActivity.class)).setup().get();
        ListView items = services.findViewById(R.id.peltemex_service_listview);
        assertEquals(1, items.getAdapter().getCount());
        assertNotNull(AppHost.find(items.getAdapter().getView(0, null, items), "¥20"));
    }
}
