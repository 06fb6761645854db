/*
 * Builds the inputs for compiling and testing the app, in a fixed order that `main` keeps. First
 * it copies the sources and unpacks the libraries, and the unpacking collects two lists: each
 * AAR's manifest package and each AAR resource folder. Those lists then feed the single aapt run,
 * and the properties file points Robolectric at the `resources.ap_` that this run writes. `base`
 * and `target` are the only shared state, and every step resolves its paths against them.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven in generate-sources (java tools/Prepare.java BASEDIR FRAMEWORK_RES):
 * 1. copies src/main/java to target/app-src, less the files that left-out.txt names;
 * 2. unpacks each AAR that Maven copied to target/aar: its classes (with libs/*.jar and the
 *    .kotlin_module files) into target/classes, its res/ into target/aar-res (rewritten where
 *    Debian's aapt1 can't read the newer syntax);
 * 3. runs aapt once for R (the app's, each library's and the extra R packages the code imports)
 *    and the resource apk;
 * 4. writes com/android/tools/test_config.properties, by which Robolectric finds the app.
 */
public class Prepare {
    /**
     * Set only by `main`, before any other method runs; every helper depends on them being set.
     */
    static Path base, target;

    /**
     * `args[0]` is the project folder; `args[1]` is the framework resource jar, passed to aapt as
     * `-I`.
     */
    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        copySources();
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        unpackAars(packages, resDirs);
        runAapt(args[1], packages, resDirs);
        writeTestConfig();
    }

    /**
     * Each line of `left-out.txt` gives its first whitespace-separated word as a path. Blank lines
     * and lines starting with `#` are skipped, and any further words on a line are ignored.
     */
    static void copySources() throws IOException {
        Set<String> out = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("left-out.txt"))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            out.add(line.split("\\s+", 2)[0]);
        }
        Path src = base.resolve("src/main/java"), dst = target.resolve("app-src");
        // The destination is wiped first, so files that are now left out, or gone from the
        // sources, don't linger from an earlier run.
        deleteTree(dst);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Separators become `/` on any OS, so the path matches the entries in
                // `left-out.txt`.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (leftOut(rel, out)) continue;
                Path d = dst.resolve(rel);
                Files.createDirectories(d.getParent());
                Files.copy(f, d);
            }
        }
    }

    /**
     * Left out if the exact path is listed, or if any parent folder is listed with a trailing
     * slash. For "a/b/C.java" it checks "a/" and then "a/b/"; a bare "a/b" matches only a file of
     * that name.
     */
    static boolean leftOut(String rel, Set<String> out) {
        if (out.contains(rel)) return true;
        for (int i = rel.indexOf('/'); i >= 0; i = rel.indexOf('/', i + 1)) {
            if (out.contains(rel.substring(0, i + 1))) return true;
        }
        return false;
    }

    static void unpackAars(List<String> packages, List<Path> resDirs) throws IOException {
        Path aars = target.resolve("aar"), classes = target.resolve("classes");
        Files.createDirectories(classes);
        List<Path> list;
        try (Stream<Path> s = Files.list(aars)) {
            // Sorting fixes the order of the AARs, and with it the order of their `-S` folders for
            // aapt and which AAR's class file is kept when two share a name.
            list = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : list) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar-res").resolve(name);
            // The marker is written only after the whole AAR is processed, so a run that fails
            // retries that AAR. The package and resource checks above it still run on every build,
            // so aapt always gets the full lists.
            Path done = target.resolve("aar-res").resolve(name + ".done");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    String text = new String(zip.getInputStream(manifest).readAllBytes(), "UTF-8");
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
                    // Takes the first `package=` attribute; an AAR without a manifest, or without
                    // that attribute, adds no R package.
                    if (m.find()) packages.add(m.group(1));
                }
                boolean hasRes = zip.stream().anyMatch(e -> e.getName().startsWith("res/") && !e.isDirectory());
                // Only AARs with at least one resource file get a `-S` folder.
                if (hasRes) resDirs.add(res);
                if (Files.exists(done)) continue;
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // All class jars unpack into one folder; with REPLACE_EXISTING, a later
                        // AAR overwrites a class of the same name.
                        unzip(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        Path d = res.resolve(n.substring(4));
                        Files.createDirectories(d.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        // Only XML is rewritten; images and other files are copied byte for byte.
                        if (n.endsWith(".xml")) data = rewrite(new String(data, "UTF-8")).getBytes("UTF-8");
                        Files.write(d, data);
                    }
                }
            }
            Files.createDirectories(done.getParent());
            Files.write(done, new byte[0]);
        }
    }

    /** Rewrites the resource syntax that aapt1 rejects. */
    static String rewrite(String xml) {
        // Turns `<id name="x"/>` into an item of type id, drops `<macro>` elements, and makes
        // `@id/` references `@+id/`, so the id is declared where it is used.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("(?s)<macro[^>]*>.*?</macro>", "");
        xml = xml.replace("\"@id/", "\"@+id/");
        // Only self-closing `<attr .../>` tags are matched, so an attr with enum or flag children
        // is left as is.
        Pattern attr = Pattern.compile("<attr\\b([^>]*?)/>");
        Pattern name = Pattern.compile("name=\"([^\"]+)\"");
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(xml);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Set<String> seen = new HashSet<>();
            Matcher a = attr.matcher(m.group());
            StringBuffer s2 = new StringBuffer();
            while (a.find()) {
                Matcher n = name.matcher(a.group(1));
                String tag = a.group();
                if (n.find()) {
                    // Inside one declare-styleable, a repeated name keeps its first tag. For a
                    // name starting with "android:", the format attribute is removed.
                    if (!seen.add(n.group(1))) tag = "";
                    else if (n.group(1).startsWith("android:")) tag = tag.replaceAll("\\sformat=\"[^\"]*\"", "");
                }
                // `quoteReplacement` keeps `$` and `\` in the XML from being read as group
                // references.
                a.appendReplacement(s2, Matcher.quoteReplacement(tag));
            }
            a.appendTail(s2);
            m.appendReplacement(sb, Matcher.quoteReplacement(s2.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static void unzip(InputStream in, Path to) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // `&&` binds tighter than `||`: directories are skipped, and so is META-INF, except
            // its `.kotlin_module` files.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module")) continue;
            Path d = to.resolve(n).normalize();
            // Entries that would resolve outside the target folder, such as "../x", are dropped.
            if (!d.startsWith(to)) continue;
            Files.createDirectories(d.getParent());
            // Copying from `z` reads only the current entry's bytes.
            Files.copy(z, d, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void runAapt(String frameworkRes, List<String> packages, List<Path> resDirs) throws Exception {
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // `TreeSet` removes duplicate packages and sorts them; the app's package is removed below,
        // and the same name is written as `android_custom_package`.
        Set<String> extra = new TreeSet<>(packages);
        for (String line : Files.readAllLines(base.resolve("src/main/r-packages.txt"))) {
            if (!line.isBlank() && !line.startsWith("#")) extra.add(line.trim());
        }
        extra.remove("com.pelvefen.masti");
        // `-m` writes R.java into package folders under `-J`; `-F` writes the resource apk that
        // the test config names.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", base.resolve("src/main/res").toString()));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        // aapt's output goes to the build log, and a nonzero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeTestConfig() throws IOException {
        // Under `target/classes` the file is on the test classpath as the resource
        // `com/android/tools/test_config.properties`.
        Path f = target.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.pelvefen.masti\n");
    }

    /**
     * A missing path is a no-op; reverse order deletes children before the folders that hold them.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
