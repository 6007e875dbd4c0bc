/*
 * Looks up display text by index, using the English tables when the language setting is 1 and the
 * Chinese ones otherwise. Every getter bounds-checks its index: a bad index gives an empty string,
 * null for tip groups, or the unknown-error label for error messages.
 */
package com.iflytek.b;

public class LocalizedStrings {

  /**
   * Language selector; 1 means English and any other value Chinese.
   */
  private static int language = 0;

  public static String getMessage(int type){
	  String[] statusMessages = ChineseStrings.statusMessages;
	  if(language == 1) 
		  statusMessages = EnglishStrings.statusMessages;
	  
	  if(type < 0 || type >= statusMessages.length)
		  return "";
    return statusMessages[type];
  }

  public static String getButtonLabel(int buttonId)
  {
	  String[] uiLabels = ChineseStrings.uiLabels;
	  if(1 == language) 
		  uiLabels = EnglishStrings.uiLabels;

	  if(buttonId < 0 || buttonId >= uiLabels.length)
		  return "";
    return uiLabels[buttonId];
  }

  public static String[] getTipLines(int type){
	  String[][] tipLines = ChineseStrings.tipLines;
	  if(1 == language) 
		  tipLines = EnglishStrings.tipLines;
	  
	  if(type < 0 || type >= tipLines.length) return null;
    return tipLines[type];
  }

  public static String getErrorMessage(int type){
	  String[] errorMessages = ChineseStrings.errorMessages;
	  if(1 == language) 
		  errorMessages = EnglishStrings.errorMessages;
	  
	  // Type 0 is rejected too, so both 0 and 23 come back as errorLabels[2], the unknown-error
	  // text.
	  if(type <= 0 || type >= errorMessages.length) 
		  return getErrorLabel(2);
    return errorMessages[type];
  }

  public static String getErrorLabel(int type){
	  String[] errorLabels = ChineseStrings.errorLabels;
	  if(1 == language) 
		  errorLabels = EnglishStrings.errorLabels;
	  
	  if(type < 0 || type >= errorLabels.length) 
		  return "";
    return errorLabels[type];
  }
}
