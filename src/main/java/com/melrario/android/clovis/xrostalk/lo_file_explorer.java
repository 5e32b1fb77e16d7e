/*
 * Lists one folder at a time by refilling the shared fileList, which the adapter displays, and
 * sorting it with FileComparator. loadDirectory resets the list, the path label, currentPath and
 * parentPath. Callers then call adapter.notifyDataSetChanged, as onKeyDown does. Back climbs to
 * parentPath until that is the filesystem root, then closes the screen. returnFilePath ends the
 * activity with RESULT_OK and the chosen path under the "filepath" extra.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Folder browser starting at the external storage folder (/sdcard/); it hands the chosen path back to the caller.
 */
public class lo_file_explorer extends Activity {
	
	ListView listView;
	ArrayList fileList;
	
	/**
	 * Parent of the folder on screen; once it equals "/", back closes the screen instead of
	 * climbing.
	 */
	String parentPath="/";
	String rootPath=android.os.Environment.getExternalStorageDirectory()+"/";
	FileExplorerAdapter adapter = null;
	TextView pathView;
	PreferenceStore prefs = new PreferenceStore();
	
	String currentPath;
	
	/**
	 * Refills fileList in place rather than making a new list, because the adapter holds this same
	 * list object. When listFiles returns null, as for an unreadable folder, the list stays empty.
	 * Each entry records path, name, directory flag, size and modification time, and its last flag
	 * is false in both branches.
	 */
	final void loadDirectory(String directoryName) {
			//load directory to list view 
			//clear current list 
			if(fileList.size()>0){
				fileList.clear();
			}
		
			//read directory 
			pathView.setText(getResources().getString(R.string.tong_msg273)+": "+directoryName);
			
			//save current path
			currentPath=directoryName;
			
			File f = new File(directoryName);
			
			File[] files=f.listFiles();
			//unreadable directories list nothing
			if(files==null){
				files=new File[0];
			}
			//set folder path
			parentPath=f.getParent();
			
			for(int i=0;i<files.length;i++){
				//parse value
				File current=files[i];
				//check ftype ( isFolder boolean(1 folder 0 file))
				if(current.isDirectory()){
					fileList.add(new FileItem(current.getPath(),current.getName(),true,current.length(),current.lastModified(),false));
				
				}else{
					fileList.add(new FileItem(current.getPath(),current.getName(),false,current.length(),current.lastModified(),false));
				}
			}
			
			FileComparator fc = new FileComparator(lo_file_explorer.this);
		    Collections.sort(fileList, fc);			
	}
	
	void showSortDialog(){
		new AlertDialog.Builder(lo_file_explorer.this).setItems(R.array.lo_fileexplorer_sort, new SortOrderDialogListener(this)).show();
	}
	
	/**
	 * The result is set before finish so the caller's onActivityResult receives the path.
	 */
	void returnFilePath(String rtnValue){
		Intent returnIntent = new Intent();
    	returnIntent.putExtra("filepath",rtnValue);
    	
    	setResult(RESULT_OK, returnIntent);
    	finish();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	//show fav dialog
	void showFavDialog(){
		new AlertDialog.Builder(lo_file_explorer.this).setItems(R.array.lo_fileexplorer_fav, new QuickFolderDialogListener(this)).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_file_explorer);
		prefs.initialize(getApplicationContext());
		
		listView = (ListView) findViewById(R.id.lo_file_explorer_mainlist);
		pathView = (TextView) findViewById(R.id.lo_file_explorer_path);
		
		// The list must exist before loadDirectory fills it. The adapter is built after the first
		// load and shares this same list.
		fileList = new ArrayList();
		loadDirectory(rootPath);
		
		adapter =  new FileExplorerAdapter(
				this, 0, 0, fileList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FileExplorerItemClickListener(this));
		
		((Button) findViewById(R.id.lo_file_explorer_fav)).setOnClickListener(new ParentDirClickListener(this));
		((Button) findViewById(R.id.lo_file_explorer_sort)).setOnClickListener(new RefreshClickListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Example: with /a/b on screen, parentPath is /a, so back loads /a. From /a the parent
			// is / and the next back closes the screen.
			if(parentPath.equals("/")){
				finish();
    			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}else{
				loadDirectory(parentPath);
				adapter.notifyDataSetChanged();
			}
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
		return true;
	}
	
}
