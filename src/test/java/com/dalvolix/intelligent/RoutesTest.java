/*
 * Checks the built app against its own sources: each .java file under src/main/java whose class
 * loads is searched by regex for route strings and for components started by class. Each route is
 * sent through the Router from a bare activity, and the intent it starts must resolve in the
 * package manager; each class found by name is looked up as a declared service or activity. Both
 * tests gather every failure and compare the result with an empty collection, so one run lists all
 * of them.
 */
package com.dalvolix.intelligent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.aliyun.iot.aep.component.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every route the built code sends (hld://, hls://, a plug-in's link:// and page codes), found in
 * its sources as the Router sees them, opens a screen of this app or a plug-in's stand-in page; every activity and service the built code starts by class is declared.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesTest {
    private static final Pattern ROUTE = Pattern.compile("\"((?:hld|hls|link)://[^\"?]*|page/[^\"]*)");
    /**
     * Within one statement (no ';' in between), the first comma followed by a capitalised simple
     * name and .class) in a new Intent( or setClass( call: new Intent(this, MainActivity.class)
     * yields MainActivity.
     */
    private static final Pattern BY_CLASS = Pattern.compile(
            "(?:new Intent\\([^;]*?|setClass\\([^;]*?),\\s*([A-Z]\\w*)\\.class\\)");

    @Test
    public void everyRouteTheCodeSendsOpensAScreen() throws IOException {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PackageManager pm = from.getPackageManager();
        Set<String> unresolved = new TreeSet<>();
        for (Path file : builtSources()) {
            Matcher m = ROUTE.matcher(read(file));
            while (m.find()) {
                String url = m.group(1);
                Router.getInstance().toUrl(from, url);
                // Taking the next started intent also removes it, so each route is judged only by
                // what it started itself; null means the Router started nothing.
                Intent started = shadowOf(from).getNextStartedActivity();
                if (started == null || pm.resolveActivity(started, 0) == null) unresolved.add(url);
            }
        }
        assertEquals(new TreeSet<String>(), unresolved);
    }

    @Test
    public void everyComponentStartedByClassIsDeclared() throws Exception {
        PackageManager pm = Robolectric.buildActivity(Activity.class).get().getPackageManager();
        List<String> undeclared = new ArrayList<>();
        for (Path file : builtSources()) {
            String source = read(file);
            Matcher m = BY_CLASS.matcher(source);
            while (m.find()) {
                Class<?> started = classNamed(m.group(1), source, file);
                // Names that no candidate resolves to, and classes that are not Contexts, are
                // skipped rather than reported.
                if (started == null || !android.content.Context.class.isAssignableFrom(started)) continue;
                ComponentName name = new ComponentName("com.dalvolix.intelligent", started.getName());
                try {
                    // Services are looked up with getServiceInfo and all other Context classes
                    // with getActivityInfo; a NameNotFoundException marks the class as undeclared.
                    if (android.app.Service.class.isAssignableFrom(started)) pm.getServiceInfo(name, 0);
                    else pm.getActivityInfo(name, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    undeclared.add(started.getName() + " (started in " + file.getFileName() + ")");
                }
            }
        }
        assertEquals(new ArrayList<String>(), undeclared);
    }

    /** The sources under src/main/java whose class is in the build (excluded files are left out). */
    private static List<Path> builtSources() throws IOException {
        Path root = Paths.get("src/main/java");
        List<Path> built = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.java$", "");
                try {
                    // Passing false loads the class without running its static initialisers;
                    // either kind of load failure puts the file outside the build.
                    Class.forName(name, false, RoutesTest.class.getClassLoader());
                    built.add(file);
                } catch (ClassNotFoundException | LinkageError e) {
                    // not in the build
                }
            }
        }
        return built;
    }

    /** The class a simple name means in a source: its import, its own package, or a nested class. */
    private static Class<?> classNamed(String simple, String source, Path file) {
        // Candidates are tried in order: the single-type import, then the file's own package, then
        // a class nested in the file's top-level class under its $ binary name; the first that
        // loads wins, and null comes back if none does.
        List<String> candidates = new ArrayList<>();
        Matcher imp = Pattern.compile("import\\s+([\\w.]+\\." + simple + ");").matcher(source);
        if (imp.find()) candidates.add(imp.group(1));
        Matcher pkg = Pattern.compile("package\\s+([\\w.]+);").matcher(source);
        if (pkg.find()) {
            candidates.add(pkg.group(1) + "." + simple);
            candidates.add(pkg.group(1) + "." + file.getFileName().toString().replace(".java", "") + "$" + simple);
        }
        for (String name : candidates) {
            try {
                return Class.forName(name, false, RoutesTest.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                // next
            }
        }
        return null;
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
