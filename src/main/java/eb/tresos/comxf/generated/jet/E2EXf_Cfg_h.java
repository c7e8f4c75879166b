/*
 * Builds the text of a C configuration header whose only content besides section markers is the
 * E2EXF_IN_USE macro, passed a false value. Instances come from create, which fixes the line
 * separator used by all text constants. generate assembles the fixed pieces around the include
 * guard name and the macro text. An empty string is returned when the JavaGenContext cannot be
 * obtained from the argument.
 */
package eb.tresos.comxf.generated.jet;

import dreisoft.tresos.generator.ng.api.ant.JavaGenContext;

import eb.tresos.xfrm.api.generator.output.AbstractFileGenerator;

import java.io.IOException;

public class E2EXf_Cfg_h extends AbstractFileGenerator
{
  /**
   * Carries the separator from create into the NL initializer. It is null outside create.
   */
  protected static String nl;

  /**
   * Synchronized because the separator passes through the static nl shared by all callers.
   * Resetting it afterwards keeps later plain constructions on the system separator.
   */
  public static synchronized E2EXf_Cfg_h create(String lineSeparator)
  {
    nl = lineSeparator;
    E2EXf_Cfg_h result = new E2EXf_Cfg_h();
    nl = null;
    return result;
  }

  /**
   * Set before the TEXT constants, which are initialized in textual order and embed it in their
   * text.
   */
  public final String NL = nl == null ? (System.getProperties().getProperty("line.separator")) : nl;
  protected final String TEXT_1 = "";
  protected final String TEXT_2 = "/**" + NL + " * \\file" + NL + " *" + NL + " * \\brief AUTOSAR ComXf" + NL + " *" + NL + " * This file contains the implementation of the AUTOSAR" + NL + " * module ComXf." + NL + " *" + NL + " * \\author Sample Vehicle Software Ltd, 12345 Sampletown, Exampleland" + NL + " *" + NL + " * Copyright 2005 - 2021 Sample Vehicle Software Ltd" + NL + " * All rights exclusively reserved for Sample Vehicle Software Ltd," + NL + " * unless expressly agreed to otherwise." + NL + " */" + NL + "#if (!defined ";
  protected final String TEXT_3 = ")" + NL + "#define ";
  protected final String TEXT_4 = NL + NL + "/*==================[includes]==============================================*/" + NL + "" + NL + "#include <Std_Types.h>" + NL + "" + NL + "/*==================[macros]================================================*/" + NL;
  protected final String TEXT_5 = NL;
  protected final String TEXT_6 = NL + NL + "/*==================[type definitions]======================================*/" + NL + "" + NL + "/*==================[external function declarations]========================*/" + NL + "" + NL + "/*==================[internal function declarations]========================*/" + NL + "" + NL + "/*==================[external constants]====================================*/" + NL + "" + NL + "/*==================[internal constants]====================================*/" + NL + "" + NL + "/*==================[external data]=========================================*/" + NL + "" + NL + "/*==================[internal data]=========================================*/" + NL + "" + NL + "/*==================[external function definitions]=========================*/" + NL + "" + NL + "/*==================[internal function definitions]=========================*/";
  protected final String TEXT_7 = NL;
  protected final String TEXT_8 = "#endif /* !defined( ";
  protected final String TEXT_9 = " ) */";
  protected final String TEXT_10 = NL;
  protected final String TEXT_11 = "/*==================[end of file]===========================================*/";
  protected final String TEXT_12 = NL;

  public String generate(Object argument) {
    final StringBuffer stringBuffer = new StringBuffer();
    final JavaGenContext context;
    try {
      // On IOException, the stack trace is printed and an empty string replaces the header.
      context = JavaGenContext.get(argument, stringBuffer);
    } catch (IOException e) {
      e.printStackTrace();
      return "";
    }
    // The guard name opens the file in both the #if and #define lines and closes it in the #endif
    // comment.
    final String includeGuardName = getIncludeGuardName(context);
      stringBuffer.append(TEXT_1);
      stringBuffer.append(TEXT_2);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_3);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_4);
      stringBuffer.append(TEXT_5);
      // The macro text comes from the inherited defineMacro with a fixed false value, its
      // description and the separator. No model input is read, so the output depends only on the
      // guard name and NL.
      stringBuffer.append(defineMacro("E2EXF_IN_USE", false, "This macro specifies if E2EXf module is in use.", NL));
      stringBuffer.append(TEXT_6);
      stringBuffer.append(TEXT_7);
      stringBuffer.append(TEXT_8);
      stringBuffer.append(includeGuardName);
      stringBuffer.append(TEXT_9);
      stringBuffer.append(TEXT_10);
      stringBuffer.append(TEXT_11);
      stringBuffer.append(TEXT_12);
      return stringBuffer.toString();
  }
}
