// Stands in for the cloud drive's file entry (com.baidu.a.d): a is the path under the drive's
// root ("/photos/a.jpg"), f tells a folder.
package com.baidu.a;

public class d {
    public String a;
    public boolean f;
}
