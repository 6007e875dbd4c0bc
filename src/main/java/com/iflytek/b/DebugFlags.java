package com.iflytek.b;

/**
 * Static switches set in the static block: flagThree and flagFive start off, the rest on. flagOne
 * off turns MORE into RETRY, and flagFive on adds the code to error text.
 */
public class DebugFlags {
  public static boolean flagOne;
  public static boolean flagTwo;
  public static boolean flagThree;
  public static boolean flagFour;
  
  
  public static boolean flagFive;
  public static boolean flagSix;

  static {
     flagOne = true;
     flagTwo = true;
     flagThree = false;
     flagFour = true;
     flagFive = false;
     flagSix = true;
  }

  public static void setFlagThree(boolean flag) {
	  flagThree = flag;
    return;
  }

  public static void setFlagOne(boolean flag) {
	  flagOne = flag;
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

  public static void setFlagFive(boolean flag) {
	  flagFive = flag;
    return;
  }

  public static void setFlagSix(boolean flag) {
	  flagSix = flag;
    return;
  }
}
