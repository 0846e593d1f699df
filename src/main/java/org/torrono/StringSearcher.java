/*
 * Finds a literal pattern in a character range, optionally ignoring case and optionally requiring
 * whole-word boundaries. The constructor builds a 256-entry shift table once. search slides a
 * window over the range, comparing from the pattern's end backwards. On a mismatch it jumps by the
 * table entry for the character just past the window. A hit is returned as a result holding the
 * text, the start and the pattern length.
 */
package org.torrono;

public class StringSearcher implements MatchSource
{
  private String pattern;
  private char[] patternChars;
  private char[] lowerPatternChars;
  private int[] shiftTable;
  private int[] lowerShiftTable;
  private boolean wholeWords;
  private boolean caseInsensitive;
  /**
   * Start index of the last hit, reset to -1 by each search and by buildTables.
   */
  private int matchStart;
  /**
   * Length of whichever pattern array is in use, passed to the result on a hit.
   */
  private int patternLength;

  /**
   * Chooses the matcher direction from the options and hands it both the match source and the
   * wrap-around setting.
   */
  public static Matcher create(MatchSource in, StreamUtils opt)
  {
    return opt.isForward() ? new ForwardMatcher(in, opt.isWrapAround()) : new ReverseMatcher(in, opt.isWrapAround());
  }


  private StringSearcher()
  {
    patternChars = null;
    lowerPatternChars = null;
    shiftTable = null;
    lowerShiftTable = null;
  }


  public StringSearcher(String pattern, boolean wholeWords, boolean caseInsensitive)
  {
    patternChars = null;
    lowerPatternChars = null;
    shiftTable = null;
    lowerShiftTable = null;
    this.pattern = pattern;
    this.wholeWords = wholeWords;
    this.caseInsensitive = caseInsensitive;
    buildTables();
  }


  public String getPatternText()
  {
    return pattern;
  }


  // Shift tables are indexed by the low byte of the character that follows the current window.
  private void buildTables()
  {
    // Each entry starts at pattern length plus one, so a character absent from the pattern lets
    // the window jump fully past it. Each pattern character lowers its entry to its distance from
    // the pattern end, and the smallest distance wins. For "abc", 'a' maps to 3, 'b' to 2, 'c' to
    // 1 and everything else to 4. Characters sharing a low byte share an entry; taking the minimum
    // keeps the shift from skipping a possible match.
    if (caseInsensitive)
    {
      if (lowerPatternChars == null)
      {
        lowerPatternChars = pattern.toLowerCase().toCharArray();
      }
      if (lowerShiftTable == null)
      {
        lowerShiftTable = new int[256];
        int patternLength = lowerPatternChars.length;
        int i = 0;

        for (int end = lowerShiftTable.length; i < end; ++i)
        {
          lowerShiftTable[i] = patternLength + 1;
        }

        i = 0;

        for (int end = patternLength; i < end; ++i)
        {
          char ch = lowerPatternChars[i];
          int index = ch & 255;
          lowerShiftTable[index] = Math.min(lowerShiftTable[index], patternLength - i);
          // The shift lookup reads the text without case folding, so both the lower and the upper
          // form of each pattern character need an entry.
          index = Character.toUpperCase(ch) & 255;
          lowerShiftTable[index] = Math.min(lowerShiftTable[index], patternLength - i);
        }
      }

      this.patternLength = lowerPatternChars.length;
    }
    else
    {
      if (patternChars == null)
      {
        patternChars = pattern.toCharArray();
      }

      if (shiftTable == null)
      {
        shiftTable = new int[256];
        int length = patternChars.length;
        int i = 0;

        for (int end = shiftTable.length; i < end; ++i)
        {
          shiftTable[i] = length + 1;
        }

        i = 0;

        char ch;

        for (int end = length; i < end; ++i)
        {
          ch = patternChars[i];
          int index = ch & 255;
          shiftTable[index] = Math.min(shiftTable[index], length - i);
        }
      }

      this.patternLength = patternChars.length;
    }

    matchStart = -1;
  }


  /**
   * Returns the default empty result when the range lies outside the array; the bound is computed
   * in long so the subtraction cannot overflow int. In every mode k is the index of the window's
   * last character, starting at offset plus pattern length minus one.
   */
  public MatchRange search(char[] chars, int offset, int length)
  {
    matchStart = -1;
    if (offset < 0 || offset > (long) chars.length - length)
    {
      return MatchRange.DEFAULT;
    }
    boolean found = false;
    int m;
    int j;
    int k;
    char ch;
    char current;
    if (caseInsensitive)
    {
      char[] lPatternChars = lowerPatternChars;
      int[] lShiftTable = lowerShiftTable;
      int mLast = lPatternChars.length - 1;
      int iEnd = offset + length - 1;
      k = offset + mLast;
      if (!wholeWords)
      {
        // While the window ends before the range end, the next character can be read to pick the
        // shift. A window ending exactly at the range end is checked once without a shift, and k
        // beyond that means no match. Trace with text "xxabc" and pattern "abc": k starts at 2,
        // where 'a' fails against 'c'. The next character 'b' gives a shift of 2, and at k 4 the
        // full compare succeeds with start 2.
        scan:
        while (true)
        {
          if (k < iEnd)
          {
            m = mLast;
            j = k;

            while (true)
            {
              if (m < 0)
              {
                found = true;
                matchStart = k - mLast;
                break scan;
              }

              ch = lPatternChars[m--];
              if (ch != Character.toLowerCase(chars[j--]))
              {
                break;
              }
            }

            k += lShiftTable[chars[k + 1] & 255];
          }
          else
          {
            if (k == iEnd)
            {
              m = mLast;
              j = k;

              while (true)
              {
                if (m < 0)
                {
                  found = true;
                  matchStart = k - mLast;
                  break scan;
                }

                ch = lPatternChars[m--];
                if (ch != Character.toLowerCase(chars[j--]))
                {
                  break;
                }
              }
            }

            break;
          }
        }
      }
      else
      {
        // Word mode: the char after the window must not be a word char; past the first
        // position the char before the match must not be one either.
        scan:
        {
          // The first window starts at offset, so only its following character is tested and its
          // start counts as a boundary.
          if (k < iEnd)
          {
            ch = chars[k + 1];
            if (!isWordChar(ch))
            {
              m = mLast;
              j = k;

              while (true)
              {
                if (m < 0)
                {
                  found = true;
                  matchStart = offset;
                  break scan;
                }

                if (lPatternChars[m--] != Character.toLowerCase(chars[j--]))
                {
                  break;
                }
              }
            }

            // Windows whose following character is a word character are never compared, only
            // shifted past.
            k += lShiftTable[ch & 255];

            while (k < iEnd)
            {
              ch = chars[k + 1];
              if (!isWordChar(ch))
              {
                m = mLast;
                j = k;
                current = chars[j];

                while (true)
                {
                  if (m < 0)
                  {
                    if (!isWordChar(current))
                    {
                      found = true;
                      matchStart = k - mLast;
                      break scan;
                    }
                    break;
                  }

                  if (lPatternChars[m--] != Character.toLowerCase(current))
                  {
                    break;
                  }
                  // Once the last pattern character matches, this step leaves current on the
                  // character before the match for the boundary test. Because k has moved past the
                  // first window, that index is still at or after offset.
                  current = chars[--j];
                }
              }

              k += lShiftTable[ch & 255];
            }
          }

          // The final window needs no following-character test because the range end counts as a
          // boundary. When this window starts at offset, a space stands in for the preceding
          // character, so the start also counts as one.
          if (k == iEnd)
          {
            m = mLast;
            j = k;
            current = chars[j];

            while (true)
            {
              if (m < 0)
              {
                if (!isWordChar(current))
                {
                  found = true;
                  matchStart = k - mLast;
                  break scan;
                }
                break;
              }

              if (lPatternChars[m--] != Character.toLowerCase(current))
              {
                break;
              }
              current = (j > offset) ? chars[--j] : ' ';
            }
          }

          // Reached only when no window broke out of the block with a hit.
          found = false;
        }
      }
    }
    else if (!wholeWords)
    {
      // Same scan as the case-insensitive branch, but comparing characters exactly against the
      // original pattern and its table.
      char[] pChars = patternChars;
      int[] sTable = shiftTable;
      int mLast = pChars.length - 1;
      int iEnd = offset + length - 1;
      k = offset + mLast;
      scan:
      while (true)
      {
        if (k < iEnd)
        {
          m = mLast;
          j = k;

          while (true)
          {
            if (m < 0)
            {
              found = true;
              matchStart = k - mLast;
              break scan;
            }

            ch = pChars[m--];
            if (ch != chars[j--])
            {
              break;
            }
          }

          k += sTable[chars[k + 1] & 255];
        }
        else
        {
          if (k == iEnd)
          {
            m = mLast;
            j = k;

            while (true)
            {
              if (m < 0)
              {
                found = true;
                matchStart = k - mLast;
                break scan;
              }

              ch = pChars[m--];
              if (ch != chars[j--])
              {
                break;
              }
            }
          }

          break;
        }
      }
    }
    else
    {
      // Exact-case whole-word scan, mirroring the case-insensitive word branch step for step,
      // including the first-window and final-window boundary rules.
      char[] pChars = patternChars;
      int[] sTable = shiftTable;
      int mLast = pChars.length - 1;
      int iEnd = offset + length - 1;
      k = offset + mLast;
      scan:
      {
        if (k < iEnd)
        {
          ch = chars[k + 1];
          if (!isWordChar(ch))
          {
            m = mLast;
            j = k;

            while (true)
            {
              if (m < 0)
              {
                found = true;
                matchStart = offset;
                break scan;
              }

              if (pChars[m--] != chars[j--])
              {
                break;
              }
            }
          }

          k += sTable[ch & 255];

          while (k < iEnd)
          {
            ch = chars[k + 1];
            if (!isWordChar(ch))
            {
              m = mLast;
              j = k;
              current = chars[j];

              while (true)
              {
                if (m < 0)
                {
                  if (!isWordChar(current))
                  {
                    found = true;
                    matchStart = k - mLast;
                    break scan;
                  }
                  break;
                }

                if (pChars[m--] != current)
                {
                  break;
                }
                current = chars[--j];
              }
            }

            k += sTable[ch & 255];
          }
        }

        if (k == iEnd)
        {
          m = mLast;
          j = k;
          current = chars[j];

          while (true)
          {
            if (m < 0)
            {
              if (!isWordChar(current))
              {
                found = true;
                matchStart = k - mLast;
                break scan;
              }
              break;
            }

            if (pChars[m--] != current)
            {
              break;
            }
            current = (j > offset) ? chars[--j] : ' ';
          }
        }

        found = false;
      }
    }

    // matchStart is meaningful only here; with no match it stays -1 and the default result is
    // returned.
    if (found)
    {
      return new FoundResult(chars, matchStart, patternLength);
    }
    else
    {
      return MatchRange.DEFAULT;
    }
  }


  /**
   * Letters, digits and underscore count as word characters; everything else, including the
   * substituted space, is a boundary.
   */
  private static boolean isWordChar(char ch)
  {
    if (!Character.isLetterOrDigit(ch) && ch != '_')
    {
      return false;
    }
    else
    {
      return true;
    }
  }
}
