/*
 * Robolectric tests of getting the launcher. With no launcher, a tap opens its Play Store page.
 * With a launcher too old for this big theme, an install dialog leads to the same page. A download
 * from a local HTTP server ends in the package installer, and a refused connection makes
 * downloadFile return false.
 */
package com.telbenex.launcher.theme.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.telbenex.launcher.theme.base.view.InstallDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GetLauncherTest extends ThemeTestCase {
    /**
     * The page expected in the market intent, with a referrer in its query.
     */
    private static final String PLAY_STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.telbenex.launcher&referrer=utm_source%3Dtheme_base";

    private static void assertPlayStoreOpened(ThemeActivity activity) {
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(PLAY_STORE_PAGE, market.getDataString());
        // The intent is bound to the Play Store package that AppUtils names.
        assertEquals("com.android.vending", market.getPackage());
    }

    @Test
    public void tapWithoutLauncherOpensThePlayStore() {
        ThemeActivity activity = open();

        click(activity, R.id.theme_controll);

        assertPlayStoreOpened(activity);
    }

    @Test
    public void bigThemeOnAnOldLauncherAsksForAnUpdate() {
        installLauncher(20000);
        ThemeActivity activity = open();
        // With 20000 passed to installLauncher, the button reads the update text, checked through
        // word.
        assertEquals("Update launcher", word(activity));

        click(activity, R.id.theme_controll);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstallDialog);
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();

        // The click calls onInstall and then dismisses, so both the closed dialog and the market
        // launch are checked.
        assertFalse(dialog.isShowing());
        assertPlayStoreOpened(activity);
    }

    @Test
    public void downloadedLauncherOpensTheInstaller() throws Exception {
        byte[] apk = "launcher apk".getBytes("UTF-8");
        // Port 0 lets the system choose a free port, read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/launcher.apk", exchange -> {
            // Sends status 200 with the exact body length so the saved file can be compared byte
            // for byte.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        ThemeActivity activity = open();
        try {
            activity.loadPreview("http://127.0.0.1:" + server.getAddress().getPort() + "/launcher.apk");
            // The download finishes on another thread, so the test polls until some activity has
            // been started.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        } finally {
            // Stopped with no delay whether or not the wait succeeded.
            server.stop(0);
        }

        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer's file URI points at the downloaded file, which must hold exactly the
        // served bytes.
        assertArrayEquals(apk, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
    }

    @Test
    public void downloadFailsOnAnUnreachableUrl() {
        File file = new File(app().getCacheDir(), "unreachable");

        // Port 1 on the loopback address is expected to refuse the connection, so the download
        // fails.
        assertFalse(ThemeBaseActivity.downloadFile("http://127.0.0.1:1/launcher.apk", file));
    }
}
