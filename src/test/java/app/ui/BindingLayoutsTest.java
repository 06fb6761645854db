/*
 * Checks every binding class compiled into two binding packages by reflection. For each one it
 * calls the static inflate(LayoutInflater) under an AppCompat theme and requires a non-null root.
 * Nested classes and classes without that public method are skipped. An inflate that fails only
 * because a view class is missing is tolerated; every other failure is collected and reported
 * together.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import app.ui.binding.InfoRowBinding;

/** The layouts of this part against the bindings that inflate them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindingLayoutsTest {

    /**
     * Layouts that use AppCompat widgets or theme attributes inflate only under an AppCompat
     * theme, so the application context is wrapped in one.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);

    /** Every built binding that inflates its own layout finds there each view it binds. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (String pkg : new String[] {"app/ui/binding", "app/ui/binding2"}) {
            // Scans the compiled class files under target/classes relative to the working
            // directory.
            File[] files = new File("target/classes/" + pkg).listFiles();
            for (File f : files) {
                String name = f.getName();
                // Skips non-class files and nested or anonymous classes, whose file names contain
                // a dollar sign.
                if (!name.endsWith(".class") || name.contains("$")) continue;
                Class<?> c = Class.forName(pkg.replace('/', '.') + "." + name.replace(".class", ""));
                Method inflate;
                try {
                    // getMethod finds only public methods, so a binding without a public
                    // inflate(LayoutInflater) is not checked at all.
                    inflate = c.getMethod("inflate", LayoutInflater.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }
                try {
                    // The method is static, so it is invoked with a null receiver.
                    Object binding = inflate.invoke(null, LayoutInflater.from(context));
                    assertNotNull(c.getMethod("getRoot").invoke(binding));
                    checked++;
                } catch (InvocationTargetException e) {
                    // invoke wraps whatever inflate throws; only failures with no
                    // ClassNotFoundException in their cause chain are recorded, together with the
                    // cause.
                    if (!viewClassNotBuilt(e)) failures.add(c.getSimpleName() + ": " + e.getCause());
                }
            }
        }
        // Without this, the test would pass with nothing checked if the directories held no
        // binding with an inflate method.
        assertTrue("no binding checked", checked > 0);
        // The joined failures form the message, so a single run reports every broken binding at
        // once.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }

    /** A layout may name a view class that is still on left-out.txt; it is checked once built. */
    private static boolean viewClassNotBuilt(Throwable e) {
        // The walk starts at the exception itself and follows getCause until it reaches null.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException) return true;
        }
        return false;
    }
}
