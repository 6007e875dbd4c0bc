/*
 * English counterparts of the Chinese text tables, chosen by LocalizedStrings when its language
 * setting is 1; each entry is reached by the same index as its Chinese counterpart.
 */
package com.iflytek.b;

public class EnglishStrings {
  /**
   * Fourteen entries, so getButtonLabel returns an empty string for index 14 or above while
   * English is selected.
   */
  public static String[] uiLabels = { "Core technology powered by <a href=\"http://dev.vocalis.example/msc/help.html\">Vocalis</a> ", "http://dev.vocalis.example/msc/help.html", "I know", "Details", "Cancel", "Done", 
      "Settings", "More", "Restart", "Retry", "Review record", "Recover result...", "1.Please keep moderate speech\n" + "2.Away from mic about 10 centimeters\n" + "3.Please use it in a relative quiet environment\n" + "4.Severel words can be once", "1.Please keep moderate speech\n" + "2.Away from mic about 10 centimeters\n" + "3.Please use it in a relative quiet environment\n" };

  /**
   * Status lines for the dialog, such as connecting, speaking and uploading, read through
   * getMessage.
   */
  public static String[] statusMessages = { "Help", "Connecting server...", "Speak now", "Getting result...", 
    "Getting speech...", "Error", "TTS Powered by Vocalis", "Uploading data" };

  /**
   * Three groups: four usage tips, the same tips without the last, and a single slogan line;
   * getTipLines returns a whole group.
   */
  public static final String[][] tipLines = { 
	              { "Please keep calm tone and moderate speech", "Away from mic about 10 centimeters", 
	                "Please use it in a relative quiet environment", "Severel words can be once" }, 
	              { "Please keep calm tone and moderate speech", "Away from mic about 10 centimeters", 
	                "Please use it in a relative quiet environment" }, { "Vocalis Speech  Communicate immensely" } };

  /**
   * Indexed by MscException's error type, from 1 to 22; slot 0 is an empty placeholder that
   * getErrorMessage never returns.
   */
  public static String[] errorMessages = { "", "Without network", "Connect network overtime", "Unexpected network connection", 
	              "Without setting valid permission", "Cannot resolving result", "Cannot connecting server,please cheak network", "Invalid parameter", 
	              "Unexpected error", "Fail to start record", "No suited result", "You seem not to speak", 
	              "Cannot sustaining coded format", "Invalid text messages", "Cannot reading file", "Audioplayer error", 
	              "Lack of memory", "Text overlength", "Sign in error", "Network is busy,please be waiting", 
	              "Uploaded data format is not correct", "Cannot find valid syntax file", "Cannot find local resource" };

  /**
   * Index 0 prefixes the error code in MscException.toString, and index 2 is the fallback text for
   * an out-of-range error type.
   */
  public static String[] errorLabels = { "Error code", "Error reason", "Unexpected error"};

}
