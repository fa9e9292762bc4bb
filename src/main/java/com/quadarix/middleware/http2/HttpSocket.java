/*
 * Wraps a connected socket and writes HTTP responses to it; the constructor stores the socket and
 * fetches both streams once. sendResponse takes the stream path when the response has a stream and
 * the byte-array path otherwise. Both paths stamp the current date, send the header text and a
 * blank line, then send the body unless the request is HEAD. Failures are caught and returned as
 * false instead of thrown.
 */
package com.quadarix.middleware.http2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Calendar;

public class HttpSocket {
	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;	
	
	public HttpSocket( Socket socket ){
		setSocket( socket );
		// If fetching the streams fails, the error is swallowed, and later writes fail inside the
		// writers' catch blocks.
		initStreams();
	}
	
	private void setSocket( Socket socket ){
		this.socket = socket;
	}
	
	/**
	 * Sends up to length bytes of stream, starting offset bytes in; in chunked mode each read
	 * becomes one chunk and a zero-size chunk ends the body.
	 */
	private boolean writeStreamResponse( HttpResponse2 response, InputStream stream, long offset, long length, boolean bHeadMethod ) {
		boolean ret = false;
		response.setDate( Calendar.getInstance() );
		
		OutputStream outStream = getOutputStream();
		
		try{
			int readLen = 0;
			long readCnt = 0;
			ret = true;
			
			boolean bChunked = response.isChunked();
			if( !bChunked )
				response.setContentLength( length );
			// 发送消息头
			outStream.write( response.getHeaderText().getBytes() );
			outStream.write( "\r\n".getBytes() );
			outStream.flush();
			// HEAD requests and empty non-chunked bodies stop after the headers.
			if( !bHeadMethod && ( bChunked || length != 0 ) ){
				if( 0 < offset ){
					long skipped = 0;
					// skip may move fewer bytes than asked, or none; on none, one byte is read
					// instead, and end of stream ends skipping early.
					while( skipped < offset ){
						long n = stream.skip( offset - skipped );
						if( n <= 0 ){
							if( stream.read() < 0 )
								break;
							n = 1;
						}
						skipped += n;
					}
				}
				
				// Reads ask for at most 524288 bytes, or for what is still owed when not chunked,
				// e.g. length 600000 reads 524288 then 75712.
				byte[] bufferBytes = new byte[524288];
				// 重设读取长度
				long readSize = 0;
				if( bChunked ){
					readSize = 524288;
					// chunked时最后要发0
				}else
					readSize = (524288 < length)?524288:length;
				
				// 读第一块
				readLen = stream.read( bufferBytes, 0, (int)readSize );
				
				readCnt = 0;
				// 读后面的块
				while( readLen >= 0 ){
					if( readLen > 0 ){
						if( bChunked )
						{
							// Chunk size line in hex, e.g. 524288 becomes 80000.
							outStream.write(Long.toHexString(readLen).getBytes());
							outStream.write("\r\n".getBytes());
						}
						try{
							outStream.write( bufferBytes, 0, readLen );
						}catch(IOException e ){
							MhttpLog.info("HTTPSocket", "end read while with IOException :  readLen["+readLen+"];readCnt["+readCnt+"]; reason:"+e.getMessage());
							return false;
						}
						// 累加
						readCnt += readLen;
						
						if( bChunked )
						{
							outStream.write("\r\n".getBytes());
						}
						
						// 发送结束点
						if( bChunked ){
							// chunked模式
							readSize = 524288;
						}else{
							// 不用chunked模式
							if(length > 0 && readCnt >= (length) ){
								// Non-chunked copying ends once the declared length is reached,
								// even if the stream has more.
								MhttpLog.info("HTTPSocket", "readCnt >= contentLength");
								break;
							}else
								readSize = (524288 < (length-readCnt))?524288:(length-readCnt);
						}
						
						outStream.flush();
					}else
						Thread.sleep( 1 );
					
					// 读取下一块
					readLen = stream.read( bufferBytes, 0, (int)readSize );
				}
				
				if( bChunked ){
					// 发最后一个0
					outStream.write( Integer.toString( 0 ).getBytes() );
					outStream.write( "\r\n".getBytes() );
					outStream.write( "\r\n".getBytes() );
				}
				
				outStream.flush();
			}
		}catch( Exception e ){
			MhttpLog.info("HTTPSocket", "Exception e : "+e.getMessage());
			ret = false;
		}
		return ret;
	
	}
	
	/**
	 * Sends length bytes starting at offset; Content-Length is always set, and chunked mode sends
	 * the slice as one chunk followed by the zero chunk.
	 */
	private boolean writeBytesResponse( HttpResponse2 response, byte[] bytes, long offset, long length, boolean bHeadMethod ) {
		boolean ret = false;
		response.setDate( Calendar.getInstance() );
		
		OutputStream outStream = getOutputStream();
		
		try{

			response.setContentLength( length );
			// 发送消息头
			outStream.write( response.getHeaderText().getBytes() );
			outStream.write( "\r\n".getBytes() );
			ret = true;
			if( bHeadMethod ){
				outStream.flush();
			}else{
				boolean bChunked = response.isChunked();
				if( bChunked ){
					outStream.write( Long.toHexString(length).getBytes()  );
					outStream.write( "\r\n".getBytes() );
				}
				outStream.write( bytes, (int)offset, (int)length );
				if( bChunked ){
					outStream.write( "\r\n".getBytes() );
					// 发最后一个0
					outStream.write( Integer.toString( 0 ).getBytes() );
					outStream.write( "\r\n".getBytes() );
					outStream.write( "\r\n".getBytes() );
				}
				outStream.flush();

			}
		}catch( Exception e ){
			e.printStackTrace();
			ret = false;
		}
		return ret;
	
	}
	
	private OutputStream getOutputStream(){
		
		return outputStream;
	}
	
	public Socket getSocket(){
		return socket;
	}
		
	public boolean sendResponse( HttpResponse2 response, long startOffset, long length, boolean headrequest ){
		
		if( response.hasStream() )
			return writeStreamResponse( response, response.getStream(), startOffset, length, headrequest );
		else
			return writeBytesResponse( response, response.getBytes(), startOffset, length, headrequest );

	}
	
	public InputStream getInputStream(  ){
		return inputStream;
	}
	
	/**
	 * Returns true only when both streams were obtained.
	 */
	public boolean initStreams(){
		
		boolean ret = false;
		Socket sock = getSocket();
		try{
			inputStream = sock.getInputStream();
			outputStream = sock.getOutputStream();
			ret = true;
		}catch( Exception e ){
		}
		return ret;
	}
	
	/**
	 * Closes input, output, then the socket; the first exception ends the sequence and the result
	 * is false.
	 */
	public boolean close(){
		boolean ret = false;
		try{
			if( inputStream != null )
				inputStream.close();
			if( outputStream != null )
				outputStream.close();
			getSocket().close();
			ret = true;
		}catch( Exception e ){
		}
		return ret;
	}
	
	@Override
	public void finalize(){
		close();
	}

}
