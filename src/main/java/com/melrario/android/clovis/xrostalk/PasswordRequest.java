/*
 * Holds one mutable string, with no checks or conversion of the value.
 */
package com.melrario.android.clovis.xrostalk;

/**
 * The FMC password that the phone app sends (binder call setDelay, handler message 2).
 */
class PasswordRequest {

	String password;

	PasswordRequest(String password) {
		this.password = password;
	}
}
