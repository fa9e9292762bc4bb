/*
 * Page kinds; ordinals follow declaration order, starting with TagImageListPage at zero.
 */
package com.quadarix.model;

/**
 * 类名:  PageType.java<br>
 * 描述:  PageType类<br>
 */
public enum PageType {
	TagImageListPage, ListPosterPage, MusicPage, SingerPage, MvPage, ShortVideoPage, MyCollectPage, MvSubject, MVTopRank, VerticalPosterPage
}
