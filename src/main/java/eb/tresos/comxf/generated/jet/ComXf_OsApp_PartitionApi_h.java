/*
 * Writes the partition API header for the current partition of the partition handler. The output
 * has an include guard named by getIncludeGuardName, the standard includes and one documented
 * declaration per transformation function. Serializers come first via COMXF_DECL_FUNC_XF, then
 * deserializers via COMXF_DECL_FUNC_INVXF, each taking the function name and its data type name.
 * Each list is requested twice from the handler, once to decide on a section banner and once to
 * iterate, so banner and declarations match only when both requests return the same list. The line
 * separator travels from create through the static nl field into NL and every TEXT_ fragment.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.comxf.generator.intermediate.TransformationFunction;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

/**
 * Emits the partition API header of the COM based transformer for a partition without a safe
 * (end-to-end protected) function: one serializer and one deserializer declaration per
 * transformation function of the current partition, inside the code memory section.
 */
public class ComXf_OsApp_PartitionApi_h extends AbstractFileGenerator
{
  /**
   * Read only by the NL initializer, so it carries a value just while create constructs an
   * instance.
   */
  protected static String nl;

  /**
   * Synchronized because nl is shared static state. A null argument keeps the system
   * line.separator.
   */
  public static synchronized ComXf_OsApp_PartitionApi_h create(String lineSeparator)
  {
    nl = lineSeparator;
    ComXf_OsApp_PartitionApi_h result = new ComXf_OsApp_PartitionApi_h();
    nl = null;
    return result;
  }

  /** Declared before the TEXT_ fields, whose initializers read it. */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "";
  /**
   * Ends with the opening of the guard test. The guard name follows, then TEXT_3, then the name
   * again for the #define.
   */
  protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\author Sample Vehicle Software Ltd, 12345 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Sample Vehicle Software Ltd" + NL + " * All rights exclusively reserved for Sample Vehicle Software Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#if (!defined ";
  protected final String TEXT_3 = ")" + NL + "#define ";
  /**
   * Ends by opening the code memory section; every declaration below lies inside it until TEXT_17
   * closes it.
   */
  protected final String TEXT_4 = NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>           /* SVS specific standard types */" + NL + "#include <TransformerTypes.h>    /* General transformer data types */" + NL + "#include <SchM_ComXfType.h>      /* Module interlink types */" + NL + "" + NL + "/*==================[macros]================================================*/" + NL + "" + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "#define COMXF_START_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL;
  protected final String TEXT_5 = NL + "/*------------- C O M   b a s e d   s e r i a l i z a t i o n --------------*/";
  protected final String TEXT_6 = NL + NL + "/**" + NL + " ** \\brief The COM transformer interface for '";
  /**
   * The end of the serializer doc comment runs straight into the declaration macro. Its arguments
   * are the function name and the data type name, followed by TEXT_9's semicolon.
   */
  protected final String TEXT_7 = "'" + NL + " **" + NL + " ** This function transforms a Sender/Receiver communication" + NL + " ** using the serialization of COM Based Transformer. It takes" + NL + " ** the data element as input and outputs an uint8 array contain-" + NL + " ** ing the serialized data." + NL + " **" + NL + " ** Preconditions:" + NL + " ** The COM module must be initialized." + NL + " **" + NL + " ** \\param[in]  dataElement   Data element which shall be transformed." + NL + " ** \\param[out] buffer        Buffer allocated by the RTE, where the transformed data has to" + NL + " **                           be stored by the transformer." + NL + " ** \\param[out] bufferLength  Used length of the buffer." + NL + " **" + NL + " ** \\return Result of request to serialize the dataElement" + NL + " ** \\retval 0x00 (E_OK): Serialization successful" + NL + " ** \\retval 0x81 (E_SER_GENERIC_ERROR): A generic error occurred" + NL + " **/" + NL + "COMXF_DECL_FUNC_XF(";
  protected final String TEXT_8 = ", ";
  protected final String TEXT_9 = ");" + NL;
  protected final String TEXT_10 = NL;
  protected final String TEXT_11 = NL + "/*----------- C O M   b a s e d   d e s e r i a l i z a t i o n ------------*/";
  protected final String TEXT_12 = NL;
  protected final String TEXT_13 = NL + NL + "/**" + NL + " ** \\brief The COM deserializer interface for '";
  /**
   * Same shape as TEXT_7 for the deserializer: doc text, then COMXF_DECL_FUNC_INVXF( waiting for
   * the name and type.
   */
  protected final String TEXT_14 = "'" + NL + " **" + NL + " ** This function deserializes a Sender/Receiver communication" + NL + " ** using the deserialization of COM Based Transformer. It takes" + NL + " ** the uint8 array containing the serialized data as input and" + NL + " ** outputs the original data element which will be passed to the" + NL + " ** Rte." + NL + " **" + NL + " ** Preconditions:" + NL + " ** The COM module must be initialized." + NL + " **" + NL + " ** \\param[in] buffer        Buffer allocated by the RTE, where the still serialized data are" + NL + " **                          stored by the Rte." + NL + " ** \\param[in] bufferLength  Used length of the buffer." + NL + " ** \\param[out] dataElement  Data element which is the result of the transformation and contains" + NL + " **                          the deserialized data element." + NL + " **" + NL + " ** \\return Result of request to serialize the dataElement" + NL + " ** \\retval 0x00 (E_OK): Serialization successful" + NL + " ** \\retval 0x81 (E_SER_GENERIC_ERROR): A generic error occurred" + NL + " **/" + NL + "COMXF_DECL_FUNC_INVXF(";
  protected final String TEXT_15 = ", ";
  protected final String TEXT_16 = ");" + NL;
  protected final String TEXT_17 = NL + NL + "#define COMXF_STOP_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/" + NL;
  protected final String TEXT_18 = NL;
  protected final String TEXT_19 = "#endif /* !defined( ";
  protected final String TEXT_20 = " ) */";
  protected final String TEXT_21 = NL;
  protected final String TEXT_22 = "/*==================[end of file]===========================================*/";
  protected final String TEXT_23 = NL;

  /**
   * An IOException from the context lookup prints its stack trace and yields an empty string.
   */
  public String generate(Object argument) {
    final StringBuffer stringBuffer = new StringBuffer();
    final JavaGenContext context;
    try {
      context = JavaGenContext.get(argument, stringBuffer);
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
    final Model model = (Model)context.gen.getVariable(Model.ARG_NAME, Model.class, null);
    final String includeGuardName = getIncludeGuardName(context);

    GeneratorPartitionHandler l_GeneratorPartitionHandler = model.getGeneratorPartitionHandler();
    
      stringBuffer.append(TEXT_1);
      stringBuffer.append(TEXT_2);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_3);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_4);
      // The banner appears only if the partition has serializers; with none, the loop below adds
      // nothing either.
      if (!l_GeneratorPartitionHandler.getTransformationFunctions(l_GeneratorPartitionHandler.getPartitionName()).isEmpty()) {
            stringBuffer.append(TEXT_5);
      }
      for(TransformationFunction SerialFunc : l_GeneratorPartitionHandler.getTransformationFunctions(l_GeneratorPartitionHandler.getPartitionName())) {
        // A function Xf_Speed of type SpeedType yields COMXF_DECL_FUNC_XF(Xf_Speed, SpeedType);
        // after its doc comment.
        String typeName = SerialFunc.getDataTypename();
        stringBuffer.append(TEXT_6);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_7);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_8);
        stringBuffer.append(typeName);
        stringBuffer.append(TEXT_9);
      }
      // TEXT_10 and TEXT_12 are written unconditionally, so the blank lines around the
      // deserializer banner appear even when a list is empty.
      stringBuffer.append(TEXT_10);
        // Deserializers get their banner under the same rule as serializers.
        if (!l_GeneratorPartitionHandler.getInvTransformationFunctions(l_GeneratorPartitionHandler.getPartitionName()).isEmpty()) {
          stringBuffer.append(TEXT_11);
        }
        stringBuffer.append(TEXT_12);
      for(TransformationFunction SerialFunc : l_GeneratorPartitionHandler.getInvTransformationFunctions(l_GeneratorPartitionHandler.getPartitionName())) {
        // Declared the same way, with COMXF_DECL_FUNC_INVXF in place of the serializer macro.
        String typeName = SerialFunc.getDataTypename();
        stringBuffer.append(TEXT_13);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_14);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_15);
        stringBuffer.append(typeName);
        stringBuffer.append(TEXT_16);
      }
      // Closes the memory section, adds the remaining empty section markers, then ends the guard.
      stringBuffer.append(TEXT_17);
      stringBuffer.append(TEXT_18);
      stringBuffer.append(TEXT_19);
      // The #endif comment repeats the guard name used at the top.
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_20);
      stringBuffer.append(TEXT_21);
      stringBuffer.append(TEXT_22);
      stringBuffer.append(TEXT_23);
      return stringBuffer.toString();
  }
}
