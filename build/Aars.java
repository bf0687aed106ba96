/*
 * Unpacks each AAR into its own folder under target/aars/unpacked and merges its jar classes into
 * target/classes, or into target/test-classes for test-only AARs. It also gathers the res folder
 * and manifest package of each main AAR that has a non-empty R.txt. main then builds one aapt
 * command from those lists and the app's own manifest, res and assets, and fails the build on a
 * non-zero exit.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step (run by exec-maven-plugin with the JDK's source launcher): Maven resolves AARs but puts
 * none on a class path. This unpacks the classes of every AAR that copy-dependencies put under
 * target/aars/main into target/classes (test-only AARs into target/test-classes), then runs Debian's
 * aapt once to make R for the app and for each library with resources, and the resource apk that
 * Robolectric reads.
 * Arguments: basedir, build directory, framework-res.apk.
 */
public class Aars {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = Path.of(args[1]);
        String framework = args[2];
        Path unpacked = target.resolve("aars/unpacked");
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        File[] mainAars = listAars(target.resolve("aars/main"));
        for (File aar : mainAars) {
            Path dir = unzip(aar, unpacked.resolve(aar.getName()));
            // All main AARs share target/classes, so when two jars hold the same class file, the
            // copy made last in sorted AAR order stays.
            copyJars(dir, target.resolve("classes"));
            Path res = dir.resolve("res");
            Path rTxt = dir.resolve("R.txt");
            // R.txt is sized only when res is a folder, and an AAR whose R.txt is empty gets no -S
            // folder and no extra package.
            if (Files.isDirectory(res) && Files.size(rTxt) > 0) {
                resDirs.add(res.toString());
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        List<String> mainNames = new ArrayList<>();
        for (File aar : mainAars) mainNames.add(aar.getName());
        // A test AAR that is also a main AAR, matched by file name, is skipped because its classes
        // already sit in target/classes.
        for (File aar : listAars(target.resolve("aars/test"))) {
            if (mainNames.contains(aar.getName())) continue;
            copyJars(unzip(aar, unpacked.resolve(aar.getName())), target.resolve("test-classes"));
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        // With -m, aapt writes R.java under package folders in -J, -F names the resource apk, -f
        // lets it overwrite an earlier one, and --auto-add-overlay lets later -S folders add
        // resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", framework,
                "-J", rDir.toString(), "-F", target.resolve("resources.ap_").toString()));
        // Given before the library folders, the app's res wins when resource names clash, as aapt
        // prefers the first -S folder.
        if (Files.isDirectory(base.resolve("src/main/res"))) {
            cmd.add("-S");
            cmd.add(base.resolve("src/main/res").toString());
        }
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // aapt also writes R into each library package, joined by colons (for example a.b:c.d),
        // and the flag is omitted when none were collected.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // aapt's output goes to this process's console, and the whole command is shown if aapt
        // fails.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }

    private static File[] listAars(Path dir) {
        // listFiles returns null for a missing folder, so an absent aars/test yields an empty
        // array, and sorting fixes the unpack and overwrite order.
        File[] files = dir.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }

    private static Path unzip(File aar, Path dir) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                Path out = dir.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dir, such as ../x, are skipped rather than
                // written outside it.
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return dir;
    }

    /** Extracts the classes of classes.jar and libs/*.jar of an unpacked AAR into a class folder. */
    private static void copyJars(Path dir, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        File[] libs = dir.resolve("libs").toFile().listFiles((d, n) -> n.endsWith(".jar"));
        if (libs != null) for (File f : libs) jars.add(f.toPath());
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // Folders are made from each file path instead, and META-INF entries never
                    // reach the class folder.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = classes.resolve(e.getName()).normalize();
                    if (!out.startsWith(classes)) continue;
                    Files.createDirectories(out.getParent());
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Takes the first package="..." attribute in the raw text by regex, without XML parsing, and a
     * manifest without one stops the build.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        String xml = new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }
}
