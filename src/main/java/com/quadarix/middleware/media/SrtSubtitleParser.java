/*
 * Reads SRT subtitle text from a stream into a list of SubtitleCue objects. parse lets
 * detectEncoding strip a byte order mark and set the charset, then gathers lines into groups split
 * by blank lines and hands each group to parseCue, dropping groups that fail. The charset field is
 * shared state: a mark changes it and it stays changed for later calls on this instance.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

class SrtSubtitleParser implements SubtitleParser {
	private static String TAG = "SrtDecoder";
	String charset = "GB18030";

	// suppose the line is not ""
	private SubtitleCue parseCue(ArrayList lines) {
		// A cue needs an index line, a time line and at least one text line; shorter groups, empty
		// ones included, yield null.
		if (lines.size() >= 3) {
			SubtitleCue item = new SubtitleCue();
			String line = (String) lines.get(0);
			Log.d(TAG, "parseOne line  " + line);
			int index = Integer.parseInt(line);
			item.setIndex(index);

			line = (String) lines.get(1);
			// Fixed offsets expect HH:MM:SS,mmm --> HH:MM:SS,mmm; for 00:01:02,500 -->
			// 00:01:04,250, start is 62 s and 500 ms, giving 62500, and end gives 64250.
			int start = Integer.parseInt(line.substring(0, 2)) * 3600
					+ Integer.parseInt(line.substring(3, 5)) * 60
					+ Integer.parseInt(line.substring(6, 8));
			int startMs = Integer.parseInt(line.substring(9, 12));

			int end = Integer.parseInt(line.substring(17, 19)) * 3600
					+ Integer.parseInt(line.substring(20, 22)) * 60
					+ Integer.parseInt(line.substring(23, 25));

			int endMs = Integer.parseInt(line.substring(26, 29));

			int startTime = start * 1000 + startMs;
			int endTime = end * 1000 + endMs;

			item.setStartTime(startTime);
			item.setEndTime(endTime);

			// With four lines i runs 2 then 1, reading indices 2 and 3, joined by one newline with
			// none at the end.
			int i = lines.size() - 2;// first is index,second is time
			String text = "";
			while (i > 0) {
				text += (String) lines.get(lines.size() - i);
				if (i > 1)
					text += "\n";
				i--;
			}
			item.setText(text);
			return item;
		} else
			return null;
	}

	// skips a byte order mark and picks the charset it names
	private InputStream detectEncoding(InputStream is) throws IOException {
		PushbackInputStream inputStream = new PushbackInputStream(is);
		int first = inputStream.read();
		switch (first) {
		// Only the first byte is tested; the rest of the mark is read and dropped so decoding
		// starts at the text.
		case 0xFF:
			inputStream.read();
			charset = "UTF-16LE";
			break;
		case 0xFE:
			inputStream.read();
			charset = "UTF-16BE";
			break;
		case 0xEF:
			inputStream.read();
			inputStream.read();
			charset = "UTF-8";
			break;
		default:
			// With no mark the byte is pushed back and the current charset is kept.
			inputStream.unread(first);
			break;
		}
		return inputStream;
	}

	@Override
	public ArrayList parse(InputStream input) {
		
			// Stays null for a null input, so that case returns null, as does a stream with no
			// cues.
			ArrayList items = null;
			BufferedReader reader = null;
			try {
				if (input != null) {
					try {
						input = detectEncoding(input);
					} catch (IOException e) {
						e.printStackTrace();
					}

					InputStreamReader isr = null;
					try {
						isr = new InputStreamReader(input, charset);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					String encoding = isr.getEncoding();
					Log.d(TAG, "encoding is " + encoding);
					reader = new BufferedReader(isr);// read item one by one
					try {
						items = new ArrayList();
						ArrayList step = new ArrayList();
						String tmp;
						while ((tmp = reader.readLine()) != null) {
							if (tmp.equals("")) {

								// a malformed cue (a bad number or a short time line) is skipped
								SubtitleCue item = null;
								try {
									item = parseCue(step);
								} catch (RuntimeException e) {
									e.printStackTrace();
								}
								if (item != null) {
									items.add(item);
								}
								step.clear();
							} else {
								step.add(tmp);
							}
						}
						// The last group has no blank line after it; an exception here reaches the
						// outer catch, which keeps the cues already read.
						SubtitleCue last = parseCue(step);
						if (last != null) {
							items.add(last);
						}
						// reach the end of file
						if (items.size() == 0) {
							return null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (items.size() == 0) {
							return null;
						}
					}
				}
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return items;

		}
}
