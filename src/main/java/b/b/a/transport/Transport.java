/*
 * Declares the stream pair, the packet handlers and the login hook that a connection uses.
 * wrapReader and wrapWriter replace the current stream and return the replacement.
 */
package b.b.a.transport;

import b.b.protocol.PacketListener;

import java.io.Reader;
import java.io.Writer;

public interface Transport {
	public Reader getReader();
	public Reader wrapReader(Reader in);

	public Writer getWriter();
	public Writer wrapWriter(Writer out);

	public PacketListener getHandler();
	
	public PacketListener getFallbackHandler();

	public void logLogin(String user);
}
