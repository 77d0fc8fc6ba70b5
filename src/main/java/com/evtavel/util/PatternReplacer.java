/*
 * Keeps a Hashtable that maps a pattern string to its replacement string, with methods to add,
 * remove, look up and clear entries. Hashtable rejects null keys and values, so a null pattern or
 * replacement throws.
 */
package com.evtavel.util;

import java.util.Hashtable;

/**
 *  <p>Provides a series of patterns and pattern replacements at any level</p>
 *
 */
public class PatternReplacer
{
   /**
    * A raw table whose values are cast to String on lookup.
    */
   private Hashtable patternTable;


   /**
    *  <p>Constructs a PatternReplacer with specified patterns</p>
    *
    *  @param initialPatterns Hashtable containing initial patterns
    */
   public PatternReplacer(Hashtable initialPatterns)
   {
      // The caller's table is kept as the same reference, so later changes made through either
      // side are visible to both.
      this.patternTable = initialPatterns;
   }


   /**
    *  <p>Constructs an empty PatternReplacer</p>
    */
   public PatternReplacer()
   {
      this.patternTable = new Hashtable();
   }


   /**
    *  <p>Adds a pattern and its replacement to the replacement Hashtable</p>
    *
    *  @param pattern pattern to be replaced
    *  @param replacement String to substitute for pattern
    */
   public void addPattern(String pattern, String replacement)
   {
      // Replace if keyword already exists, otherwise just add
      if(this.patternTable.containsKey(pattern))
      {
         this.patternTable.remove(pattern);
      }

      // Hashtable.put would already overwrite an existing key, so after the removal this is a
      // single insert.
      this.patternTable.put(pattern, replacement);
   }


   /**
    *  <p>Removes a pattern and its replacement from the replacement Hashtable</p>
    *
    *  @param pattern pattern for replacement to be removed
    */
   public void removePattern(String pattern)
   {
      if(this.patternTable.containsKey(pattern))
      {
         this.patternTable.remove(pattern);
      }
   }


   /**
    *  <p>Retrieves a pattern's replacement</p>
    *
    *  @param pattern used to retrieve the corresponding replacement
    *
    *  @return determined replacement matching the supplied pattern, or null if no match is found
    */
   public String getPattern(String pattern)
   {
      String retStr = null;

      if(this.patternTable.containsKey(pattern))
      {
         // A value that is not a String, which can only come from a table passed to the
         // constructor, makes this cast throw ClassCastException.
         retStr = (String)this.patternTable.get(pattern);
      }

      return retStr;
   }


   /**
    *  <p>Purges all patterns and replacements from the Pattern Hashtable</p>
    */
   public void clearPatterns()
   {
      this.patternTable.clear();
   }
}
