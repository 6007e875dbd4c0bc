package cn.gardario.grammar.regex;

public class NonCapturingConverter {
	
	/**
	 * Turns each unescaped "(" not followed by "?" into "(?:", so "(a)(?<n>b)" becomes
	 * "(?:a)(?<n>b)"; "\(", "(?=" and "(?i)" stay as they are.
	 */
	public static String convertToNonCapturing(String input){
		StringBuffer regex = new StringBuffer();
		char[] strArray = input.toCharArray();
		for(int i = 0; i < strArray.length; i++){
			char ch = strArray[i];
			if(ch == '\\' && i + 1 < strArray.length){
				regex.append(ch).append(strArray[++i]);
			}else if(String.valueOf(ch).equals("(")){
				String s = "";
				if(i + 1 < strArray.length) s += strArray[i+1];
				if(s.equals("?")){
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
