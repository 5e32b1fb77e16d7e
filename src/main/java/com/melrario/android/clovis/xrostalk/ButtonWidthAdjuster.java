/*
 * Sizes layout children around a button: reset stores the button's measured width, then
 * measureChild fills sizes with the parent width, minus that width for child 0, and the child
 * count.
 */
package com.melrario.android.clovis.xrostalk;

import android.view.View;

class ButtonWidthAdjuster implements LayoutCallback
{
        public ButtonWidthAdjuster(View btn)
        {
                this.button = btn;
        }

        @Override
        public void reset()
        {
                buttonWidth = button.getMeasuredWidth();
                System.out.println("btnWidth="+buttonWidth);                
        }

        @Override
        public void measureChild(int childIndex, int parentWidth, int childCount, int[] sizes)
        {
                sizes[0] = parentWidth;
                sizes[1] = childCount;
                if (childIndex == 0) {
                        // For example, a parent width of 480 and a button width of 80 give child 0
                        // a width of 400.
                        sizes[0] -= buttonWidth;
                }
        }

        int buttonWidth;
        View button;
}
