/*
 * Builds the text of a C source file for one partition: a fixed header and include block, then a
 * COM based serializer definition for each transformation function of the partition and a
 * deserializer definition for each inverse function, all between a code section start and stop
 * marker. generate reads the Model from the generator context and takes the partition name and
 * infix from its partition handler. It fetches both function lists by that partition name. For
 * each function, serializedPrimitives yields pairs of access path and primitive element, and the
 * statically imported pack and unpack write the bit placing code using the function's bit offset.
 * The TEXT_ constants hold the literal text between the values, appended in a fixed order.
 */
package eb.tresos.comxf.generated.jet;

import static eb.tresos.comxf.generated.jet.ComXf_OsApp_PartitionApi_c.*;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;
import dreisoft.tresos.lib2.api.util.Pair;

import eb.tresos.comxf.generator.intermediate.GeneratorPartitionHandler;
import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.comxf.generator.intermediate.PrimitiveDataElement;
import eb.tresos.comxf.generator.intermediate.TransformationFunction;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;
import java.util.List;

/**
 * Emits the partition API source of the COM based transformer for a partition with a safe
 * (end-to-end protected) function: one serializer and one deserializer definition per
 * transformation function of the current partition, inside the code memory section. The bit
 * layout comes from the static helpers of ComXf_OsApp_PartitionApi_c.
 */
public class ComXf_S_OsApp_PartitionApi_c extends AbstractFileGenerator
{
  /**
   * Static so that the instance initializer of NL can read it while create is constructing; it
   * holds a value only for the duration of create.
   */
  protected static String nl;

  /**
   * Synchronized because the separator passes through the shared static nl, so two concurrent
   * calls with different separators could otherwise give an instance the wrong one.
   */
  public static synchronized ComXf_S_OsApp_PartitionApi_c create(String lineSeparator)
  {
    nl = lineSeparator;
    ComXf_S_OsApp_PartitionApi_c result = new ComXf_S_OsApp_PartitionApi_c();
    // Reset so that an instance built later with plain new falls back to the system line separator
    // instead of reusing this one.
    nl = null;
    return result;
  }

  /** Declared before the TEXT_ fields, whose initializers read it. */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "";
  /**
   * Ends in the middle of an include directive; generate appends the partition infix and TEXT_3
   * completes the header name.
   */
  protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\author Sample Vehicle Software Ltd, 12345 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Sample Vehicle Software Ltd" + NL + " * All rights exclusively reserved for Sample Vehicle Software Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + NL + "/*==================[includes]==============================================*/" + NL + NL + "#include <Std_Types.h>           /* SVS specific standard types */" + NL + "#include <TransformerTypes.h>    /* General transformer data types */" + NL + "#include <ComXf_S";
  /**
   * Opens the code section with COMXF_START_SEC_CODE; TEXT_36 closes it with COMXF_STOP_SEC_CODE,
   * so the two must stay paired around all emitted definitions.
   */
  protected final String TEXT_3 = "_PartitionApi.h>" + NL + NL + "/*==================[macros]================================================*/" + NL + NL + "/*==================[type definitions]======================================*/" + NL + NL + "/*==================[external function declarations]========================*/" + NL + NL + "/*==================[internal function declarations]========================*/" + NL + NL + "/*==================[external constants]====================================*/" + NL + NL + "/*==================[internal constants]====================================*/" + NL + NL + "/*==================[external data]=========================================*/" + NL + NL + "/*==================[internal data]=========================================*/" + NL + NL + "/*==================[external function definitions]=========================*/" + NL + NL + "#define COMXF_START_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL;
  protected final String TEXT_4 = NL + "/*------------- C O M   b a s e d   s e r i a l i z a t i o n --------------*/" + NL;
  protected final String TEXT_5 = NL + "/**" + NL + " ** \\brief COM based serializer '";
  protected final String TEXT_6 = "' of signal group '";
  /**
   * The emitted serializer body uses the names buffer and bufferLength, and the macro takes the
   * function name and the data type name as arguments.
   */
  protected final String TEXT_7 = "'" + NL + " **/" + NL + "COMXF_S_DEFINE_FUNC_XF(";
  protected final String TEXT_8 = ", ";
  protected final String TEXT_9 = ")" + NL + "{" + NL;
  /**
   * The loop counter is always declared because the fill loop is always emitted, while TEXT_11
   * declares value only when there are primitives, so the C code never declares an unused value.
   */
  protected final String TEXT_10 = "  uint32 i;" + NL;
  protected final String TEXT_11 = "  uint64 value;" + NL;
  protected final String TEXT_12 = NL + "  for (i = 0U; i < ";
  protected final String TEXT_13 = "U; i++)" + NL + "  {" + NL + "    buffer[i] = (uint8)";
  protected final String TEXT_14 = ";" + NL + "  }" + NL + NL;
  protected final String TEXT_15 = "  /* ";
  protected final String TEXT_16 = " */" + NL + "  value = (uint64)";
  protected final String TEXT_17 = ";" + NL;
  protected final String TEXT_18 = NL;
  protected final String TEXT_19 = "  *bufferLength = ";
  protected final String TEXT_20 = "U;" + NL + "  return E_OK;" + NL + "}" + NL;
  protected final String TEXT_21 = NL + "/*----------- C O M   b a s e d   d e s e r i a l i z a t i o n ------------*/" + NL;
  protected final String TEXT_22 = NL + "/**" + NL + " ** \\brief COM based deserializer '";
  protected final String TEXT_23 = "' of signal group '";
  protected final String TEXT_24 = "'" + NL + " **/" + NL + "COMXF_S_DEFINE_FUNC_INVXF(";
  protected final String TEXT_25 = ", ";
  protected final String TEXT_26 = ")" + NL + "{" + NL + "  Std_ReturnType retVal = E_SER_GENERIC_ERROR;" + NL;
  protected final String TEXT_27 = "  uint64 value;" + NL;
  protected final String TEXT_28 = NL + "  if (bufferLength >= ";
  protected final String TEXT_29 = "U)" + NL + "  {" + NL;
  protected final String TEXT_30 = "    /* ";
  protected final String TEXT_31 = " */" + NL + "    value = 0U;" + NL;
  protected final String TEXT_32 = "    ";
  protected final String TEXT_33 = " = (";
  protected final String TEXT_34 = ")value;" + NL + NL;
  protected final String TEXT_35 = "    retVal = E_OK;" + NL + "  }" + NL + NL + "  return retVal;" + NL + "}" + NL;
  protected final String TEXT_36 = NL + "#define COMXF_STOP_SEC_CODE" + NL + "#include <ComXf_MemMap.h>" + NL + NL + "/*==================[internal function definitions]=========================*/" + NL;
  protected final String TEXT_37 = NL;
  protected final String TEXT_38 = "/*==================[end of file]===========================================*/";
  protected final String TEXT_39 = NL;

  public String generate(Object argument) {
    final StringBuffer stringBuffer = new StringBuffer();
    final JavaGenContext context;
    try {
      context = JavaGenContext.get(argument, stringBuffer);
    } catch (IOException e) {
      // On an I/O failure the caller gets an empty string rather than a partly written file.
      e.printStackTrace();
      return "";
    }
    // The model must have been stored under Model.ARG_NAME before generate runs.
    final Model model = (Model)context.gen.getVariable(Model.ARG_NAME, Model.class, null);

    GeneratorPartitionHandler l_GeneratorPartitionHandler = model.getGeneratorPartitionHandler();
    String partitionName = l_GeneratorPartitionHandler.getPartitionName();
    String infix = l_GeneratorPartitionHandler.getPartitionInfix();
    List<TransformationFunction> serialFuncs = l_GeneratorPartitionHandler.getTransformationFunctions(partitionName);
    List<TransformationFunction> invSerialFuncs = l_GeneratorPartitionHandler.getInvTransformationFunctions(partitionName);

      stringBuffer.append(TEXT_1);
      stringBuffer.append(TEXT_2);
      // An infix of "P1" gives the header ComXf_S_P1_PartitionApi.h; an empty infix gives
      // ComXf_S_PartitionApi.h.
      stringBuffer.append(infix.isEmpty() ? "" : "_" + infix);
      stringBuffer.append(TEXT_3);
      // The section banner is written only when at least one serializer follows it; the same holds
      // for the deserializer banner.
      if (!serialFuncs.isEmpty()) {
        stringBuffer.append(TEXT_4);
      }
      for (TransformationFunction SerialFunc : serialFuncs) {
        // Computed once per function and used both to decide whether to declare value and to emit
        // one packing block per primitive.
        List<Pair<String, PrimitiveDataElement>> primitives = serializedPrimitives(SerialFunc);
        stringBuffer.append(TEXT_5);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_6);
        stringBuffer.append(SerialFunc.getSignalGroupName());
        stringBuffer.append(TEXT_7);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_8);
        stringBuffer.append(SerialFunc.getDataTypename());
        stringBuffer.append(TEXT_9);
        stringBuffer.append(TEXT_10);
        if (!primitives.isEmpty()) {
          stringBuffer.append(TEXT_11);
        }
        stringBuffer.append(TEXT_12);
        // The same buffer size bounds the fill loop and is written to *bufferLength, so a size of
        // 4 gives i < 4U in the loop and *bufferLength = 4U.
        stringBuffer.append(SerialFunc.getBufferSize());
        stringBuffer.append(TEXT_13);
        // Every buffer byte is first filled with the unused bit pattern, masked to its low byte so
        // that 0x1FF is written as 0xFF, before the signals are packed over it.
        stringBuffer.append(hex(SerialFunc.getUnusedBitPattern() & 0xFFL));
        stringBuffer.append(TEXT_14);
        for (Pair<String, PrimitiveDataElement> primitive : primitives) {
          stringBuffer.append(TEXT_15);
          stringBuffer.append(primitive.getLast().getName());
          stringBuffer.append(TEXT_16);
          // The primitive is widened to uint64 into value, and the code from pack then places
          // value into the buffer relative to the function's bit offset; NL is passed so the
          // emitted lines use the same separator.
          stringBuffer.append(accessPath(primitive.getFirst()));
          stringBuffer.append(TEXT_17);
          stringBuffer.append(pack(primitive.getLast(), SerialFunc.getBitOffset(), NL));
          stringBuffer.append(TEXT_18);
        }
        stringBuffer.append(TEXT_19);
        stringBuffer.append(SerialFunc.getBufferSize());
        stringBuffer.append(TEXT_20);
      }
      if (!invSerialFuncs.isEmpty()) {
        stringBuffer.append(TEXT_21);
      }
      // The deserializers mirror the serializers and use the inverse function list with the same
      // naming and buffer size.
      for (TransformationFunction SerialFunc : invSerialFuncs) {
        List<Pair<String, PrimitiveDataElement>> primitives = serializedPrimitives(SerialFunc);
        stringBuffer.append(TEXT_22);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_23);
        stringBuffer.append(SerialFunc.getSignalGroupName());
        stringBuffer.append(TEXT_24);
        stringBuffer.append(SerialFunc.getName());
        stringBuffer.append(TEXT_25);
        stringBuffer.append(SerialFunc.getDataTypename());
        stringBuffer.append(TEXT_26);
        if (!primitives.isEmpty()) {
          stringBuffer.append(TEXT_27);
        }
        // Unpacking happens only if the received length covers the whole signal group buffer; with
        // a size of 4 and a bufferLength of 3, the function returns E_SER_GENERIC_ERROR without
        // writing any field.
        stringBuffer.append(TEXT_28);
        stringBuffer.append(SerialFunc.getBufferSize());
        stringBuffer.append(TEXT_29);
        for (Pair<String, PrimitiveDataElement> primitive : primitives) {
          stringBuffer.append(TEXT_30);
          stringBuffer.append(primitive.getLast().getName());
          // value is shared by all primitives, so it is cleared before each unpack block to keep
          // bits from the previous primitive out.
          stringBuffer.append(TEXT_31);
          stringBuffer.append(unpack(primitive.getLast(), SerialFunc.getBitOffset(), NL));
          stringBuffer.append(TEXT_32);
          // The unpacked value is cast to the primitive's platform type name and assigned through
          // its access path.
          stringBuffer.append(accessPath(primitive.getFirst()));
          stringBuffer.append(TEXT_33);
          stringBuffer.append(primitive.getLast().getDataType().getTypeName());
          stringBuffer.append(TEXT_34);
        }
        // retVal becomes E_OK only inside the length check, after every primitive has been
        // assigned.
        stringBuffer.append(TEXT_35);
      }
      // Closes the code section opened in TEXT_3, then writes the remaining banners and the end of
      // file marker.
      stringBuffer.append(TEXT_36);
      stringBuffer.append(TEXT_37);
      stringBuffer.append(TEXT_38);
      stringBuffer.append(TEXT_39);
      return stringBuffer.toString();
  }
}
