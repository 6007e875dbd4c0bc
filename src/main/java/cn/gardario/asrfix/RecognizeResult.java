/*
 * Parses recognizer output whose last line is a numeric score: stripScoreLine drops or removes
 * that line against a threshold, parseText builds one text string, and parseLines fills items with
 * each line before the score. Both parsers reset their outputs first and set score to -25 when
 * fewer than two lines remain; an unparsable score becomes -100.
 */
package cn.gardario.asrfix;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RecognizeResult {
    /**
     * Raw list of String lines from the last parseLines call; it is cleared at the start, so it is
     * empty after a failed parse.
     */
    public List items;
    public float score;
    public String text;
    /**
     * True by default; parseLines then removes <s>, </s>, any other <word> tags and every slash
     * before splitting.
     */
    public boolean stripTags;
    
    public static String stripScoreLine(float threshold, String result)
    {
        String lines[] = result.split("\n");
        int lastLineIndex = lines.length - 1;
        
        // A single-line result has no score line and is returned unchanged. Example: "a\nb\n-3.5"
        // with threshold -5 gives "a\nb"; with threshold -2 it gives "".
        if(lastLineIndex > 0)
        {
            float worstScore = parseScore(lines[lastLineIndex]);
            if(threshold > worstScore)
                return "";
            else
                return result.replace(lines[lastLineIndex], "").trim();
        }
        return result;
    }

    public static float parseScore(String value)
    {
        float result;
        try
        {
            // Any failure, null included, gives -100, which is below the -25 default used when no
            // score line exists.
            result = Float.parseFloat(value);
        }
        catch(Exception e)
        {
            result = -100F;
        }
        return result;
    }

    public RecognizeResult()
    {
        items = new ArrayList();
        stripTags = true;
    }

    public boolean parseText(String result)
    {
        text = "";
        if(result == null || result.length() == 0)
            return false;
        
        String lines[] = null;
        Pattern tags = Pattern.compile("<s>|</s>");
        Pattern anyTag = Pattern.compile("<[\\w]*>");
        // Drops <s> and </s>, turns each other <word> tag into a newline, removes slashes and
        // collapses doubled newlines; closing tags like </x> escape the first tag pass, lose their
        // slash, and are then removed by the outer pass without a newline.
        lines = anyTag.matcher(Pattern.compile("<[\\w]*>").matcher(tags.matcher(result).replaceAll("")).replaceAll("\n").replaceAll("/", "").replaceAll("\n\n", "\n")).replaceAll("").split("\n");

        score = -25F;
        int lastLineIndex = lines.length - 1;
        if(lastLineIndex > 0)
        {
            score = parseScore(lines[lastLineIndex]);
            // Two lines give just the first as text; longer output joins the first line with the
            // line just before the score, skipping any lines in between.
            if(lastLineIndex == 1)
                text = lines[0];
            else
                text = lines[0] + lines[lastLineIndex - 1];
            return true;
        } else
        {
            return false;
        }
    }

    public boolean parseLines(String response)
    {
        items.clear();
        if(response == null || response.length() == 0)
            return false;
        
        String lines[];
        int limit;
        int i;
        // Without stripping, the response is split as it is, tags included.
        if(!stripTags)
        {
            lines = response.split("\n");

            score = -25F;
            limit = lines.length - 1;
            if(limit > 0)
            {
                score = parseScore(lines[limit]);
                i = 0;
                while(i < limit)
                {
                    items.add(lines[i]);
                    i++;
                }
                return true;
            }
        } else
        {
            String stripped;
            Pattern tags = Pattern.compile("<s>|</s>");
            Pattern anyTag = Pattern.compile("<[\\w]*>");
            // Opening <word> tags are removed first; closing tags only match once their slash is
            // gone, so the outer pass removes them. For example "<s>ni<a>hao</a>\n-2.1" yields
            // items ["nihao"] and score -2.1.
            stripped = anyTag.matcher(
            		anyTag.matcher(tags.matcher(response).replaceAll("")).replaceAll("").replaceAll("/", "")
            		).replaceAll("");
            lines = stripped.split("\n");
            score = -25F;
            
            limit = lines.length - 1;
            if(limit > 0)
            {
                score = parseScore(lines[limit]);
                
                for(int lineIndex = 0; lineIndex < limit; lineIndex++)
                    items.add(lines[lineIndex]);

                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Text, then the score on a second line, or an empty string when parseText produced no
        // text.
        if(text != null && text.length() > 0)
            return text + "\n" + score;
        else
            return "";
    }
}
