package com.melrario.android.clovis.xrostalk;

public class TextFlag {
	
	public String text;	// 텍스트
	public boolean flag;	// 여부 (true/false)
	
	TextFlag(String text, boolean flag) {
		this.text = text;
		this.flag = flag;
	}
}
