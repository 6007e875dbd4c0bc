package cn.gardario.asr.punctuation;

import java.util.regex.Pattern;

public class EnglishPunctuator extends Punctuator {
	
	protected Pattern spaceCommaPattern = Pattern.compile(" ,");
	
	public EnglishPunctuator() {
		super();
		// This runs after the base field initializers and switches the symbols and comma patterns to
		// ASCII.
		configure();
	}
	
	@Override
	public String punctuate(String text) {
		
		if (text == null)
			return "";
		if ("".equals(text))
			return "";
		
		// Trimmed first so surrounding spaces do not reach the comma checks.
		text = text.trim();
		
		String cleanText = cleanText(text);
		
		// 去除交互之间，交互之前的逗号
		if ("".equals(output) || !"".equals(pendingPunct)) { // 交互之间的情况
			cleanText = leadingCommaPattern.matcher(cleanText).replaceAll("");
		}
		
		String newWord;
		boolean isEndWithComma = endsWithComma(cleanText);
		if (isEndWithComma) {
			newWord = trailingCommaPattern.matcher(cleanText).replaceAll("");
			pendingPunct = comma;
		} else {
			if (punctuationEnabled) {
				newWord = pendingPunct + cleanText;
			} else {
				newWord = " " + cleanText;
			}
			pendingPunct = "";
		}
		
		// Any leading space from the branch above is trimmed here. The single separator is added
		// below instead.
		newWord = newWord.trim();

		// 不是第一个词时，前面加空格
		if (!"".equals(output) && !"".equals(newWord)) {
			newWord = " "+newWord;
		}
		
		if (punctuationEnabled)
			newWord = spaceCommaPattern.matcher(newWord).replaceAll(", "); // 逗号前的空格移到逗号后
		else
			newWord = spaceCommaPattern.matcher(newWord).replaceAll(" "); // 将空格加逗号变成空格
		
		// Unlike the base class, output is appended after processing, so it holds exactly what was
		// returned.
		output += newWord;
		
		return newWord;
	}

	@Override
	protected void configure() {
		comma = ",";
        question = "?";
        period = ".";
        doubleComma = ",,";
        
        leadingComma = "^" + comma;
        trailingComma = comma + "$";
        leadingCommaPattern = Pattern.compile(leadingComma);
        trailingCommaPattern = Pattern.compile(trailingComma);
	}
	
	@Override
	public Punctuator newInstance() {
        return new EnglishPunctuator();
    }
	
	@Override
	public Object clone() {
		return newInstance();
	}

	@Override
	public String finish(String aWord) {
	    if (aWord == null)
	        aWord = "";
	    // Built from trailingComma on each call, so it uses the ASCII comma set by configure.
	    Pattern pattern = Pattern.compile("("+trailingComma+")");
	    aWord = cleanText(aWord.trim());
	    String newWord = pattern.matcher(aWord).replaceAll("");	    
	    if ("".equals(newWord) && "".equals(output)) { // 无标点无交互
        } else {
            if ("".equals(output)|| !"".equals(pendingPunct)) { // 交互之间的情况
                newWord = leadingCommaPattern.matcher(newWord).replaceAll("");
            }
            newWord = newWord.trim();	    
            if ("".equals(output)) { // 无交互情况
            }else {  // 交互情况
                if (punctuationEnabled) {
                    if (!"".equals(newWord)) {
                        newWord = pendingPunct + newWord;
                    }
                } else {
                    newWord = " " + newWord;
                }
                pendingPunct = "";	            
            }
            if (!"".equals(output) && !"".equals(newWord)) {
                newWord = " " + newWord;
            }
            output += newWord;
            if (punctuationEnabled) {
                // The terminal mark is appended only when punctuation is on, and it is chosen from
                // the whole output.
                newWord = spaceCommaPattern.matcher(newWord).replaceAll(", ") + terminalMark(output);
            } else {
                newWord = spaceCommaPattern.matcher(newWord).replaceAll(" ");
            }
        }
	    return newWord;
	}
	
	@Override
	protected String terminalMark(String output) {
		// Uses EndMarkSelector instead of the base questionPattern.
		return EndMarkSelector.select(output);
	}
}
