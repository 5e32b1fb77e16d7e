/*
 * Browses folders for viewing, starting at the folder passed in the "dir" extra. It uses the same
 * in-place list filling as the folder chooser but sorts with ViewerFileComparator. A tap and a
 * long press go to separate listeners, and a bottom-anchored sheetDialog and an actionDialog are
 * created before the list is loaded. The Download folder on external storage is created before the
 * first listing. Back climbs to the parent folder until that is the root, then closes the screen.
 */
package com.melrario.android.clovis.xrostalk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class lo_file_explorer_view extends Activity {
	
	ListView listView;
	ArrayList fileList;
	
	String parentPath="/";
	String rootPath="/sdcard";
	FileExplorerAdapter adapter = null;
	TextView pathView;
	PreferenceStore prefs = new PreferenceStore();
	
	FileViewPopupDialog sheetDialog;
	SetTextDialog3 actionDialog;
	
	String currentPath;
	
	/**
	 * Refills the shared fileList in place for the adapter; a folder for which listFiles returns
	 * null shows as empty. Callers refresh the adapter afterwards.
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
			
			ViewerFileComparator fc = new ViewerFileComparator(lo_file_explorer_view.this);
		    Collections.sort(fileList, fc);			
	}
	
	void showSortDialog(){
		new AlertDialog.Builder(lo_file_explorer_view.this).setItems(R.array.lo_fileexplorer_sort, new ViewerSortDialogListener(this)).show();
	}
	
	//show fav dialog
	void showFavDialog(){
		new AlertDialog.Builder(lo_file_explorer_view.this).setItems(R.array.lo_fileexplorer_fav, new ViewerQuickFolderDialogListener(this)).show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lo_file_explorer_view);
		prefs.initialize(getApplicationContext());
		
		sheetDialog = new FileViewPopupDialog(this,this,R.style.Transparency_dialog);
		// The sheet dialog is anchored to the bottom of the screen.
		sheetDialog.getWindow().setGravity(Gravity.BOTTOM);
				
		actionDialog = new SetTextDialog3(lo_file_explorer_view.this,this,R.style.Transparency_dialog);
		
		
		listView = (ListView) findViewById(R.id.lo_file_explorer_view_mainlist);
		pathView = (TextView) findViewById(R.id.lo_file_explorer_view_path);
		
		fileList = new ArrayList();
		
		Bundle extras = this.getIntent().getExtras();
		String dirPath = extras.getString("dir");
		
		// Ensures the Download folder exists before anything is listed.
		com.melrario.android.common.FileUtils.ensureDirectory(android.os.Environment.getExternalStorageDirectory() + "/Download/");
		loadDirectory(dirPath);
		
		adapter =  new FileExplorerAdapter(
				this, 0, 0, fileList);
		listView.setAdapter(adapter);
		// A long press and a tap go to separate listeners, each given this activity.
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
		listView.setOnItemClickListener(new FileOpenClickListener(this));
		
		((Button) findViewById(R.id.lo_file_explorer_view_fav)).setOnClickListener(new ViewerParentClickListener(this));
		((Button) findViewById(R.id.lo_file_explorer_view_sort)).setOnClickListener(new ViewerRefreshClickListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// Back climbs one folder per press; when the shown folder's parent is "/", it closes
			// the screen with the slide animation.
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
