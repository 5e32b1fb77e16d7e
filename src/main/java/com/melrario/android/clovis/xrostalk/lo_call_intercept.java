/*
 * Activity that shows a fixed message in a window with no title bar and extra window flags.
 * requestWindowFeature must run before setContentView, or Android throws.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class lo_call_intercept extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().addFlags(6815872);
        setContentView(R.layout.lo_call_intercept);
        ((TextView) findViewById(R.id.textView1)).setText("나와요?");
    }
}
