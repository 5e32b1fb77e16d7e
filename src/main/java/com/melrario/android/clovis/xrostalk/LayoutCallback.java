package com.melrario.android.clovis.xrostalk;

public interface LayoutCallback {

   /**
    * Called once before each round of measureChild calls.
    */
   public void reset();
   /**
    * Must write the child's width to result[0] and its height to result[1].
    */
   public void measureChild(int position, int availableWidth, int availableHeight, int[] result);

}
