package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stands in for the backend's preload service: the web packages it publishes (each a zip of the
 * files a web page needs), the list the app asks for to download them ahead, their diffs (none are
 * kept here, so a diff is the full package) and the packages' files themselves.
 */
public final class WebPackages {

    private static final class Project {
        String name;
        int version;
        boolean preload;
        byte[] zip;
    }

    private final Map<String, Project> projects = new LinkedHashMap<>();

    /** Publishes a package: its project name, its number version and its files by path. */
    public synchronized void publish(String name, int version, boolean preload, Map<String, String> files) {
        Project p = new Project();
        p.name = name;
        p.version = version;
        p.preload = preload;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        p.zip = bytes.toByteArray();
        projects.put(name, p);
    }

    private static String file(Project p) {
        return "preload/package/" + p.name + "-" + p.version + ".zip";
    }

    /** The bytes of a published package at this path, or null. */
    synchronized byte[] file(String path) {
        for (Project p : projects.values()) {
            if (path.equals("/" + file(p))) return p.zip;
        }
        return null;
    }

    synchronized Object[] route(String base, String path, Map<String, String> p) {
        switch (path) {
            case "/preload/getDownloadData": {
                List<Object> list = new ArrayList<>();
                boolean any = false;
                for (Project project : projects.values()) {
                    Map<String, Object> detail = new LinkedHashMap<>();
                    detail.put("url", base + file(project));
                    detail.put("version", project.version);
                    detail.put("storePath", project.name);
                    detail.put("assertsPath", "");
                    detail.put("needExtraPackage", false);
                    detail.put("mobileNetDownload", true);
                    detail.put("preload", project.preload);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("projectName", project.name);
                    data.put("versionCode", String.valueOf(project.version));
                    data.put("forceDownload", false);
                    data.put("projectDetailList", List.of(detail));
                    list.add(data);
                    any |= project.preload;
                }
                Map<String, Object> data = new HashMap<>();
                data.put("downloadList", list);
                data.put("domains", new ArrayList<>());
                data.put("downloadDelay", 0);
                data.put("isPreloadH5Res", any);
                return new Object[]{200, "ok", data};
            }
            case "/preload/getDiff": {
                Project project = projects.get(p.get("projectName"));
                if (project == null) return new Object[]{404, "no such package", null};
                Map<String, Object> data = new HashMap<>();
                data.put("url", base + file(project));
                return new Object[]{200, "ok", data};
            }
        }
        return null;
    }
}
