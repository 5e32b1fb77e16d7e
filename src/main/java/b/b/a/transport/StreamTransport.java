/*
 * Implements Transport over an XmppReader and an XmppWriter, each paired with one filter.
 * wrapReader and wrapWriter detach the filter from the current stream object and wrap the new raw
 * stream in a fresh XmppReader or XmppWriter that carries the same filter. The new object becomes
 * current, so later getReader and getWriter calls return it. logLogin prints the user, host and
 * port, then hands the stored LoginPacket to the connection.
 */
package b.b.a.transport;

import app.xmpp.protocol.parse.JidUtils;
import app.xmpp.protocol.parse.ReaderFilter;
import app.xmpp.protocol.parse.WriterFilter;
import app.xmpp.protocol.parse.XmppReader;
import app.xmpp.protocol.parse.XmppWriter;
import b.b.protocol.Connection;
import app.xmpp.protocol.LoginPacket;
import b.b.protocol.PacketListener;

import java.io.Reader;
import java.io.Writer;

public class StreamTransport implements Transport {
	public static boolean debug = false;
	private Connection connection;
	private PacketListener handler;
	private LoginPacket loginPacket;
	private Writer writer;
	private Reader reader;
	private ReaderFilter readerFilter;
	private WriterFilter writerFilter;

	public StreamTransport(Connection connection, PacketListener handler, LoginPacket loginPacket,
			XmppReader reader, XmppWriter writer, ReaderFilter readerFilter, WriterFilter writerFilter) {
		this.connection = connection;
		this.handler = handler;
		this.loginPacket = loginPacket;
		this.reader = reader;
		this.writer = writer;
		this.readerFilter = readerFilter;
		this.writerFilter = writerFilter;
	}

	@Override
	public Reader getReader() {
		return reader;
	}

	/**
	 * The cast holds because the constructor takes an XmppReader and each call here stores a new
	 * XmppReader. Moving the filter leaves it attached to the reader that is returned.
	 */
	@Override
	public Reader wrapReader(Reader in) {
		((XmppReader)reader).removeFilter(readerFilter);
		XmppReader newReader = new XmppReader(in);
		newReader.addFilter(readerFilter);
		reader = newReader;
		return reader;
	}

	/**
	 * Mirrors wrapReader: the writer is always an XmppWriter, and the one filter moves to the
	 * replacement.
	 */
	@Override
	public Writer wrapWriter(Writer out) {
		((XmppWriter)writer).removeFilter(writerFilter);
		XmppWriter newWriter = new XmppWriter(out);
		newWriter.addFilter(writerFilter);
		writer = newWriter;
		return writer;
	}
	
	@Override
	public void logLogin(String fullJid) {
		// The check only chooses between an empty string and the username itself, so user always
		// equals what getUsername returns, including null, which prints as null.
		boolean noUsername = "".equals(JidUtils.getUsername(fullJid));
		String user = (noUsername ? "" : JidUtils.getUsername(fullJid));
		String log = "User logged (" + this.connection.hashCode() + "): "
			+ user
			+ "@" + connection.getHost()
			+ ":" + connection.getPort();
		log += "/" + JidUtils.getResource(fullJid);
		System.out.println(log);
		// Login runs after the log line is printed and uses the packet given at construction;
		// fullJid is used only for the log text.
		connection.login(loginPacket);
	}

	@Override
	public Writer getWriter() {
		return writer;
	}

	@Override
	public PacketListener getHandler() {
		return handler;
	}

	@Override
	public PacketListener getFallbackHandler() {
		// No fallback handler exists here, so callers always receive null.
		return null;
	}
}
