/*
 * Wraps an existing SSLSocket and forwards each overridden SSLSocket and Socket method straight to
 * it, returning its result and letting its exceptions pass through unchanged. Connection,
 * handshake, session and stream state all live in the wrapped socket; the wrapper holds only the
 * reference to it. Only the methods overridden here reach the delegate, so any other inherited
 * method acts on the wrapper's own unconnected base socket, and a method that must be forwarded
 * needs its own override.
 */
package net.selladex.compat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * An SSLSocket that passes every call to the socket it wraps.
 */
public class WrappedSslSocket extends SSLSocket
{
	/**
	 * Set once in the constructor and never replaced; there is no null check, so a null delegate
	 * fails only at the first forwarded call, with a NullPointerException.
	 */
	public final SSLSocket delegate;

	/**
	 * Connecting and handshaking are not done here; the caller may pass a socket in any state,
	 * since connect and startHandshake are forwarded as they come.
	 */
	public WrappedSslSocket(SSLSocket delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Cipher suite and protocol lists are read from and written to the delegate, so a change made
	 * through the wrapper applies to the wrapped socket's next handshake.
	 */
	@Override
	public String[] getSupportedCipherSuites() { return delegate.getSupportedCipherSuites(); }

	@Override
	public String[] getEnabledCipherSuites() { return delegate.getEnabledCipherSuites(); }

	@Override
	public void setEnabledCipherSuites(String[] suites) { delegate.setEnabledCipherSuites(suites); }

	@Override
	public String[] getSupportedProtocols() { return delegate.getSupportedProtocols(); }

	@Override
	public String[] getEnabledProtocols() { return delegate.getEnabledProtocols(); }

	@Override
	public void setEnabledProtocols(String[] protocols) { delegate.setEnabledProtocols(protocols); }

	/**
	 * Returns the delegate's session; as SSLSocket defines it, this may itself start the handshake
	 * if none has completed.
	 */
	@Override
	public SSLSession getSession() { return delegate.getSession(); }

	/**
	 * Listeners are registered on the delegate, so the events they receive come from the wrapped
	 * socket.
	 */
	@Override
	public void addHandshakeCompletedListener(HandshakeCompletedListener listener) { delegate.addHandshakeCompletedListener(listener); }

	@Override
	public void removeHandshakeCompletedListener(HandshakeCompletedListener listener) { delegate.removeHandshakeCompletedListener(listener); }

	@Override
	public void startHandshake() throws IOException { delegate.startHandshake(); }

	@Override
	public void setUseClientMode(boolean mode) { delegate.setUseClientMode(mode); }

	@Override
	public boolean getUseClientMode() { return delegate.getUseClientMode(); }

	@Override
	public void setNeedClientAuth(boolean need) { delegate.setNeedClientAuth(need); }

	@Override
	public boolean getNeedClientAuth() { return delegate.getNeedClientAuth(); }

	@Override
	public void setWantClientAuth(boolean want) { delegate.setWantClientAuth(want); }

	@Override
	public boolean getWantClientAuth() { return delegate.getWantClientAuth(); }

	@Override
	public void setEnableSessionCreation(boolean flag) { delegate.setEnableSessionCreation(flag); }

	@Override
	public boolean getEnableSessionCreation() { return delegate.getEnableSessionCreation(); }

	@Override
	public SSLParameters getSSLParameters() { return delegate.getSSLParameters(); }

	@Override
	public void setSSLParameters(SSLParameters params) { delegate.setSSLParameters(params); }

	@Override
	public void connect(SocketAddress endpoint) throws IOException { delegate.connect(endpoint); }

	@Override
	public void connect(SocketAddress endpoint, int timeout) throws IOException { delegate.connect(endpoint, timeout); }

	@Override
	public void bind(SocketAddress bindpoint) throws IOException { delegate.bind(bindpoint); }

	@Override
	public InetAddress getInetAddress() { return delegate.getInetAddress(); }

	@Override
	public InetAddress getLocalAddress() { return delegate.getLocalAddress(); }

	@Override
	public int getPort() { return delegate.getPort(); }

	@Override
	public int getLocalPort() { return delegate.getLocalPort(); }

	@Override
	public SocketAddress getRemoteSocketAddress() { return delegate.getRemoteSocketAddress(); }

	@Override
	public SocketAddress getLocalSocketAddress() { return delegate.getLocalSocketAddress(); }

	/**
	 * These are the delegate's own streams, so reads and writes go straight to the wrapped socket
	 * without passing through this class.
	 */
	@Override
	public InputStream getInputStream() throws IOException { return delegate.getInputStream(); }

	@Override
	public OutputStream getOutputStream() throws IOException { return delegate.getOutputStream(); }

	@Override
	public void setTcpNoDelay(boolean on) throws SocketException { delegate.setTcpNoDelay(on); }

	@Override
	public boolean getTcpNoDelay() throws SocketException { return delegate.getTcpNoDelay(); }

	@Override
	public void setSoTimeout(int timeout) throws SocketException { delegate.setSoTimeout(timeout); }

	@Override
	public int getSoTimeout() throws SocketException { return delegate.getSoTimeout(); }

	@Override
	public void setKeepAlive(boolean on) throws SocketException { delegate.setKeepAlive(on); }

	@Override
	public boolean getKeepAlive() throws SocketException { return delegate.getKeepAlive(); }

	/**
	 * Closing the wrapper closes the delegate and, with it, the streams handed out above.
	 */
	@Override
	public void close() throws IOException { delegate.close(); }

	@Override
	public void shutdownInput() throws IOException { delegate.shutdownInput(); }

	@Override
	public void shutdownOutput() throws IOException { delegate.shutdownOutput(); }

	@Override
	public boolean isConnected() { return delegate.isConnected(); }

	@Override
	public boolean isBound() { return delegate.isBound(); }

	@Override
	public boolean isClosed() { return delegate.isClosed(); }

	@Override
	public boolean isInputShutdown() { return delegate.isInputShutdown(); }

	@Override
	public boolean isOutputShutdown() { return delegate.isOutputShutdown(); }

	/**
	 * Shows the delegate's description, so logs name the wrapped socket.
	 */
	@Override
	public String toString() { return delegate.toString(); }
}
