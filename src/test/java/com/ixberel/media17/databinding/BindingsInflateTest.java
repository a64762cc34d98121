package com.ixberel.media17.databinding;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.ixberel.media17.host.StartApp;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every view binding in the build inflates its layout and binds all the views it requires, in the app (the manifest's Application). */
@RunWith(StartApp.Host.class) // stops the app's Koin graph after the test, as for the other tests in the app
public class BindingsInflateTest {

    @Test
    public void everyBindingInflatesAndBinds() throws Exception {
        // an activity's inflater, as the app's screens inflate them: a FragmentContainerView that names its fragment
        // (android:name) is created only by a FragmentActivity's inflater
        LayoutInflater inflater = LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get())
                .cloneInContext(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.ixberel.media17.R.style.AppTheme));
        Set<String> names = new TreeSet<>(); // the class path may list the folder twice
        Enumeration<URL> dirs = getClass().getClassLoader().getResources("com/ixberel/media17/databinding");
        while (dirs.hasMoreElements()) {
            for (String file : new File(dirs.nextElement().toURI()).list()) {
                if (file.endsWith("Binding.class")) {
                    names.add(file.substring(0, file.length() - ".class".length()));
                }
            }
        }
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (String name : names) {
            Class<?> type = Class.forName("com.ixberel.media17.databinding." + name);
            Method inflate = null; // its own inflate(inflater), else the form into a parent (adapter, <merge>)
            for (Method m : type.getMethods()) {
                int n = m.getName().equals("inflate") ? m.getParameterCount() : 0;
                if (n > 0 && (inflate == null || n < inflate.getParameterCount())) {
                    inflate = m;
                }
            }
            if (inflate == null) { // a class that keeps only its root field: nothing to inflate
                continue;
            }
            inflated++;
            ViewGroup parent = new FrameLayout(inflater.getContext());
            Object[] args = inflate.getParameterCount() == 1 ? new Object[] {inflater}
                    : inflate.getParameterCount() == 2 ? new Object[] {inflater, parent}
                    : new Object[] {inflater, parent, false};
            try {
                if (((ViewBinding) inflate.invoke(null, args)).getRoot() == null) {
                    failures.add(name + ": no root");
                }
            } catch (InvocationTargetException e) {
                failures.add(name + ": " + e.getCause());
            }
        }
        assertTrue(inflated + " bindings, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
