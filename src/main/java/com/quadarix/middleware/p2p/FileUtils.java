/*
 * Static helpers for the library update flow: fetching a URL as text, checking a file's MD5,
 * taking the last path segment of a URL, and extracting a zip archive. unzip sends every entry
 * name through entryFile, which compares canonical paths and rejects any entry that would land
 * outside the target directory.
 */
package com.quadarix.middleware.p2p;

import com.quadarix.middleware.player4.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils
{
  /**
   * Lines are re-joined with CRLF whatever their original endings; any failure yields an empty
   * string.
   */
  public static String fetchText(String url){
    String content = ""; 
    try{
      URL targetUrl = new URL(url); 
      HttpURLConnection urlConn = (HttpURLConnection)targetUrl.openConnection();  
      InputStream is = urlConn.getInputStream(); 
      BufferedReader br = new BufferedReader(new InputStreamReader(is));  
      try {
      StringBuffer strbuf = new StringBuffer(); //定义字符串缓冲区用来装数据
      String line = br.readLine();  

      while (line != null){ //行不为空
        strbuf.append(line).append("\r\n");//将其保存到缓冲区中
        line = br.readLine();  
      }
      content = strbuf.toString();
      } finally {
        br.close();
        urlConn.disconnect();
      }
    }catch (Exception e){
    }

    return content;
  }
  
  /**
   * Compares case-insensitively with the computed hash; an IOException while hashing gives false.
   */
  public static boolean verifyMd5(String md5, String path)
  {
    boolean result = false;
    try{
      String realMd5 = Md5Util.hashFile(new File(path));
      if (md5.equalsIgnoreCase(realMd5)){
        result = true;
      }
    }catch (IOException e){
      e.printStackTrace();
    }
    
    return result;
  }
  
  /**
   * Returns the text after the last slash, e.g. a/b/c.zip gives c.zip; a string with no slash, or
   * only a leading one, gives null.
   */
  public static String getFileName(String path){
    int offset = path.lastIndexOf('/');
    String result = null;
    if (offset > 0){
      result = path.substring(offset+1);
    }
    return result;
  }
  
  @SuppressWarnings({ "rawtypes", "unchecked" })
public static void unzip(String archive, String path) throws IOException {
    ZipInputStream zis = new ZipInputStream(new FileInputStream(archive));
    ZipEntry entry = null;
    try {
    while ((entry = zis.getNextEntry()) != null) {
      String zipEntryName = entry.getName();
      //如果是文件夹
      if(entry.isDirectory()){
        // Drops the trailing slash of a directory entry before creating its folders.
        zipEntryName = zipEntryName.substring(0, zipEntryName.length()-1);
        File folder = entryFile(path, zipEntryName);
        folder.mkdirs();
      }else {
        //新建文件并写入内容
        File file = entryFile(path, zipEntryName);
        // Parent folders are not created here; they must already exist, e.g. from an earlier
        // directory entry.
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        try {
        byte[] bytes = new byte[1024];
        int length;
        while((length = zis.read(bytes)) != -1){
          fos.write(bytes, 0, length);
          fos.flush();
        }
        } finally {
          fos.close();
        }
      }
    }
    } finally {
      zis.close();
    }
  }

  private static File entryFile(String path, String entryName) throws IOException {
    // Accepts only a canonical path equal to the base or starting with base plus separator, so
    // ../x throws, and the added separator stops a sibling such as libs2 passing as inside libs.
    File file = new File(path + File.separator + entryName);
    String basePath = new File(path).getCanonicalPath();
    String filePath = file.getCanonicalPath();
    String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
      throw new IOException("Zip entry is outside of the target dir: " + entryName);
    }
    return file;
  }
}
