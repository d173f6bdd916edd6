/*
 * Prepares a Maven Android build outside Gradle. main reads the base directory, exclusion list,
 * app packages and framework resource path, then runs unpacking, source linking, resource
 * compilation, manifest merging and plugin relocation in that order. The unpacked AAR directories
 * that unpack returns feed both compileResources (their res folders and R.txt files) and
 * mergeManifest (their manifests), so unpacking must come first. Every project path hangs off the
 * static base and target fields, which only main sets. Stamp files and existence checks let
 * repeated runs skip finished work, while R sources, source links and the merged manifest are
 * rebuilt on each run.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build helper run by Maven in generate-sources (see pom.xml):
 * 1. unpacks the AAR libraries that copy-dependencies put in target/aar (target/aar-test for tests):
 *    their classes into target/classes (target/test-classes), their res folders kept for aapt;
 * 2. links src/main/java, less the pom's exclusion list, into target/java-src for kotlinc and javac;
 * 3. compiles the resources with aapt v1 into target/resources.ap_ and writes an R class for each
 *    app package (all entries) and each library package (its own entries), same values everywhere;
 * 4. merges the libraries' manifests into the app's for Robolectric and writes test_config.properties;
 * 5. relocates the Parcelize compiler plugin (built for the shaded compiler) to the packages of the compiler
 *    that kotlin-maven-plugin runs (target/plugins/parcelize.jar, used by the kotlinc -Xplugin argument).
 * Args: basedir, exclusion list, app R packages (comma separated), framework-res.apk[, "res-only" to redo
 * step 3 alone].
 */
public class Prep {
    /**
     * Set once at the start of main; every step that resolves project paths reads them, so the
     * other methods only work after main has run.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Entries are separated by whitespace; an empty argument yields a single empty entry,
        // which isExcluded ignores.
        Set<String> excluded = new LinkedHashSet<>(Arrays.asList(args[1].trim().split("\\s+")));
        // Commas with optional spaces separate packages, so "a.b, c.d" gives a.b and c.d.
        List<String> appPackages = Arrays.asList(args[2].trim().split("\\s*,\\s*"));
        String frameworkRes = args[3];

        // In res-only mode the test AARs and source links are skipped. The main AARs are still
        // listed, which is cheap because of their stamps, since resource compilation needs them;
        // the manifest merge and plugin steps still run afterwards.
        boolean resOnly = args.length > 4 && args[4].equals("res-only");
        // Only the main AARs feed resources and manifests; test AARs contribute classes alone.
        List<Path> aars = unpack(target.resolve("aar"), target.resolve("classes"));
        if (!resOnly) {
            unpack(target.resolve("aar-test"), target.resolve("test-classes"));
            linkSources(excluded);
        }
        compileResources(aars, appPackages, frameworkRes);
        mergeManifest(aars);
        relocatePlugins(target.resolve("plugins"));
    }

    /**
     * Rewrites class references so that a plugin compiled against IntelliJ classes shaded under
     * org/jetbrains/kotlin/ links against the unshaded com/intellij packages.
     */
    static void relocatePlugins(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        Path out = dir.resolve("parcelize.jar");
        List<Path> jars;
        try (Stream<Path> s = Files.list(dir)) {
            jars = s.filter(p -> p.getFileName().toString().startsWith("kotlin-parcelize-compiler")).collect(Collectors.toList());
        }
        // The work is done once: an existing parcelize.jar, or no matching jar, ends the step.
        // With several matches the first one listed is used.
        if (jars.isEmpty() || Files.exists(out)) return;
        jdk.internal.org.objectweb.asm.commons.Remapper remapper = new jdk.internal.org.objectweb.asm.commons.Remapper() {
            @Override
            public String map(String name) {
                // Example: org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement; names outside that prefix pass through unchanged.
                return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jars.get(0)));
             ZipOutputStream zout = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Each entry is read fully because it is rewritten into the new zip under the same
                // name, changed only if it is a class.
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    jdk.internal.org.objectweb.asm.ClassReader reader = new jdk.internal.org.objectweb.asm.ClassReader(bytes);
                    // Flag 0 asks for no recomputation of frames or max stack sizes, so the values
                    // read from the input class are written back as visited.
                    jdk.internal.org.objectweb.asm.ClassWriter writer = new jdk.internal.org.objectweb.asm.ClassWriter(0);
                    reader.accept(new jdk.internal.org.objectweb.asm.commons.ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                zout.putNextEntry(new ZipEntry(e.getName()));
                zout.write(bytes);
                zout.closeEntry();
            }
        }
    }

    /** Unzips each AAR once; copies classes.jar and libs/*.jar contents into classesDir. */
    static List<Path> unpack(Path aarDir, Path classesDir) throws IOException {
        // The returned list holds the unpacked directory of every AAR, whether it was unpacked now
        // or by an earlier run.
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(aarDir)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes the order of the AARs, which sets the order of their -S folders for
            // aapt and the order in which their manifests are merged.
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesDir);
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aarDir.resolve(name);
            // There are two markers: .unpacked in the AAR folder records extraction, and
            // .aar-<name> in classesDir records the class copy. Cleaning only the classes folder
            // therefore triggers a new copy without unzipping the AAR again.
            Path stamp = dir.resolve(".unpacked");
            Path copied = classesDir.resolve(".aar-" + name);
            if (!Files.exists(stamp)) {
                unzip(aar, dir);
                // Resources are patched right after extraction and before the stamp is written. If
                // fixing throws, no stamp is left and the next run unzips again.
                fixResources(dir.resolve("res"));
                Files.createFile(stamp);
            }
            if (!Files.exists(copied)) {
                List<Path> jars = new ArrayList<>();
                jars.add(dir.resolve("classes.jar"));
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                for (Path jar : jars) {
                    // Copies replace existing files, so a later jar overwrites same-named classes
                    // from an earlier one; a missing classes.jar is skipped.
                    if (Files.exists(jar)) unzipClasses(jar, classesDir);
                }
                Files.createFile(copied);
            }
            out.add(dir);
        }
        return out;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Normalizing and then requiring the path to stay under dir drops entries such as
                // ../x that would land outside the target folder.
                Path p = dir.resolve(e.getName()).normalize();
                if (!p.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    Files.createDirectories(p.getParent());
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // && binds tighter than ||, so directories are skipped, and META-INF entries are
                // skipped unless they are service or .kotlin_module files. META-INF/MANIFEST.MF is
                // dropped; META-INF/services/x and META-INF/app.kotlin_module are kept.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/") && !n.endsWith(".kotlin_module")) continue;
                Path p = dir.resolve(n).normalize();
                if (!p.startsWith(dir)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what aapt v1 predates: format= on android: attrs inside a styleable, id tags. */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> values;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML files directly inside values folders (values, values-v21, values-night and
            // so on) are rewritten.
            values = s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))
                    .collect(Collectors.toList());
        }
        for (Path p : values) {
            String x = new String(Files.readAllBytes(p), "UTF-8");
            // Examples: <attr format="color" name="android:textColor" becomes <attr
            // name="android:textColor", and <id name="foo"/> becomes <item type="id" name="foo"/>.
            // An attr whose name comes before format is not matched.
            String y = x.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                    .replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
            if (!x.equals(y)) Files.write(p, y.getBytes("UTF-8"));
        }
    }

    /** Symlinks every source file that is not on the exclusion list into target/java-src. */
    static void linkSources(Set<String> excluded) throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("java-src");
        // Rebuilding the folder from scratch drops links for deleted sources and for files that
        // are newly excluded.
        deleteTree(out);
        Files.createDirectories(out);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path f : files) {
            // The path is taken relative to the project base, with backslashes turned into
            // slashes, so exclusion entries are written like src/main/java/a/B.java.
            String rel = base.relativize(f).toString().replace('\\', '/');
            if (isExcluded(rel, excluded)) continue;
            Path link = out.resolve(src.relativize(f));
            Files.createDirectories(link.getParent());
            // A link rather than a copy keeps edits in src/main/java visible without rerunning
            // this step.
            Files.createSymbolicLink(link, f);
        }
    }

    static boolean isExcluded(String rel, Set<String> excluded) {
        for (String e : excluded) {
            if (e.isEmpty()) continue;
            // An entry matches one file exactly or, when it ends in a slash, every path under that
            // folder: src/main/java/a/ excludes both src/main/java/a/B.java and
            // src/main/java/a/c/D.java.
            if (rel.equals(e) || e.endsWith("/") && rel.startsWith(e)) return true;
        }
        return false;
    }

    static void deleteTree(Path p) throws IOException {
        // NOFOLLOW_LINKS makes a dangling symlink count as present. The walk does not follow
        // links, so links are deleted and never their targets.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent folders, which must be empty
            // before they can be deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void compileResources(List<Path> aars, List<String> appPackages, String frameworkRes) throws Exception {
        Path gen = target.resolve("aapt");
        Files.createDirectories(gen);
        // -m puts R.java under package folders in -J, and --output-text-symbols writes R.txt next
        // to it. -I adds the framework resources to link against, and -F writes the compiled
        // resource package used by the tests.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "-J", gen.toString(), "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-F", target.resolve("resources.ap_").toString(), "--output-text-symbols", gen.toString()));
        // The -S folders come in this order: app resources, then stubs/res, then each AAR's res in
        // sorted order. --auto-add-overlay lets the later folders add resources that are not
        // defined earlier.
        for (Path res : Arrays.asList(base.resolve("src/main/res"), base.resolve("stubs/res"))) {
            if (Files.isDirectory(res)) cmd.addAll(Arrays.asList("-S", res.toString()));
        }
        for (Path aar : aars) {
            if (Files.isDirectory(aar.resolve("res"))) cmd.addAll(Arrays.asList("-S", aar.resolve("res").toString()));
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.addAll(Arrays.asList("-A", base.resolve("src/main/assets").toString()));
        }
        // aapt's output goes straight to the build log. A non-zero exit aborts before any R source
        // is touched, so the previous ones stay in place.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        List<String> symbols = Files.readAllLines(gen.resolve("R.txt"));
        Map<String, String> values = new LinkedHashMap<>();
        for (String line : symbols) {
            // An R.txt line reads type, class, name, value, e.g. "int id title 0x7f0a0001". The
            // limit of 4 keeps the spaces inside an int[] value such as "{ 0x1, 0x2 }" within the
            // last field.
            String[] f = line.split(" ", 4);
            // Keyed by class and name, e.g. "id title", so a library's entry can find the combined
            // line and its final value.
            values.put(f[1] + " " + f[2], line);
        }
        Path rOut = target.resolve("generated-sources/r");
        Path rNew = target.resolve("generated-sources/r.new");
        deleteTree(rNew);
        for (String pkg : appPackages) writeR(rNew, pkg, symbols);
        for (Path aar : aars) {
            Path txt = aar.resolve("R.txt");
            String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
            // Libraries without a manifest package or R.txt, or whose package is already an app
            // package, get no separate class.
            if (pkg == null || !Files.exists(txt) || appPackages.contains(pkg)) continue;
            List<String> own = new ArrayList<>();
            for (String line : Files.readAllLines(txt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 3) continue;
                // Each library resource takes the value aapt assigned in the combined table, and
                // names absent from that table are dropped, so every R class agrees on values.
                String v = values.get(f[1] + " " + f[2]);
                if (v != null) own.add(v);
            }
            writeR(rNew, pkg, own);
        }
        // New classes are built in r.new and swapped in only once complete; r.old holds the
        // previous output just long enough to move it aside.
        Path rOld = target.resolve("generated-sources/r.old");
        deleteTree(rOld);
        if (Files.exists(rOut)) Files.move(rOut, rOld);
        Files.move(rNew, rOut);
        deleteTree(rOld);
    }

    static void writeR(Path out, String pkg, List<String> symbols) throws IOException {
        // TreeMap orders the nested classes by resource type name, so the output is stable between
        // runs.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : symbols) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            StringBuilder b = types.computeIfAbsent(f[1], k -> new StringBuilder());
            // Dotted names such as Theme.App become Theme_App, which is a valid Java identifier.
            String name = f[2].replace('.', '_');
            // Example: "int[] styleable Foo { 0x1, 0x2 }" yields public static final int[] Foo =
            // {0x1, 0x2};.
            if (f[0].equals("int[]")) {
                b.append("    public static final int[] ").append(name).append(" = ")
                        .append(f[3].replace("{ ", "{").replace(" }", "}")).append(";\n");
            } else {
                b.append("    public static final int ").append(name).append(" = ").append(f[3]).append(";\n");
            }
        }
        StringBuilder j = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            j.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        j.append("}\n");
        Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.write(file, j.toString().getBytes("UTF-8"));
    }

    static Document parse(Path xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getAttributeNS lookups of android: attributes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(xml.toFile());
    }

    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.exists(manifest)) return null;
        // getAttribute yields an empty string rather than null when the attribute is absent; only
        // a missing file gives null.
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    /** The app's manifest with the libraries' permissions and components, as a merger gives it. */
    static void mergeManifest(List<Path> aars) throws Exception {
        Document app = parse(base.resolve("src/main/AndroidManifest.xml"));
        Element root = app.getDocumentElement();
        String pkg = root.getAttribute("package");
        String ns = "http://schemas.android.com/apk/res/android";
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Map<String, Element> names = new HashMap<>();
        // getElementsByTagName("*") on the root lists all of its descendants, but not the root
        // itself.
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            // The key is the tag plus android:name, e.g. "activitycom.x.Main". Elements without a
            // name are keyed on the tag alone, such as "uses-sdk".
            names.put(e.getTagName() + e.getAttributeNS(ns, "name"), e);
        }
        for (Path aar : aars) {
            Path m = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lib = parse(m).getDocumentElement();
            // Only permissions that are direct children of the library root are taken; library
            // components come only from its first application element.
            for (Node n = lib.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).getTagName().equals("uses-permission")) {
                    add(app, root, (Element) n, names, ns, pkg);
                }
            }
            NodeList apps = lib.getElementsByTagName("application");
            if (apps.getLength() == 0) continue;
            for (Node n = apps.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) add(app, application, (Element) n, names, ns, pkg);
            }
        }
        Path out = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(out.getParent());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
        // Placeholders left anywhere in the text, including those copied from libraries, are
        // replaced with the app package.
        String text = new String(Files.readAllBytes(out), "UTF-8").replace("${applicationId}", pkg);
        Files.write(out, text.getBytes("UTF-8"));

        // This is written onto the test classpath, so the test runner finds the merged manifest,
        // the resource package and the R package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + out,
                "android_resource_apk=" + target.resolve("resources.ap_"),
                "android_custom_package=" + pkg));
    }

    /** Adds a library's element; one named like an element already there gives it its children. */
    static void add(Document app, Element parent, Element e, Map<String, Element> names, String ns, String pkg) {
        // Placeholders in the name are expanded first, so a library's ${applicationId}.provider
        // matches an app element that spells out the package.
        String key = e.getTagName() + e.getAttributeNS(ns, "name").replace("${applicationId}", pkg);
        Element existing = names.get(key);
        if (existing == null) {
            Element copy = (Element) app.importNode(e, true);
            parent.appendChild(copy);
            names.put(key, copy);
        } else if (!e.getAttributeNS(ns, "name").isEmpty()) {
            for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) existing.appendChild(app.importNode(n, true));
            }
        }
    }
}
