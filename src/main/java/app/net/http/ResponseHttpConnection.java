/*
 * Adapts an HTTP response that has already been received, held in a Headers object, to the
 * HttpURLConnection API so that code written against that API can read it. The public constructor
 * stores the response and URL. After that, the status code, reason phrase, request method, headers
 * and body stream are all answered from the stored object. The shown methods open nothing:
 * connect, getOutputStream and every setter throw a RuntimeException, as do the getters for
 * request-side and caching settings. Each override first writes a debug log entry taken from the
 * MESSAGES table.
 */
package app.net.http;

import app.chunked.Headers;
import app.chunked.TargetLocator;
import app.logging.Logger2;
import app.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;

/**
 * 响应http URL连接
 */
public class ResponseHttpConnection extends HttpURLConnection {
	private URL url;
	/**
	 * Source of every answer about the response; it is not null-checked, so a null here fails on
	 * the first delegating call.
	 */
	private Headers response;
	/**
	 * Log and exception texts looked up by fixed index; each entry is built once at class load by
	 * passing a string through unmask and then decode.
	 */
	private static final String[] MESSAGES={decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask(""))};
	private static final Logger2 log=LogFactory.getLogger(ResponseHttpConnection.class);

	/**
	 * The only constructor that yields an instance; the URL is passed to the superclass and also
	 * kept in this class's own field, which getURL returns.
	 */
	public ResponseHttpConnection(Headers response,URL url) {
		super(url);
		this.response=response;
		this.url=url;
	}

	/**
	 * Runs the superclass constructor and then always throws, so no instance can be built through
	 * this path.
	 */
	protected ResponseHttpConnection(URL url) {
		super(url);
		throw new RuntimeException(MESSAGES[2]);
	}

	/**
	 * The body comes straight from the stored response. Because connect throws, callers must not
	 * call connect before reading, as they would with a live connection.
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		log.debug(MESSAGES[4]);
		return this.response.getInputStream();
	}

	/**
	 * An error stream is not supported; this throws rather than returning null.
	 */
	@Override
	public InputStream getErrorStream() {
		log.debug(MESSAGES[22]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void disconnect() {
		log.debug(MESSAGES[11]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void connect() throws IOException {
		log.debug(MESSAGES[13]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public boolean usingProxy() {
		log.debug(MESSAGES[24]);
		throw new RuntimeException(MESSAGES[9]);
	}

	/**
	 * Reports the method recorded in the response object, since setRequestMethod throws and no
	 * method can be set here.
	 */
	@Override
	public String getRequestMethod() {
		log.debug(MESSAGES[35]);
		return this.response.getMethod();
	}

	@Override
	public int getResponseCode() throws IOException {
		log.debug(MESSAGES[7]);
		return this.response.getStatusCode();
	}

	@Override
	public String getResponseMessage() throws IOException {
		log.debug(MESSAGES[32]);
		return this.response.getReasonPhrase();
	}

	/**
	 * Scans from the last header back to the first and compares names ignoring case, so a repeated
	 * name returns its last value. For headers Set-Cookie a then set-cookie b, asking for
	 * SET-COOKIE returns b. Returns null when no name matches.
	 */
	@Override
	public String getHeaderField(String name) {
		log.debug(MESSAGES[16]);
		TargetLocator[] targetLocators=this.response.getHeaders();
		for(int i=targetLocators.length - 1;i >= 0;i--){
			String value=targetLocators[i].getName();
			if(value.equalsIgnoreCase(name))
				return targetLocators[i].getValue();
		}
		return null;
	}

	/**
	 * Index 0 stands for the status line, which has no key, so it yields null. Indexes 1 to length
	 * map to header n - 1, and anything outside that range gives null. With three headers, n = 3
	 * returns the third name and n = 4 returns null.
	 */
	@Override
	public String getHeaderFieldKey(int n) {
		log.debug(MESSAGES[5]);
		if(n == 0)
			return null;
		TargetLocator[] targetLocators=this.response.getHeaders();
		if(n < 0)
			return null;
		if(n > targetLocators.length)
			return null;
		// 第0个就是状态行
		return targetLocators[n - 1].getName();
	}

	/**
	 * Uses the same indexing as getHeaderFieldKey, except that index 0 returns the response's
	 * status line text instead of null.
	 */
	@Override
	public String getHeaderField(int n) {
		log.debug(MESSAGES[27]);
		if(n == 0)
			return this.response.getStatusLine().toString();
		TargetLocator[] targetLocators=this.response.getHeaders();
		if(n < 0)
			return null;
		if(n > targetLocators.length)
			return null;
		// 第0个就是状态行
		return targetLocators[n - 1].getValue();
	}

	@Override
	public URL getURL() {
		log.debug(MESSAGES[19]);
		return this.url;
	}

	/**
	 * Like every setter below, this throws with MESSAGES[1], while the unsupported getters throw
	 * with MESSAGES[9].
	 */
	@Override
	public void setInstanceFollowRedirects(boolean followRedirects) {
		log.debug(MESSAGES[23]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public boolean getInstanceFollowRedirects() {
		log.debug(MESSAGES[31]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void setRequestMethod(String method) throws ProtocolException {
		log.debug(MESSAGES[12]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public Permission getPermission() throws IOException {
		log.debug(MESSAGES[14]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public Object getContent() throws IOException {
		log.debug(MESSAGES[25]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public Object getContent(Class[] classes) throws IOException {
		log.debug(MESSAGES[21]);
		throw new RuntimeException(MESSAGES[9]);
	}

	/**
	 * Throws with the setter message, so nothing can be written through this connection.
	 */
	@Override
	public OutputStream getOutputStream() throws IOException {
		log.debug(MESSAGES[28]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public void setDoInput(boolean input) {
		log.debug(MESSAGES[33]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public boolean getDoInput() {
		log.debug(MESSAGES[30]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void setDoOutput(boolean output) {
		log.debug(MESSAGES[29]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public boolean getDoOutput() {
		log.debug(MESSAGES[15]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void setAllowUserInteraction(boolean allow) {
		log.debug(MESSAGES[6]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public boolean getAllowUserInteraction() {
		log.debug(MESSAGES[34]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void setUseCaches(boolean usecaches) {
		log.debug(MESSAGES[10]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public boolean getUseCaches() {
		log.debug(MESSAGES[26]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void setIfModifiedSince(long ifmodifiedsince) {
		log.debug(MESSAGES[3]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public long getIfModifiedSince() {
		log.debug(MESSAGES[18]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public boolean getDefaultUseCaches() {
		log.debug(MESSAGES[8]);
		throw new RuntimeException(MESSAGES[9]);
	}

	@Override
	public void setDefaultUseCaches(boolean defaultusecaches) {
		log.debug(MESSAGES[0]);
		throw new RuntimeException(MESSAGES[1]);
	}

	/**
	 * Request properties can be neither set nor read on this connection.
	 */
	@Override
	public void setRequestProperty(String field, String newvalue) {
		log.debug(MESSAGES[17]);
		throw new RuntimeException(MESSAGES[1]);
	}

	@Override
	public String getRequestProperty(String field) {
		log.debug(MESSAGES[20]);
		throw new RuntimeException(MESSAGES[9]);
	}

	/**
	 * Changes only a one-character input, XORing that character with 7; empty or longer inputs
	 * come back unchanged as a char array.
	 */
	private static char[] unmask(String s) {
		char[] chars=s.toCharArray();
		if(chars.length == 1)
			chars[0]^=7;
		return chars;
	}

	// 解码异或加密的字符串
	private static String decode(char[] chars) {
		// XORs each character in place with a key chosen by its index modulo 5, so the five keys
		// repeat every five characters; index 7, for example, takes the case-2 key.
		for(int i=0;i < chars.length;i++){
			int key;
			switch(i % 5){
				case 0:
					key=87;
					break;
				case 1:
					key=77;
					break;
				case 2:
					key=39;
					break;
				case 3:
					key=102;
					break;
				default:
					key=7;
					break;
			}
			chars[i]=(char)(chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(chars).intern();
	}

}
