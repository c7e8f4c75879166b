/* Stand-in for the transformer base library that the host ships: visitor of the library's typed data elements. */
package eb.tresos.xfrm.api.generator.intermediate;

import eb.tresos.xfrm.api.generator.intermediate.entity.Array;
import eb.tresos.xfrm.api.generator.intermediate.entity.DataReference;
import eb.tresos.xfrm.api.generator.intermediate.entity.DynamicArray;
import eb.tresos.xfrm.api.generator.intermediate.entity.NullDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.PrimitiveDataElement;
import eb.tresos.xfrm.api.generator.intermediate.entity.Record;

public interface IDataElementVisitor<T> {

    T visit(Array obj);

    T visit(DataReference obj);

    T visit(DynamicArray obj);

    T visit(NullDataElement obj);

    T visit(PrimitiveDataElement obj);

    T visit(Record obj);
}
