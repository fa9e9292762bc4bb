package com.quadarix.middleware.handler;

import android.util.Log;

import java.util.LinkedList;

public class ChunkQueue {
	// 		+--------+				   +--------+	
	//<-----|read    |				   |write   |<----
	//		|--------|				   |--------|
	//		|chunk1  |				   |chunk4  |
	//		|--------|				   |--------|
	//		|chunk3  |				   |chunk2  |
	//		+--------+				   +--------+
	//		Rude impl 3 chunks: 1-32k 2-512k 3-other
	LinkedList<Chunk> writeQueue = new LinkedList<Chunk>();
	LinkedList<Chunk> readQueue  = new LinkedList<Chunk>();
	
	private int capacity 		= 0;
	private int initialCount 	= 0;
	
	public ChunkQueue()
	{
		setCapacity(8*1024*1024);
	}	
	
	private void rebuildChunks()
	{
		writeQueue.clear();
		readQueue.clear();
		int need_room = capacity;
		while (need_room > 0) {
			int room = 32*1024;
			if (need_room != capacity) {
				room = 512 * 1024;
			}				
			if (room > need_room) {
				room = need_room;
			}			
			Chunk item = new Chunk( room );
			writeQueue.add(item);
			need_room -= room;
		}
		
		initialCount = writeQueue.size();
	}
	
	public synchronized int pushData(byte[] data, final int data_cnt) 
	{
		int data_need_copy = data_cnt;
		if (data_cnt > 0) {
			while(data_need_copy > 0) {
				if (writeQueue.isEmpty()) break;
				Chunk item = writeQueue.getFirst();
				data_need_copy -= item.write(data, data_cnt - data_need_copy, data_need_copy);
				if (item.isFull()) {
					Log.i("SampleApp_Cache", "PushData [write end one item]");
					readQueue.add(item);
					writeQueue.removeFirst();
				}
			}
		} else {
			//write data is not enough,mark this chunk is readable
			Chunk item = writeQueue.getFirst();
			if (!item.isEmpty()) {
				Log.i("SampleApp_Cache", "PushData [write a empty item]");
				readQueue.add(item);
				writeQueue.removeFirst();
			}
		}
		return (data_cnt - data_need_copy);
	}	
	
	public synchronized void reset()
	{
		this.setCapacity(this.capacity);
	}
	
	public synchronized void setCapacity(int capacity)
	{
		if (capacity >= 32*1024) this.capacity = capacity;
		this.rebuildChunks();		
	}
	
	public synchronized int readableBytes()
	{
		int bytes = 0;
		int cnt = readQueue.size();
		for(int i=0; i<cnt; i++) {
			Chunk item = readQueue.get(i);
			bytes += item.readableCount();
		}
		return bytes;
	}
	
	public synchronized int popData(byte[] data, int data_cnt)
	{
		int data_need_copy	= data_cnt;
		while(data_need_copy > 0) {
			if (readQueue.isEmpty()) break;
			Chunk item = readQueue.getFirst();
			data_need_copy -= item.read(data, data_cnt-data_need_copy, data_need_copy);
			if (item.isDrained()) {
				Log.i("SampleApp_Cache", "PopData [read end one item]");
				item.reset();
				writeQueue.add(item);
				readQueue.removeFirst();
			}			
		}
		return (data_cnt - data_need_copy);
	}
	
	public synchronized int writableBytes()
	{
		int bytes = 0;
		int cnt = writeQueue.size();
		for(int i=0; i<cnt; i++) {
			Chunk item = writeQueue.get(i);
			bytes += item.remainingCapacity();
		}
		return bytes;
	}
	
	public synchronized boolean isWriteFinished()
	{
		return (initialCount > 0 && writeQueue.size() == 0 );
	}
}
