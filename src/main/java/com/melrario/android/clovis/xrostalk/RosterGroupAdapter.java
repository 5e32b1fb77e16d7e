/*
 * List adapter over a raw list of group names, each cast to String on access and shown with a
 * delete button. getView reuses convertView when one is given. It attaches a new
 * RosterGroupDeleteListener bound to the current position on every call, so a recycled row deletes
 * the item it now shows.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class RosterGroupAdapter extends BaseAdapter {

    /**
     * Package-visible so that RosterGroupDeleteListener can create toasts with it.
     */
    Context context;
    private LayoutInflater inflater;
    
    private ArrayList groups;
    
    public RosterGroupAdapter(Context context, ArrayList groupList ) {
        this.context = context;
        // The list is kept by reference, so changes made to it elsewhere appear after the adapter
        // is told its data changed.
        groups = groupList;
        inflater = (LayoutInflater) context.getSystemService(
              Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       return groups.size();
    }

    @Override
    public Object getItem(int position) {
       return ((String) groups.get(position)).toString();
    }

    @Override
    public long getItemId(int position) {
       return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       View v = convertView;
       
       String viewgrpname = null;
       
       if (v == null) {
          v = inflater.inflate(R.layout.dialog_list_layout, parent, false);
       }
       
       viewgrpname = ((String) groups.get(position)).toString();      
       TextView txtName = (TextView) v.findViewById( R.id.name);
       txtName.setText(viewgrpname);
       Button delete = (Button) v.findViewById( R.id.delbtn);
       delete.setOnClickListener(new RosterGroupDeleteListener(RosterGroupAdapter.this, position));
       
       return v;
    }
    
 }
