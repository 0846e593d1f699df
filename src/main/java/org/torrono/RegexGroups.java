package org.torrono;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.oro.text.regex.MatchResult;

public class RegexGroups
{
    private MatchResult match;

    public RegexGroups()
    {
    }

    /**
     * Replaces literal occurrences, not a regex. A null or empty search string returns the input
     * unchanged, and a null replacement deletes matches. For example, ("a-b-c", "-", "+") gives
     * "a+b+c".
     */
    public static String replaceAll(String s, String s1, String s2)
    {
        if(s == null)
            return null;
        if(s1 == null || s1.length() == 0)
            return s;
        int i;
        if((i = s.indexOf(s1)) >= 0)
        {
            if(s2 == null)
                s2 = "";
            // This is only an initial capacity; the buffer grows as needed.
            StringBuffer stringbuffer = new StringBuffer(s.length() - s1.length() + s2.length());
            int j = s1.length();
            int l = 0;
            do
            {
                stringbuffer.append(s.substring(l, i)).append(s2);
                // The search resumes after the match, so matches never overlap: "aaa" with "aa"
                // replaced by "b" gives "ba".
                l = i + j;
            } while((i = s.indexOf(s1, l)) >= 0);
            stringbuffer.append(s.substring(l));
            return stringbuffer.toString();
        } else
        {
            return s;
        }
    }

    public static String stackTraceToString(Throwable throwable)
    {
        StringWriter stringwriter = new StringWriter();
        PrintWriter printwriter = new PrintWriter(stringwriter);
        throwable.printStackTrace(printwriter);
        printwriter.flush();
        printwriter.close();
        return stringwriter.getBuffer().toString();
    }

    /**
     * Splits on whitespace with single or double quotes. Backslash escapes one character, except
     * on Windows, where it is literal. Empty tokens are dropped, so "" produces nothing.
     */
    public static String[] tokenize(String s)
    {
        List arraylist = new ArrayList();
        int i = 1;
        char c = 39;
        boolean flag = !Browser.isWindows();
        StringBuffer stringbuffer = new StringBuffer();
        int j = s.length();
        for(int k = 0; k < j; k++)
        {
            char c1 = s.charAt(k);
            // States: 1 in a word, 2 escape in a word, 3 escape in quotes, 4 in quotes, 5 after
            // whitespace.
            switch(i)
            {
            case 1:
                if(c1 == '\'' || c1 == '"')
                {
                    c = c1;
                    i = 4;
                } else
                if(Character.isWhitespace(c1))
                    i = 5;
                else
                if(flag && c1 == '\\')
                    i = 2;
                else
                    stringbuffer.append(c1);
                break;

            case 2:
                stringbuffer.append(c1);
                i = 1;
                break;

            case 3:
                stringbuffer.append(c1);
                i = 4;
                break;

            case 4:
                // Only the quote that opened the section closes it; the other quote is literal
                // inside.
                if(c1 == c)
                    i = 1;
                else
                if(flag && c1 == '\\')
                    i = 3;
                else
                    stringbuffer.append(c1);
                break;

            case 5:
                if(!Character.isWhitespace(c1))
                {
                    if(stringbuffer.length() > 0)
                    {
                        arraylist.add(stringbuffer.toString());
                        stringbuffer = new StringBuffer();
                    }
                    if(c1 == '\'' || c1 == '"')
                    {
                        c = c1;
                        i = 4;
                    } else
                    if(flag && c1 == '\\')
                        i = 2;
                    else
                    {
                        stringbuffer.append(c1);
                        i = 1;
                    }
                }
                break;
            }
        }

        if(stringbuffer.length() > 0)
            arraylist.add(stringbuffer.toString());
        return (String[])arraylist.toArray(new String[arraylist.size()]);
    }

    public static String escapeXml(String s)
    {
        // & must be escaped first, or the ampersands of the later entities would be escaped twice.
        String s1 = replaceAll(s, "&", "&amp;");
        String s2 = replaceAll(s1, "<", "&lt;");
        String s3 = replaceAll(s2, ">", "&gt;");
        String s4 = replaceAll(s3, "\"", "&quot;");
        String s5 = replaceAll(s4, "'", "&apos;");
        return s5;
    }

    public RegexGroups(MatchResult matchresult)
    {
        match = matchresult;
    }

    public String getThird()
    {
        // Groups are numbered from 1, and match must be set through the MatchResult constructor.
        return match.group(3);
    }

    public String getSecond()
    {
        return match.group(2);
    }

    public String getFirst()
    {
        return match.group(1);
    }
}
