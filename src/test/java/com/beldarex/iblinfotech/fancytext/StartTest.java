/*
 * Tests app start and the network helpers in GlobalClass. The start tests set the network state
 * through the shadow ConnectivityManager and check which ad unit names are saved in preferences.
 * The helper tests run against a local HttpServer that is created before each test and stopped
 * after it. It answers /ads with a fixed JSON body while recording what was posted, and /pic.png
 * with a small PNG.
 */
package com.beldarex.iblinfotech.fancytext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldarex.iblinfotech.fancytext.util.GlobalClass;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private HttpServer server;
    /**
     * The request body last received by the /ads context, checked by
     * postDataSendsJsonAndReturnsTheBody.
     */
    private String posted;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the OS pick a free port, and url reads the real port back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ads", exchange -> {
            // The \A delimiter matches only at the start of input, so next returns the whole
            // request body as a single token.
            posted = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            reply(exchange, "{\"banner\":\"b1\"}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/pic.png", exchange -> {
            // A 4 by 3 image, so the test can confirm a real decode by its width and height.
            Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            reply(exchange, png.toByteArray());
        });
        server.start();
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        // The exact byte count is sent as the content length, and closing the body stream at the
        // end of the try block completes the exchange.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void splashStoresAdUnitsAndOpensMenu() {
        MenuScreen menu = AppFlow.start();
        assertNotNull(menu);
        assertEquals("banner_home_footer", GlobalClass.getPrefrenceString(menu, "android_banner", null));
        assertEquals("interstitial_full_screen", GlobalClass.getPrefrenceString(menu, "android_inst", null));
    }

    @Test
    public void offlineStartStoresNoAdUnits() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI, so both networks are
        // reported as disconnected.
        for (int type = 0; type < 2; type++) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        MenuScreen menu = AppFlow.start();
        assertNull(GlobalClass.getPrefrenceString(menu, "android_banner", null));
        assertNull(GlobalClass.getPrefrenceString(menu, "android_inst", null));
    }

    @Test
    public void wifiOnlyDeviceStartsOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network info at all, as on a device without a mobile radio, yet start must
        // still treat the connected Wi-Fi as online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MenuScreen menu = AppFlow.start();
        assertEquals("banner_home_footer", GlobalClass.getPrefrenceString(menu, "android_banner", null));
    }

    @Test
    public void postDataSendsJsonAndReturnsTheBody() {
        GlobalClass.AD_MOB_URL = url("/ads");
        String result = GlobalClass.postData(new String[]{"app", "os"}, new String[]{"fancy", "android"});
        assertEquals("{\"banner\":\"b1\"}", result);
        // posted is passed as the failure message, so a mismatch shows the body the server
        // actually received.
        assertTrue(posted, posted.contains("\"app\":\"fancy\"") && posted.contains("\"os\":\"android\""));

        // With the server stopped the connection fails, and postData must return null for that
        // instead of throwing.
        server.stop(0);
        assertNull(GlobalClass.postData(new String[]{"app"}, new String[]{"fancy"}));
    }

    @Test
    public void getBitmapFromUrlDecodesAndFailsToNull() {
        Bitmap bitmap = GlobalClass.getBitmapFromURL(url("/pic.png"));
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        // No context is registered for this path, so the server answers 404 and getBitmapFromURL
        // must give null.
        assertNull(GlobalClass.getBitmapFromURL(url("/missing.png")));
    }
}
