package com.peltemex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSigningInfo;

import standin.server.BackendServer;

/**
 * The host's part: what a phone and the network give the app under Robolectric. The backend stand-in
 * runs, and the app is installed as a signed package (with the debug certificate that
 * stubs/server/make-cert.sh makes), as a phone installs it.
 */
public final class AppHost {
    private AppHost() {
    }

    public static Application start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Signature cert = new Signature(Files.readAllBytes(Paths.get("target/standin/debug.cer")));
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        ((ShadowSigningInfo) Shadow.extract(signing)).setSignatures(new Signature[] {cert});
        info.signingInfo = signing;
        info.signatures = new Signature[] {cert};
        return app;
    }

    /** The visible view under root that shows text (or, for "#name", whose id is R.id.name), or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (text.startsWith("#") ? text.equals("#" + idName(root))
                : root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // last child first: a pager's current page and a dialog's top views come last
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The next activity the app starts, waiting for network answers up to ms. */
    public static Intent nextStarted(long ms) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, ms);
        return next[0];
    }

    /** Runs the main looper (where network answers arrive) until the condition holds, or fails after ms. */
    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + ms + " ms");
            }
            Thread.sleep(20);
        }
    }
}
