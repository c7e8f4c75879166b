/* Stand-in for the transformer base library that the host ships: elements grouped by memory partition. */
package eb.tresos.xfrm.api.generator.intermediate.partition;

import eb.tresos.xfrm.api.generator.input.entity.xfrm.XfrmImplementationMappingCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class PartitionHandler<T> {

    /** The partition of mappings that name none; its files carry no partition infix. */
    public static final String DEFAULT_PARTITION = "";

    private final List<PartitionLookup<T>> partitionLookups = new ArrayList<>();
    private String partitionName = DEFAULT_PARTITION;

    public static String getPartitionNameFromCache(XfrmImplementationMappingCache mapping) {
        return mapping.getXfrmOsApplicationRef().map(path -> path.substring(path.lastIndexOf('/') + 1))
                .orElse(DEFAULT_PARTITION);
    }

    public void addElementToPartition(String name, T element) {
        PartitionLookup<T> lookup = partitionLookups.stream().filter(p -> p.getKey().equals(name)).findFirst()
                .orElse(null);
        if (lookup == null) {
            lookup = new PartitionLookup<>(name);
            partitionLookups.add(lookup);
        }
        lookup.elements.add(element);
    }

    public List<PartitionLookup<T>> getPartitionLookups() {
        return Collections.unmodifiableList(partitionLookups);
    }

    /**
     * The partition names in the order their first element was added.
     */
    public List<String> getPartitionNames() {
        return partitionLookups.stream().map(PartitionLookup::getKey).collect(Collectors.toList());
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public String getPartitionName() {
        return partitionName;
    }

    /**
     * The infix of the current partition's file names.
     */
    public String getPartitionInfix() {
        return partitionName;
    }

    public static final class PartitionLookup<T> {
        private final String key;
        private final List<T> elements = new ArrayList<>();

        private PartitionLookup(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public List<T> getElements() {
            return Collections.unmodifiableList(elements);
        }
    }
}
