/*
 * Orders FileItem entries for lo_file_explorer_view by the sort type, which is read from its prefs
 * at each comparison.
 */
package com.melrario.android.clovis.xrostalk;

import java.text.Collator;

class ViewerFileComparator implements java.util.Comparator {
    final lo_file_explorer_view viewer;
	Collator collator;
    ViewerFileComparator(lo_file_explorer_view viewer){
        this.viewer = viewer;
        collator = Collator.getInstance();
    }

    public int compareItems( FileItem a, FileItem b ){
		int result = 0;
		// Types 0 and 3, and unknown values, compare names with the default-locale Collator; type
		// 1 puts the newest first and type 2 the largest first.
		switch( viewer.prefs.getFileExplorerSortType() ){
		case 0: result = collator.compare(a.name, b.name); break;
		case 1: if( a.lastModified != b.lastModified ) result = a.lastModified < b.lastModified ? 1 : -1; break;
		// Example: sizes 10 and 500 give 1, so 500 sorts before 10; equal sizes return 0.
		case 2: if( a.size != b.size ) result = a.size < b.size ? 1 : -1; break;
		case 3: result = collator.compare(a.name, b.name); break;
		default: result = collator.compare(a.name, b.name);
		}
		return result;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		return compareItems((FileItem) object1, (FileItem) object2);
	}	
	
}
