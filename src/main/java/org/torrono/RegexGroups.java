/*
 * Groups string helpers (literal replace-all, stack trace to string, shell-like tokenizing and XML
 * escaping) with a wrapper exposing groups 1 to 3 of an ORO match result.
 */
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

    public static String replaceAll(String text, String search, String replacement)
    {
        // Null text gives null, and a null or empty search leaves the text unchanged; a null
        // replacement deletes each occurrence.
        if(text == null)
            return null;
        if(search == null || search.length() == 0)
            return text;
        int index;
        if((index = text.indexOf(search)) >= 0)
        {
            if(replacement == null)
                replacement = "";
            // Capacity is sized for exactly one replacement; the buffer grows if there are more.
            StringBuffer buf = new StringBuffer(text.length() - search.length() + replacement.length());
            int searchLength = search.length();
            int start = 0;
            do
            {
                buf.append(text.substring(start, index)).append(replacement);
                // Scanning resumes after each match, so matches never overlap: "aaa" with "aa"
                // replaced by "b" gives "ba".
                start = index + searchLength;
            } while((index = text.indexOf(search, start)) >= 0);
            buf.append(text.substring(start));
            return buf.toString();
        } else
        {
            return text;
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

    public static String[] tokenize(String text)
    {
        List tokens = new ArrayList();
        // States: 1 inside an unquoted token, 2 after a backslash outside quotes, 3 after a
        // backslash inside quotes, 4 inside quotes, 5 in whitespace between tokens.
        int state = 1;
        char quote = '\'';
        // Backslash escapes apply only off Windows; on Windows a backslash is an ordinary
        // character, so paths keep it.
        boolean backslashEscapes = !Browser.isWindows();
        StringBuffer token = new StringBuffer();
        int length = text.length();
        for(int i = 0; i < length; i++)
        {
            char ch = text.charAt(i);
            switch(state)
            {
            case 1:
                // Quotes can start in mid-token and join with what surrounds them: ab"c d" yields
                // the single token "abc d".
                if(ch == '\'' || ch == '"')
                {
                    quote = ch;
                    state = 4;
                } else
                if(Character.isWhitespace(ch))
                    state = 5;
                else
                if(backslashEscapes && ch == '\\')
                    state = 2;
                else
                    token.append(ch);
                break;

            case 2:
                token.append(ch);
                state = 1;
                break;

            case 3:
                token.append(ch);
                state = 4;
                break;

            case 4:
                if(ch == quote)
                    state = 1;
                else
                if(backslashEscapes && ch == '\\')
                    state = 3;
                else
                    token.append(ch);
                break;

            case 5:
                if(!Character.isWhitespace(ch))
                {
                    // A token is emitted only when non-empty, so leading whitespace or an empty
                    // pair of quotes produces no token; off Windows, a 'b c'\ d yields "a" and "b
                    // c d".
                    if(token.length() > 0)
                    {
                        tokens.add(token.toString());
                        token = new StringBuffer();
                    }
                    if(ch == '\'' || ch == '"')
                    {
                        quote = ch;
                        state = 4;
                    } else
                    if(backslashEscapes && ch == '\\')
                        state = 2;
                    else
                    {
                        token.append(ch);
                        state = 1;
                    }
                }
                break;
            }
        }

        // An unterminated quote keeps the rest of the text in the final token, while a trailing
        // lone backslash is dropped.
        if(token.length() > 0)
            tokens.add(token.toString());
        return (String[])tokens.toArray(new String[tokens.size()]);
    }

    public static String escapeXml(String s)
    {
        // & must be replaced first, or the ampersands of the later entities would be escaped
        // again; for example, <a> gives &lt;a&gt;.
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
        // These getters need the MatchResult constructor; after the no-arg constructor the match
        // field is null.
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
