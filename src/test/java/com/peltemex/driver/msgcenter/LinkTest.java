package com.peltemex.driver.msgcenter;

import static com.peltemex.driver.msgcenter.MsgHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.peltemex.driver.AppHost;
import com.peltemex.driver.R;
import com.peltemex.driver.acitivities.HomeActivity;
import com.peltemex.driver.acitivities.LinkDefaultActivity;
import com.peltemex.driver.acitivities.MoreActivity;
import com.peltemex.driver.db.AnnounceMsgDao;
import com.peltemex.driver.leftmenu.bugwater.ExchangeWaterActivity;
import com.peltemex.driver.leftmenu.bugwater.GoodsWaterDetailActivity;
import com.peltemex.driver.leftmenu.bugwater.PurchaseWaterRecordActivity;
import com.peltemex.driver.leftmenu.comeon.ComeonActivity;
import com.peltemex.driver.leftmenu.customerservicecenter.CustomerServiceCenterActivity;
import com.peltemex.driver.utils.HLCarLinkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

/** Links inside the app (http pages and hlcar:// routes), the goods (water) orders and the fuel page. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
    @Before
    public void logIn() throws Exception {
        AppHost.start();
        Store.load();
        AppHost.login();
        // The home screen is built but not kept; the first test relies on the websocket login and
        // message sync that follow it.
        Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @Test
    public void webLinksOpenInsideTheAppWithTheDriversAuthorizationOnlyForTrustedPages() throws Exception {
        // The added announcement carries a link, and raising announceVersion to 3 makes the sync
        // treat it as new.
        Store.object("messages").getAsJsonArray("announce").add(JsonParser.parseString("{'msg_id':103,'version':3,'title':'服务分规则',"
                + "'content':'服务分规则已更新','link':'https://app-pages.example/rules?authorization=1','link_desc':'查看详情','level':1,"
                + "'send_time':1797600000000,'sender_name':'运营中心','popup':0,'audio_msg':''}"));
        Store.object("messages").addProperty("announceVersion", "3");
        // the page shows what the sync after the websocket login stored (its own sync is refused before that login)
        live(() -> AnnounceMsgDao.getInstance().query() != null
                && AnnounceMsgDao.getInstance().query().stream().anyMatch(m -> "服务分规则已更新".equals(m.getContent())), 10000);
        Activity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // The content and the link description are drawn as one text.
        live(() -> shows(centre, "服务分规则已更新查看详情"), 10000);
        TextView notice = (TextView) seek(centre.getWindow().getDecorView(), "服务分规则已更新查看详情");
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        WebView trusted = open(started(LinkDetailActivity.class)).findViewById(R.id.webview);
        // The link's own query already holds authorization=1, so the app's added parameters follow
        // an ampersand.
        assertTrue(shadowOf(trusted).getLastLoadedUrl().startsWith("https://app-pages.example/rules?authorization=1&"));
        // The header uses the Basic scheme.
        assertTrue(shadowOf(trusted).getLastAdditionalHttpHeaders().get("Authorization").startsWith("Basic "));

        Activity hub = open(new Intent(RuntimeEnvironment.getApplication(), CustomerServiceCenterActivity.class));
        live(() -> shows(hub, "合作协议"), 10000);
        tap(hub, "合作协议");
        Intent contract = started(LinkDetailActivity.class);
        // The agreement URL ends in a timestamp, so only its prefix is compared.
        assertTrue(contract.getStringExtra("url").startsWith("https://h5.carservice.example/wap/h5/Signature/rule?id=10086&timestamp="));
        WebView other = open(contract).findViewById(R.id.webview);
        // The agreement page loads its URL unchanged.
        assertEquals(contract.getStringExtra("url"), shadowOf(other).getLastLoadedUrl());
        // Either no header map or an empty one passes.
        assertTrue(shadowOf(other).getLastAdditionalHttpHeaders() == null || shadowOf(other).getLastAdditionalHttpHeaders().isEmpty());
    }

    @Test
    public void goodsOrderLinkOpensTheDetailOrTheExchangeByTheOrdersStatus() throws Exception {
        // Both routes share a path; the order's status decides the screen, and this order leads to
        // the detail with its pickup code.
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://driver/purchase/detail?prodOrderId=G1001");
        Activity detail = open(started(GoodsWaterDetailActivity.class));
        live(() -> shows(detail, "你的取水码:836215") && shows(detail, "东站司机之家"), 10000);

        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://driver/purchase/detail?prodOrderId=G1002");
        // This order leads to the exchange screen instead, carrying its id as an extra.
        Intent exchange = started(ExchangeWaterActivity.class);
        assertEquals("G1002", exchange.getStringExtra("prodOrderId"));
        Activity exchanged = open(exchange);
        live(() -> shows(exchanged, "已兑换"), 10000);
    }

    @Test
    public void unknownLinkOffersTheUpgradeThatOpensTheDownloadPage() throws Exception {
        // A route the app does not know falls back to the default link page.
        HLCarLinkManager.navigateByUrl(RuntimeEnvironment.getApplication(), "hlcar://car/unknown");
        Activity page = open(started(LinkDefaultActivity.class));
        tap(page, "升级");
        // The upgrade tap starts an ACTION_VIEW intent to open the download page.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void purchasedGoodsAreListedFromTheMoreMenuAndOpenTheirDetail() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        AppHost.tap(more.findViewById(R.id.purchase_record_rl));
        Activity record = open(started(PurchaseWaterRecordActivity.class));
        // Both purchased goods from the loaded data are listed.
        live(() -> shows(record, "矿泉水 550ml") && shows(record, "苏打水 350ml"), 10000);
        tap(record, "矿泉水 550ml");
        Activity detail = open(started(GoodsWaterDetailActivity.class));
        live(() -> shows(detail, "你的取水码:836215"), 10000);
    }

    @Test
    public void fuelPageOpensAfterTheNoticeWithThePartnersPageForTheDriversPosition() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        AppHost.tap(more.findViewById(R.id.buy_oil_rl));
        // A notice dialog comes first, and its positive button must be pressed before the fuel
        // page starts.
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Location permission is granted before the page opens so it can get a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity fuel = open(started(ComeonActivity.class));
        // A GPS fix is stamped with the current time and fed to the shadow LocationManager.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.29);
        fix.setLongitude(120.21);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) fuel.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        com.tencent.smtt.sdk.WebView page = fuel.findViewById(R.id.x5Webview);
        // The partner URL carries the fix's latitude and longitude as lat and lng, so matching it
        // shows the location reached the page.
        live(() -> "https://partner-pages.example/fuel?lat=30.29&lng=120.21".equals(page.getUrl()), 10000);
    }
}
