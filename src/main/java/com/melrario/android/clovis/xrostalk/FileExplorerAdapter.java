/*
 * Fills rows of a file browser list from FileItem entries. Each row shows the entry's name and an
 * icon: a folder icon for directories, or one chosen from the file name. Files also show a
 * human-readable size. The selection checkbox in the row layout is hidden. The items list is the
 * one handed to the ArrayAdapter parent, and getView reads it by position.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrario.android.common.FileUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileExplorerAdapter extends ArrayAdapter {
    ArrayList items;
    private LayoutInflater inflater;

    public FileExplorerAdapter(final Context context, final int resource,
    						   final int textViewResourceId, final ArrayList items) {
        super(context, resource, textViewResourceId, items);
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Picks the unit as the floor of log base 1024 of the length, then divides by 1024 to that
     * power. For example, 1536 gives d = 1, then 1.5, then "1.5 KB". A zero or negative length
     * gives "0" with no unit.
     */
    String formatSize(final long len) {
    	String r;
    	if (len <= 0) {
    		r = "0";
    	} else {
    		String[] units = new String []{"B", "KB", "MB", "GB", "TB"};
    		final int d = (int) (Math.log10(len) / Math.log10(1024));
    		// Adds grouping and at most one decimal. For example, 1023 gives d = 0 and prints
    		// "1,023 B".
    		final DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
    		r = decimalFormat.format(len / Math.pow(1024, d)) + " " + units[d];
    	}
    	
    	return r;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
    	final FileItem fileItem = (FileItem) items.get(position);

        // Each call inflates a new row and ignores convertView, so nothing carries over from a
        // recycled row.
        final View row = inflater.inflate(R.layout.row_file_explorer, null);
        // Children are found by tag, not by id, so the row layout must carry these tag strings.
        TextView nameView = (TextView) row.findViewWithTag("name");
		nameView.setText(fileItem.name);
		
		CheckBox checkbox = (CheckBox) row.findViewWithTag("check");
		checkbox.setVisibility(View.GONE);
		
		ImageView iconView = (ImageView) row.findViewWithTag("icon");
		TextView fileSizeView = (TextView) row.findViewWithTag("filesize");
		
		// Directories hide the size view. Files get an icon from FileUtils based on their name,
		// plus a formatted size.
		if (fileItem.isDirectory) {
			iconView.setImageResource(R.drawable.ic_mime_folder);
			fileSizeView.setVisibility(View.GONE);
		} else {
			iconView.setImageResource(FileUtils.getMimeIcon(fileItem.name));
			fileSizeView.setText(formatSize(fileItem.size));
		}

		return row;
    }
}
