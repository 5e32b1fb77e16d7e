/*
 * Password transformation that wraps each source text in a MaskedCharSequence built from this
 * method and the source, in place of the inherited masking.
 */
package com.melrario.android.clovis.xrostalk;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedPasswordTransformationMethod extends PasswordTransformationMethod {

	public MaskedPasswordTransformationMethod(){
		super();
	}
	
	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		return new MaskedCharSequence(this, source);
	}
}
