/*
 * Assembles the configuration header text in one StringBuffer, inside an include guard whose name
 * comes from getIncludeGuardName. Between the fixed section markers it places two switch macros
 * and a typedef. The inherited defineMacro builds each switch from a Model flag. The typedef's
 * base type is the name of the Model's buffer length type. The line separator travels from create
 * through the static nl field into NL, from which every TEXT_ fragment is built.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.comxf.generator.intermediate.Model;
import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

/**
 * Emits the ComXf configuration header: the development error detection and version info API
 * switches and the buffer length type.
 */
public class ComXf_Cfg_h extends AbstractFileGenerator
{
  /**
   * Read only by the NL initializer, so it matters just during construction inside create.
   */
  protected static String nl;

  /**
   * Synchronized so that concurrent calls cannot swap separators through the shared static field.
   * A null argument selects the system line.separator.
   */
  public static synchronized ComXf_Cfg_h create(String lineSeparator)
  {
    nl = lineSeparator;
    ComXf_Cfg_h result = new ComXf_Cfg_h();
    nl = null;
    return result;
  }

  /** Declared before the TEXT_ fields, whose initializers read it. */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "";
  protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\author Sample Vehicle Software Ltd, 12345 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Sample Vehicle Software Ltd" + NL + " * All rights exclusively reserved for Sample Vehicle Software Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#if (!defined ";
  protected final String TEXT_3 = ")" + NL + "#define ";
  protected final String TEXT_4 = NL + NL + "/*==================[includes]==============================================*/" + NL + NL + "#include <Std_Types.h>" + NL + NL + "/*==================[macros]================================================*/" + NL;
  protected final String TEXT_5 = NL;
  /**
   * Placed between the two switch macros.
   */
  protected final String TEXT_6 = NL + NL;
  /**
   * TEXT_7 and TEXT_8 wrap the buffer length type name: a type name uint16 yields typedef uint16
   * ComXf_BufferLengthType;.
   */
  protected final String TEXT_7 = NL + NL + "/*==================[type definitions]======================================*/" + NL + NL + "typedef ";
  protected final String TEXT_8 = " ComXf_BufferLengthType;" + NL + NL + "/*==================[external function declarations]========================*/" + NL + NL + "/*==================[internal function declarations]========================*/" + NL + NL + "/*==================[external constants]====================================*/" + NL + NL + "/*==================[internal constants]====================================*/" + NL + NL + "/*==================[external data]=========================================*/" + NL + NL + "/*==================[internal data]=========================================*/" + NL + NL + "/*==================[external function definitions]=========================*/" + NL + NL + "/*==================[internal function definitions]=========================*/";
  protected final String TEXT_9 = NL;
  protected final String TEXT_10 = "#endif /* !defined( ";
  protected final String TEXT_11 = " ) */";
  protected final String TEXT_12 = NL;
  protected final String TEXT_13 = "/*==================[end of file]===========================================*/";
  protected final String TEXT_14 = NL;

  /**
   * Returns an empty string after printing the stack trace when the context lookup throws
   * IOException; otherwise it returns the whole header.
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
      stringBuffer.append(TEXT_1);
      stringBuffer.append(TEXT_2);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_3);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_4);
      stringBuffer.append(TEXT_5);
      // The two switches come in a fixed order, development error detection first, each driven by
      // a Model flag. NL is passed to defineMacro along with the macro name and the doc text.
      stringBuffer.append(defineMacro("COMXF_DEV_ERROR_DETECT", model.isDevErrorDetectionEnabled(), "This macro specifies if development error detection is enabled.", NL));
      stringBuffer.append(TEXT_6);
      stringBuffer.append(defineMacro("COMXF_VERSION_INFO_API", model.isVersionInfoApiEnabled(), "This macro specifies if the version info API is enabled.", NL));
      stringBuffer.append(TEXT_7);
      stringBuffer.append(model.getBufferLengthType().getTypeName());
      stringBuffer.append(TEXT_8);
      stringBuffer.append(TEXT_9);
      // Closes the guard with the same name used for the #if and #define at the top.
      stringBuffer.append(TEXT_10);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_11);
      stringBuffer.append(TEXT_12);
      stringBuffer.append(TEXT_13);
      stringBuffer.append(TEXT_14);
      return stringBuffer.toString();
  }
}
