package cn.gardario.grammar.regex;

public class NonCapturingConverter {
	
	/**
	 * Turns each "(" not followed by "?:" or "?<" into "(?:", so "(a)(?<n>b)" becomes
	 * "(?:a)(?<n>b)".
	 */
	public static String convertToNonCapturing(String input){
		StringBuffer regex = new StringBuffer();
		char[] strArray = input.toCharArray();
		for(int i = 0; i < strArray.length; i++){
			char ch = strArray[i];
			if(String.valueOf(ch).equals("(")){
				if(i + 2 >= strArray.length) break;
				String s = "";
				s += strArray[i+1];
				s += strArray[i+2];
				if(s.equals("?:")){
					regex.append(ch);
				}else if(s.equals("?<")){
					regex.append(ch);
				}else{
					regex.append("(?:");
				}
			}else{
				regex.append(ch);
			}
		}
		return regex.toString();
	}
}
