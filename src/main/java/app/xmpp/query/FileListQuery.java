/*
 * Requests a file list by sending a jabber:iq:filelist query that names the platform as its
 * resource. FileEntry results added through addFile are collected in a list that guards itself
 * with its own lock.
 */
package app.xmpp.query;

import com.melrario.android.clovis.xrostalk.UCService;

import java.util.ArrayList;

public class FileListQuery extends IQ {
    private final ArrayList resources;

    public FileListQuery() {
        resources = new ArrayList();
    }

    @Override
    public String toXml() {
        // UCService.platformName is inserted as it is, without escaping.
        String resource = "<resource>" + UCService.platformName + "</resource>";

        return "<query xmlns='jabber:iq:filelist'>" + resource + "</query>";
    }

    public void addFile(FileEntry in) {
        synchronized (resources) {
            resources.add(in);
        }
    }

    public ArrayList getFiles() {
        synchronized (resources) {
            return resources;
        }
    }
}
