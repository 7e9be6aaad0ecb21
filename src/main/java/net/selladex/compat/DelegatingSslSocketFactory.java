/*
 * Makes TLS client sockets by sending each createSocket call to the HTTPS default factory captured
 * at construction, then wrapping the returned SSLSocket in a WrappedSslSocket. Cipher-suite
 * queries go straight to that same factory with no wrapping.
 */
package net.selladex.compat;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Creates sockets through the default HTTPS socket factory and wraps each
 * created socket in a {@link WrappedSslSocket}.
 */
public final class DelegatingSslSocketFactory extends SSLSocketFactory
{
	/**
	 * Set once in the constructor; it is public but final, so callers can read it and cannot
	 * replace it.
	 */
	public final SSLSocketFactory delegate;

	public DelegatingSslSocketFactory()
	{
		super();
		SSLSocketFactory current;
		// Read only here, so changing the HTTPS default later does not affect an instance that
		// already exists.
		current = HttpsURLConnection.getDefaultSSLSocketFactory();
		this.delegate = current;
	}

	@Override
	public Socket createSocket() throws IOException
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		SSLSocket socket;
		// The cast throws ClassCastException if the delegate returns a socket that is not an
		// SSLSocket; the socket is not connected yet.
		socket = (SSLSocket) factory.createSocket();
		return new WrappedSslSocket(socket);
	}

	@Override
	public Socket createSocket(InetAddress address, int port) throws IOException
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		SSLSocket socket;
		socket = (SSLSocket) factory.createSocket(address, port);
		return new WrappedSslSocket(socket);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		SSLSocket socket;
		socket = (SSLSocket) factory.createSocket(host, port);
		return new WrappedSslSocket(socket);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		SSLSocket socket;
		socket = (SSLSocket) factory.createSocket(address, port, localAddress, localPort);
		return new WrappedSslSocket(socket);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		SSLSocket socket;
		socket = (SSLSocket) factory.createSocket(host, port, localAddress, localPort);
		return new WrappedSslSocket(socket);
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		SSLSocket socket;
		// Layers TLS over the existing socket s; autoClose is passed through, so when it is true,
		// closing the TLS socket also closes s.
		socket = (SSLSocket) factory.createSocket(s, host, port, autoClose);
		return new WrappedSslSocket(socket);
	}

	@Override
	public String[] getDefaultCipherSuites()
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		String[] result;
		// Returns the delegate's array itself; no copy is made here.
		result = factory.getDefaultCipherSuites();
		return result;
	}

	@Override
	public String[] getSupportedCipherSuites()
	{
		SSLSocketFactory factory;
		factory = this.delegate;
		String[] result;
		result = factory.getSupportedCipherSuites();
		return result;
	}
}
