/*
 * Plain holder of public count, first and last ints with no checks among them.
 */
package com.quadarix.baseView.searchPage;

public class SearchSlotRange {
    public int count;
    public int first;
    public int last;
}
