package com.quadarix.middleware.handler;

public class Chunk {
	private byte[] buffer	= null;
	private int  limit 		= 0;
	private int  allocated  = 0;
	//		rpos			    wpos
	//		+----+----+----+    +----+----+
	//		|       ...       |  |    |    | capacity	
	//		+----+----+----+    +----+----+	
	//		0                      limit			
	private int  readPos	= 0;
	private int	 writePos	= 0;
	
	public Chunk()
	{
		resize(512*1024);
	}

	public Chunk(int capacity)
	{
		resize(capacity);
	}	
	
	public synchronized int write(byte data[], final int offset, final int data_cnt)
	{
		//alloc buffer
		if (buffer == null) {
			buffer = new byte[limit];
		}		
		
		int copy_count = data_cnt;
		if (copy_count > limit - writePos) copy_count = limit - writePos;
		if (copy_count > 0) {
			System.arraycopy(data, offset, buffer, this.writePos, copy_count );
			writePos += copy_count;
		}
		return copy_count;
	}
	
	public synchronized void reset()
	{
		resize(limit);
	}
	
	public synchronized void resize(int capacity)
	{
		if (capacity > allocated) {
			// an unallocated buffer is created lazily on the first write
			if (buffer != null) {
				buffer = new byte[capacity];
			}
			allocated = capacity;
		}		
		
		limit = capacity;
		readPos  = 0;
		writePos = 0;
	}
	
	public synchronized int readableCount()
	{
		return writePos - readPos;
	}
	
	public synchronized int read(byte data[], final int offset, final int data_cnt)
	{
		if (buffer == null) return 0;
		
		int copy_count = data_cnt;
		if (copy_count > writePos - readPos) copy_count =  writePos - readPos;
		if (copy_count > 0) {
			System.arraycopy(buffer, readPos, data, offset, copy_count);
			readPos += copy_count;
		}
		return copy_count;		
	}	
	
	public synchronized int remainingCapacity()
	{
		return limit - writePos;
	}
	
	public synchronized boolean isFull()
	{
		return (writePos > 0 && limit == writePos);
	}
	
	public synchronized boolean isEmpty()
	{
		return writePos == 0;
	}
	
	public synchronized boolean isDrained()
	{
		return (writePos > 0 && readPos == writePos);
	}
}
