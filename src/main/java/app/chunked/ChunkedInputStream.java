package app.chunked;

import app.net.http.logging.Logger2;
import app.net.http.logging.LogFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * This stream wraps another stream and may decode chunked data from it.
 * 
 */
public class ChunkedInputStream extends InputStream {
	
	public static final Logger2 log;
	
	private boolean closed = false;
	private boolean chunked = false;
	private boolean lastChunkSeen = false;
	private byte[] buffer = null;
	private int bufferEnd = 0;
	private int bufferPos = 0;
	private int totalRead = 0;
	private int contentLength = -1;
	private int chunkRemaining = 0;
	private InputStream source = null;
	
	static Class logOwnerClass;
	
	private static final String[] TEXTS = {decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars("")),
			decodeChars(prepareChars(""))};
	
	
	/**
	 * Initializes the {@link #log log} which is used for 
	 * this class.
	 */
	static {
		log = LogFactory.getLogger(logOwnerClass == null
				? (logOwnerClass = classForName(decodeChars(prepareChars(""))))
				: logOwnerClass);
	}

	
	
	/**
	 * Constructor when the length or chunking is already known.
	 * 
	 * @param source InputStream containing the initial data
	 * @param isChunked Indicates if the stream contains chunked input
	 * @param length The length of data indicated by headers, or -1 if unknown
	 */
	public ChunkedInputStream(InputStream source, 
							  boolean isChunked, int length){
		log.info(TEXTS[14]);
		
		if(null == source){
			throw new NullPointerException(TEXTS[9]);
		}
		
		closed = false;
		totalRead = 0;
		chunked      = isChunked;
		contentLength = length;
		this.source = source;
	}
	
	
	
	/**
	 * Constructor to be used when receiving some chunked data...with the
	 * associated headers.
	 * 
	 * @param source InputStream containing the initial data
	 * @param hdrs Headers indicating chunked input or with an content length
	 * 	length
	 */
	public ChunkedInputStream(InputStream source, Headers hdrs){
		log.info(TEXTS[10]);
		LocatedValue tmp = null;
		
		if(null == source){
			throw new NullPointerException(TEXTS[9]);
		}else if(null == hdrs){
			throw new NullPointerException(TEXTS[8]);
		}
		
		closed = false;
		totalRead = 0;
		
		tmp = hdrs.get(TEXTS[13]);
		if(null != tmp){
			if(-1 < tmp.value().toLowerCase().indexOf(TEXTS[12])){
				chunked = true;
			}
			tmp = hdrs.get(TEXTS[11]);
		}else{
			tmp = hdrs.get(TEXTS[11]);
		}
		if(null != tmp){
			try{ contentLength = Integer.parseInt(tmp.value()); }
			catch(NumberFormatException ex){ /* ignore */ }
		}
		
		this.source = source;
	}
	

	
	@Override
	public void close() throws IOException{
		
		log.info(TEXTS[0]);
		
		if(closed){
			return;
		}

		try{
			if(chunked){
				while( (!lastChunkSeen) && (0<=read()) ){ /* ignored */ }
			}else if(bufferEnd>0){
				while( (totalRead<contentLength) && (0<=read()) ){ /* ignored */ }
			}
		}finally{
			closed = true;
		}
	}
	// close
	

	
	@Override
	public int read(byte[] buff, int offset, int length) throws IOException{
		
		int avail = 0;
		
		
		log.info(TEXTS[7]);
		
		avail = (bufferEnd - bufferPos);
		
		if(0 == avail){
			if(fillBuffer()){
				avail = (bufferEnd - bufferPos);
			}else{
				return -1;
			}
		}
		
		if(0 == avail){
			return -1;
		}
		
		avail = (bufferEnd - bufferPos);
		if(avail < 0){
			return -1;
		}else if(avail > length){
			avail = length;
		}
		
		System.arraycopy(buffer, bufferPos, buff, offset, avail);
		bufferPos += avail;
		
		return avail;
	}
	// read
	

	
	@Override
	public int read() throws IOException{
		int value = 0x00FF;
		
		log.info(TEXTS[6]);
		
		if(bufferPos >= bufferEnd){
			if(fillBuffer()){}
			else{ return -1; }
			// the underlying stream may have reported its end
			if(bufferPos >= bufferEnd){
				return -1;
			}
		}
		
		value = (int)buffer[bufferPos++];
		
		return (value &= 0x000000FF);
	}
	// read
	

	
	private boolean fillBuffer() throws IOException{
		
		int val = 0;
		
		log.info(TEXTS[2]);
		
		if((!closed)&&(!lastChunkSeen)&&(contentLength<0
			||totalRead<contentLength)){}
		else{ return false; }
		
		bufferPos = 0;
		
		if(chunked){
			if(0 == chunkRemaining){
				try{
					String tmp = readLine();
					
					if(null!=tmp){
						// a chunk extension follows the size after ';'
						chunkRemaining = Integer.parseInt( tmp.split(";", 2)[0].trim() , 16 );
					}else{
						throw new NumberFormatException(TEXTS[4]);
					}
					if(chunkRemaining < 0){
						throw new NumberFormatException();
					}
				}catch(NumberFormatException ex){
					chunkRemaining = 0;
					bufferEnd  = -1;
					chunked     = false;
					lastChunkSeen = true;
					closed = true;
					// a bad or missing chunk header is a broken body, not its end
					throw new IOException(ex.getMessage());
				}
				
				if(0 == chunkRemaining){
					bufferEnd = 0;
					// a zero-size chunk ends the data; skip the trailer up to the empty line
					String tmp = readLine();
					
					while(null!=tmp && !tmp.equals("")){
						tmp = readLine();
					}
					
					lastChunkSeen = true;
					return false;
				}
			}
			
			if(null==buffer){
				buffer = new byte[1024*4];
			}
			
			bufferEnd = Math.min(chunkRemaining, buffer.length);
			
			int offset = 0;
			
			while(offset<bufferEnd){
				try{
					val = source.read(buffer, offset, bufferEnd-offset);
				}catch(Throwable ex){
					log.error(TEXTS[5], ex);
					throw new IOException();
				}
				if(0 > val){
					throw new IOException(TEXTS[3]);
				}
				offset += val;
			}
			
			chunkRemaining -= bufferEnd;
			
			if(0 == chunkRemaining){
				// skip the line end that follows the chunk data
				readLine();
			}
			
			return true;
		}
		
		try{
			if(null==this.buffer){ this.buffer = new byte[1024*4]; }
			bufferEnd = source.read(this.buffer, 0, contentLength < 0 ? buffer.length : Math.min(buffer.length, contentLength - totalRead));
			totalRead += bufferEnd;
			return true;
		}catch(Throwable t){
			log.error(TEXTS[1], t);
			throw new IOException(t.getMessage());
		}
	} // fillBuffer
	

	
	private String readLine() throws IOException{
		int val = 0;
		StringBuffer tmp = new StringBuffer();
		
		log.info(TEXTS[15]);
		
		// read one line, dropping CR and stopping at LF; null only at the end of an empty stream
		while(true){
			val = source.read();
			if(val < 0){
				if(0 == tmp.length()){
					return null;
				}
				break;
			}
			if(val == '\r'){
				continue;
			}
			if(val == '\n'){
				break;
			}
			tmp.append((char)val);
		}
		return tmp.toString();
	}
	// readLine
	

	
	static Class classForName(String name){
		try{
			return name.isEmpty() ? null : Class.forName(name);
		}catch(ClassNotFoundException ex){
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	

	
	private static char[] prepareChars(String s){
		char[] chars = s.toCharArray();
		if(chars.length == 1){
			chars[0] ^= 0x3d;
		}
		return chars;
	}
	

	
	// xor each char with a key that repeats every five positions
	private static String decodeChars(char[] chars){
		for(int i = 0; i < chars.length; i++){
			int key;
			switch(i % 5){
				case 0:
					key = 100;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 118;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 61;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	

}
