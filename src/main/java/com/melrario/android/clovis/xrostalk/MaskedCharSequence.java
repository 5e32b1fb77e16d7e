/*
 * Wraps a text so that it reads as the same number of '*' characters.
 */
package com.melrario.android.clovis.xrostalk;

/**
 * This CharSequence masks any character with '*'.
 *
 */

 class MaskedCharSequence implements CharSequence {
   final MaskedPasswordTransformationMethod outer;
   private CharSequence text;
   public MaskedCharSequence(MaskedPasswordTransformationMethod outer, CharSequence text) {
       this.outer = outer;
       this.text = text;
   }

   public char charAt(int index) {
       // The index is not range-checked; any value returns '*'.
       return '*';
   }

   public int length() {
       return text.length();
   }

   public CharSequence subSequence(int start, int end) {
       // Slices are wrapped again, so a sub-range stays masked and keeps the same outer.
       return new MaskedCharSequence(outer, text.subSequence(start, end));
   }
}
