package com.prilelor.livevoice.ui.activity;

import static com.prilelor.livevoice.ui.activity.LiveScreens.await;
import static com.prilelor.livevoice.ui.activity.LiveScreens.call;
import static com.prilelor.livevoice.ui.activity.LiveScreens.open;
import static com.prilelor.livevoice.ui.activity.LiveScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Map;

import app.resources2.IdResources;
import app.resources2.ResourceIds2;

import com.prilelor.livevoice.net.message.RmWebAndroidChannel;

/** The web page screen (on a device with a WebView package) loads the page the host hands out (here the rankings' share page) under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @After
    public void signOut() {
        LiveScreens.signOut();
    }

    @Test
    public void webPageLoadsTheHostsUrlUnderItsTitle() throws Exception {
        signIn("reader");
        Map<?, ?> share = (Map<?, ?>) call("activity/rank/share?type=fans");
        String url = (String) share.get("url");
        assertTrue(url.startsWith(backend.LocalBackend.start()));
        hostHasAWebView();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWebViewNormal.class)
                .putExtra(ActivityWebViewNormal.EXTRA_EXTERNAL_URL, url).putExtra(ActivityWebViewNormal.EXTRA_WEBVIEW_TITLE, "Rankings");
        ActivityWebViewNormal page = open(ActivityWebViewNormal.class, intent);
        assertEquals("Rankings", ((TextView) page.findViewById(IdResources.titleText)).getText().toString());
        WebView web = page.findViewById(IdResources.webView);
        // The page is loaded half a second after the screen opens.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return url.equals(shadowOf(web).getLastLoadedUrl());
        });
    }

    /** The feedback page keeps links on its own site and hands a link to another site to the system; it reads no files. */
    @Test
    public void feedbackPageSendsOtherSitesOut() {
        signIn("reader");
        String url = backend.LocalBackend.start() + "help";
        ActivityWebViewFeedback page = open(ActivityWebViewFeedback.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWebViewFeedback.class).putExtra("extra_external_url", url));
        WebView web = page.findViewById(ResourceIds2.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, url + "/recharge"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertEquals("https://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    /** The full-screen web page loads links on its own site and hands a link to another site to the system; it reads no files. */
    @Test
    public void emptyWebViewSendsOtherSitesOut() {
        signIn("reader");
        String url = backend.LocalBackend.start() + "help";
        hostHasAWebView();
        EmptyWebView page = open(EmptyWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), EmptyWebView.class).putExtra(EmptyWebView.EXTRA_EXTERNAL_URL, url));
        WebView web = page.findViewById(ResourceIds2.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, url + "/recharge");
        assertEquals(url + "/recharge", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://www.example.com/");
        assertEquals(url + "/recharge", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    /** The windowed web page keeps links on its own site and hands a link to another site to the system; it reads no files. */
    @Test
    public void windowWebViewSendsOtherSitesOut() {
        signIn("reader");
        String url = backend.LocalBackend.start() + "help";
        WindowWebView page = open(WindowWebView.class,
                new Intent(RuntimeEnvironment.getApplication(), WindowWebView.class).putExtra(WindowWebView.EXTRA_EXTERNAL_URL, url));
        WebView web = page.findViewById(ResourceIds2.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, url + "/recharge"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertEquals("https://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(web.getSettings().getAllowFileAccess());
    }

    /** A room message for the room's web page reaches the page's function as the text it carries. */
    @Test
    public void roomPageGetsTheMessagesTextAsItIs() {
        signIn("room-page");
        RoomActiveWebView page = open(RoomActiveWebView.class, new Intent(RuntimeEnvironment.getApplication(), RoomActiveWebView.class));
        page.webViewChannel(RmWebAndroidChannel.newBuilder().setJs("onRoomData").setData("Kiran's gift").build());
        WebView web = LiveScreens.find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("javascript:onRoomData(\"Kiran's gift\")", shadowOf(web).getLastEvaluatedJavascript());
    }

    /** The host has a WebView package, as a phone does. */
    private static void hostHasAWebView() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        ShadowWebView.setCurrentWebViewPackage(webView);
    }
}
