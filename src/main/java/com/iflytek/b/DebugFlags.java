package com.iflytek.b;

/**
 * Static switches set in the static block: flagThree and showErrorCode start off, the rest on.
 * moreActionEnabled off turns MORE into RETRY, and showErrorCode on adds the code to error text.
 */
public class DebugFlags {
  public static boolean moreActionEnabled;
  public static boolean flagTwo;
  public static boolean flagThree;
  public static boolean flagFour;
  
  
  public static boolean showErrorCode;
  public static boolean flagSix;

  static {
     moreActionEnabled = true;
     flagTwo = true;
     flagThree = false;
     flagFour = true;
     showErrorCode = false;
     flagSix = true;
  }

  public static void setFlagThree(boolean flag) {
	  flagThree = flag;
    return;
  }

  public static void setMoreActionEnabled(boolean flag) {
	  moreActionEnabled = flag;
    return;
  }

  public static void setFlagTwo(boolean flag) {
	  flagTwo = flag;
    return;
  }

  public static void setFlagFour(boolean flag) {
	  flagFour = flag;
    return;
  }

  public static void setShowErrorCode(boolean flag) {
	  showErrorCode = flag;
    return;
  }

  public static void setFlagSix(boolean flag) {
	  flagSix = flag;
    return;
  }
}
