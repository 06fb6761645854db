import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build step run by Maven in generate-sources (java tools/ProtoGen.java BASEDIR PROTOC): runs protoc
 * on src/main/proto into target/generated-sources/proto, then puts in place of every generated class
 * that src/main/java already holds the first commit's own file (moved there from target/app-src),
 * so those are the ones built. Maven compiles this folder on its own, before the rest.
 */
public class ProtoGen {
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), protoDir = base.resolve("src/main/proto");
        Path out = base.resolve("target/generated-sources/proto"), src = base.resolve("src/main/java");
        Path appSrc = base.resolve("target/app-src");
        File protoc = new File(args[1]);
        protoc.setExecutable(true);
        deleteTree(out);
        Files.createDirectories(out);
        List<String> cmd = new ArrayList<>(List.of(protoc.getPath(), "-I" + protoDir, "--java_out=" + out));
        try (Stream<Path> s = Files.walk(protoDir)) {
            s.filter(p -> p.toString().endsWith(".proto")).sorted().forEach(p -> cmd.add(p.toString()));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("protoc failed");
        try (Stream<Path> s = Files.walk(out)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String rel = out.relativize(f).toString();
                if (!Files.exists(src.resolve(rel))) continue;
                Files.delete(f);
                if (Files.exists(appSrc.resolve(rel))) Files.move(appSrc.resolve(rel), f);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
