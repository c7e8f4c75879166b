/* Stand-in for the transformer base library that the host ships: the kinds of generated file and their folders. */
package eb.tresos.xfrm.api.generator.output;

public enum FileType {
    SRC("src", ".c"),
    INCLUDE("include", ".h");

    private final String folder;
    private final String extension;

    FileType(String folder, String extension) {
        this.folder = folder;
        this.extension = extension;
    }

    public String getFolder() {
        return folder;
    }

    public String getExtension() {
        return extension;
    }
}
