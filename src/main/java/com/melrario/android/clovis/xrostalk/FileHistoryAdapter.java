/*
 * Shows a list of FileEntry records as file history rows, each with a direction icon, an image
 * preview or a video icon, and a date and size line. getView builds each row and uses formatSize
 * for the size text and buildImageHtml for the preview page.
 */
package com.melrario.android.clovis.xrostalk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.xmpp.query.FileEntry;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FileHistoryAdapter extends ArrayAdapter {
    ArrayList items;
    private LayoutInflater inflater;

    public FileHistoryAdapter(Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.items = items;
        this.inflater = ((LayoutInflater) context.getSystemService("layout_inflater"));
    }

    /**
     * Picks the unit from the base-1024 logarithm, so 1536 bytes gives j = 1 and "1.5 KB". Zero or
     * negative sizes print as "0" before the logarithm is taken.
     */
    String formatSize(long l) {
        if (l <= 0L) {
            return "0";
        }
        String units[] = { "B", "KB", "MB", "GB", "TB" };
        int j = (int) (Math.log10(l) / Math.log10(1024.0D));
        String formatted = new DecimalFormat("#,##0.#").format(l / Math.pow(1024.0D, j));
        return formatted + " " + units[j];
    }

    /**
     * Wraps the URL in an HTML page whose image fills the WebView. The URL is HTML-encoded, so a
     * quote in it cannot end the src attribute, and a null URL becomes the text "null".
     */
    public String buildImageHtml(String url) {
        StringBuffer buffer = new StringBuffer("<HTML>");
        buffer.append("<HEAD></HEAD><BODY>");
        buffer.append("<img width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\"/>");
        buffer.append("</BODY></HTML>");
        return buffer.toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileEntry item = (FileEntry)this.items.get(position);
        // Inflates a new row on every call and ignores convertView, so rows are never recycled.
        convertView = this.inflater.inflate(R.layout.row_filehistorylist, null);

        WebView imageHolder = (WebView)convertView.findViewWithTag("profile_image");
        imageHolder.setFocusable(false);
        imageHolder.setClickable(false);

        ImageView videologo = (ImageView)convertView.findViewWithTag("video");

        ImageView downupimage = (ImageView)convertView.findViewWithTag("updown");
        // A name field of "Recv" marks a received file and gets the down icon; any other value
        // gets the up icon.
        if (item.getName().equals("Recv"))
        {
            downupimage.setImageResource(R.drawable.icon_down_02);
        } else {
            downupimage.setImageResource(R.drawable.icon_up_02);
        }

        // Only a path field of "jpg" shows the WebView preview, loaded from the URL held in the
        // kind field. Visibility 8 is View.GONE and 0 is View.VISIBLE.
        if (item.getPath().equals("jpg"))
        {
            videologo.setVisibility(8);
            imageHolder.setVisibility(0);
            imageHolder.loadDataWithBaseURL(null, buildImageHtml(item.getKind()), "text/html", "utf-8", null);
        }
        else
        {
            imageHolder.setVisibility(8);
            videologo.setVisibility(0);
        }

        TextView statusView = (TextView)convertView.findViewWithTag("status");
        // The date prints as month-day hour:minute, followed by the formatted size in parentheses.
        String str = new SimpleDateFormat("MM-dd HH:mm").format(item.getDate());
        statusView.setText(str + " (" + formatSize(item.getSize()) + ")");
        return convertView;
    }
}
