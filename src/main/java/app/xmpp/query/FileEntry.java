/*
 * Holds one file record built from strings and orders records by their time through compareTo, so
 * sorting a list of them puts the oldest first.
 */
package app.xmpp.query;

import java.util.Date;

public class FileEntry implements Comparable {
    String name;
    String path;
    String time;
    String kind;
    long size;
    String hash;
    String owner;
    Date date;

    public FileEntry(String name, String path, String time, String kind, String size,
                     String hash, String owner) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.kind = kind;
        // Throws NumberFormatException unless size is a decimal long; for example "2048" gives
        // 2048.
        this.size = Long.parseLong(size);
        this.hash = hash;
        this.owner = owner;
        // The time string is read as seconds, which may include a fraction, and scaled to
        // milliseconds, so "1.5" becomes 1500 ms after the epoch. Any part below one millisecond
        // is dropped by the cast.
        long timeValue = (long)(Double.parseDouble(this.time) * 1000);
        this.date = new Date(timeValue);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public int compareTo(Object object) {
        return date.compareTo(((FileEntry)object).date);
    }

    public long getSize() {
        return size;
    }

    public Date getDate() {
        return date;
    }
}
