package eb.tresos.comxf.generator.intermediate;

/**
 * Visitor of the data element tree; one method per kind of data element.
 */
public interface IDataElementVisitor<T> {

    T visit(Array element);

    T visit(DataReference element);

    T visit(NullDataElement element);

    T visit(PrimitiveDataElement element);

    T visit(Record element);
}
