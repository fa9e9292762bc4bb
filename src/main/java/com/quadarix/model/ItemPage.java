package com.quadarix.model;

/**
 * 类名:  ItemPage.java<br>
 * 描述:  ItemPage类<br>
 */
public class ItemPage extends ProgramPage {
}
