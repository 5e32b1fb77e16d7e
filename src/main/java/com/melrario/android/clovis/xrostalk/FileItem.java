/*
 * Plain mutable holder whose fields are set once by the constructor and stay package-visible for
 * direct reads; there is no logic beyond the assignments.
 */
package com.melrario.android.clovis.xrostalk;

/**
 * One entry of a directory listing in the file explorer screens. The last constructor flag is
 * always false and is not kept.
 */
class FileItem {
	String path;
	String name;
	boolean isDirectory;
	long size;
	long lastModified;

	FileItem(String path, String name, boolean isDirectory, long size, long lastModified, boolean flag) {
		this.path = path;
		this.name = name;
		this.isDirectory = isDirectory;
		this.size = size;
		this.lastModified = lastModified;
	}
}
