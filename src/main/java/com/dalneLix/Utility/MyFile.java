/*
 * Appends one log line to log.txt in the app's internal files directory, with an "A@" prefix and a
 * CRLF ending; errors are logged and then swallowed.
 */
package com.dalneLix.Utility;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class MyFile {
	public static void writeFile(Context cxt,String content) {
		content = "A@" + content;
		File path = cxt.getFilesDir();
		Log.e("test", "path = " + path + "  content = " + content);
		writeFile(path + "/log.txt",content + "\r\n");
		
	}
	
	private static void writeFile(String fileName,String content){
		try (RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw")) {
			long fileLength = randomFile.length();
			// Seeking to the current length makes every write an append, and "rw" mode creates the
			// file if it is absent.
			randomFile.seek(fileLength);
			randomFile.writeBytes(content);
		} catch (Exception e) {
			Log.e("test", "path Exception = " + e.getMessage());
			e.printStackTrace();
		}
	}
}
