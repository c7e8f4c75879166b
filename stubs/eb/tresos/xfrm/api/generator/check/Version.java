/* Stand-in for the transformer base library that the host ships: a bundle version (major.minor.micro). */
package eb.tresos.xfrm.api.generator.check;

public final class Version implements Comparable<Version> {

    private final int major;
    private final int minor;
    private final int micro;

    public Version(int major, int minor, int micro) {
        this.major = major;
        this.minor = minor;
        this.micro = micro;
    }

    /**
     * Reads "1.0.21" or "1.0.21.qualifier"; the qualifier is not compared.
     */
    public static Version parse(String text) {
        String[] parts = text.trim().split("\\.");
        return new Version(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    @Override
    public int compareTo(Version other) {
        int result = Integer.compare(major, other.major);
        if (result == 0) {
            result = Integer.compare(minor, other.minor);
        }
        if (result == 0) {
            result = Integer.compare(micro, other.micro);
        }
        return result;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + micro;
    }
}
