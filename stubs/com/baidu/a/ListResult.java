// Part of the cloud drive stand-in (com.baidu.a): a folder listing, its outcome a and entries b.
package com.baidu.a;

import java.util.ArrayList;
import java.util.List;

public class ListResult {
    public Status a;
    public List<d> b = new ArrayList<d>();
}
