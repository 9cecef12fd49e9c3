import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Does for the AARs built on the old android.support library what the Android Gradle plugin's Jetifier does: rewrites
 * the support class names in their class files' constant pools to the AndroidX ones, in place.
 * Usage: java Jetify.java <folder of classes>
 */
public class Jetify {
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/", "androidx/core/widget/"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
    };

    public static void main(String[] args) throws IOException {
        try (var files = Files.walk(Path.of(args[0]))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) rewrite(p);
        }
    }

    static void rewrite(Path p) throws IOException {
        var in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        var bytes = new ByteArrayOutputStream();
        var out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                String s = in.readUTF(), t = s;
                for (String[] m : MAP) t = t.replace(m[0], m[1]);
                changed |= !t.equals(s);
                out.writeUTF(t);
                continue;
            }
            int size = switch (tag) {
                case 7, 8, 16, 19, 20 -> 2;
                case 15 -> 3;
                case 5, 6 -> 8;
                default -> 4;
            };
            out.write(in.readNBytes(size));
            if (tag == 5 || tag == 6) i++;
        }
        if (!changed) return;
        in.transferTo(out);
        Files.write(p, bytes.toByteArray());
    }
}
