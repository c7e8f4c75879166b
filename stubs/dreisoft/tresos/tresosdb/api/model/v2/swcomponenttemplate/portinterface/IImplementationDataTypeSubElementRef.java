/* Stand-in for the host tool's API: system model element. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

public interface IImplementationDataTypeSubElementRef extends ISubElementRef {

    IArVariableInImplementationDataInstanceRef getImplementationDataTypeElement();
}
