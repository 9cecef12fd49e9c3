/*
 * Generates a Java ViewBinding class for each layout XML file in a folder. main parses each layout
 * with a namespace-aware parser, and collect gathers the views that carry an id into Field
 * records. main then writes a class holding rootView, one public final field per record set in the
 * constructor, and inflate, bind and getRoot. viewClass maps tags to class names, and camel turns
 * underscore names into identifiers.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the ViewBinding classes (databinding.*Binding) for the layouts in a folder, as the Android Gradle
 * plugin would: inflate, bind, getRoot and one public final field per view id.
 * Usage: java BindingGen.java <layout dir> <output source dir> <app package>
 */
public class BindingGen {
    /**
     * Namespace of android:id. getAttributeNS matches it only because the factory is made
     * namespace-aware.
     */
    static final String NS = "http://schemas.android.com/apk/res/android";

    /**
     * name is the Java field, id the raw R.id name, type the declared field type, and include the
     * included layout's binding class, or null for an ordinary view.
     */
    record Field(String name, String type, String id, String include) {}

    public static void main(String[] args) throws Exception {
        File in = new File(args[0]);
        String pkg = args[2];
        File out = new File(args[1], pkg.replace('.', '/') + "/databinding");
        out.mkdirs();
        File[] layouts = in.listFiles((d, n) -> n.endsWith(".xml"));
        // listFiles gives null when the input is not a readable directory, and then nothing is
        // generated.
        if (layouts == null) return;
        for (File f : layouts) {
            String layout = f.getName().replace(".xml", "");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(f).getDocumentElement();
            List<Field> fields = new ArrayList<>();
            collect(root, fields);
            // Example: activity_main.xml gives ActivityMainBinding.
            String cls = camel(layout, true) + "Binding";
            // A <merge> root has no view class of its own, so rootView is typed as plain View.
            String rootType = root.getTagName().equals("merge") ? "android.view.View" : viewClass(root);
            StringBuilder s = new StringBuilder();
            s.append("package ").append(pkg).append(".databinding;\n\n");
            s.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n");
            s.append("  private final ").append(rootType).append(" rootView;\n");
            for (Field x : fields) s.append("  public final ").append(x.type).append(' ').append(x.name).append(";\n");
            s.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView) {\n    this.rootView = rootView;\n");
            for (Field x : fields) {
                String find = "rootView.findViewById(" + pkg + ".R.id." + x.id + ")";
                // An <include> field calls that layout's own generated bind on the found view.
                // Every other field casts findViewById to its view type.
                s.append("    this.").append(x.name).append(" = ").append(x.include != null
                        ? pkg + ".databinding." + x.include + ".bind(" + find + ")" : "(" + x.type + ") " + find).append(";\n");
            }
            s.append("  }\n\n  @Override public ").append(rootType).append(" getRoot() { return rootView; }\n\n");
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n");
            s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n");
            // Inflating with attach false still gives the root the parent's layout params. Adding
            // it to parent happens next, and only when attachToParent is set.
            s.append("    android.view.View root = inflater.inflate(").append(pkg).append(".R.layout.").append(layout).append(", parent, false);\n");
            s.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
            s.append("  public static ").append(cls).append(" bind(android.view.View rootView) { return new ").append(cls)
                    .append("((").append(rootType).append(") rootView); }\n}\n");
            Files.writeString(new File(out, cls + ".java").toPath(), s.toString());
        }
    }

    /**
     * Walks depth-first in document order, so the fields keep the order they have in the XML.
     */
    static void collect(Element e, List<Field> fields) {
        String id = e.getAttributeNS(NS, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String name = id.substring(id.indexOf('/') + 1);
            String include = e.getTagName().equals("include")
                    ? camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding" : null;
            String type = include != null ? include : viewClass(e);
            // Example: @+id/title_text gives field titleText with id title_text. A repeated id
            // keeps only its first field.
            if (fields.stream().noneMatch(x -> x.id.equals(name))) fields.add(new Field(camel(name, false), type, name, include));
        }
        // Children of <include> are not visited, since the included layout's own binding covers
        // them.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element ce && !e.getTagName().equals("include")) collect(ce, fields);
    }

    static String viewClass(Element e) {
        String tag = e.getTagName();
        if (tag.equals("view")) tag = e.getAttribute("class");
        // A dotted name is already fully qualified. Tags not matched below fall back to
        // android.widget.
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewGroup", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        return "android.widget." + tag;
    }

    /**
     * Drops each underscore and uppercases the next character, and upper sets the case of the
     * first one. Example: btn_ok gives btnOk, or BtnOk with upper set.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        boolean up = upper;
        for (char c : s.toCharArray()) {
            if (c == '_') { up = true; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }
}
