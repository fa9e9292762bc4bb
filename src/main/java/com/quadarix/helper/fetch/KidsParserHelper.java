package com.quadarix.helper.fetch;

import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.helper.StateCallback;

/**
 * The kids song list calls under the names the kids views use. The single KidParserHelper
 * instance is one of these: queryList loads through the first list parser, queryPage through the
 * second.
 */
public class KidsParserHelper extends KidParserHelper {

	public static KidsParserHelper getInstance() {
		return (KidsParserHelper) KidParserHelper.getInstance();
	}

	public void queryList(String contentType, String code, int queryType, int pageSize, int pageIndex, StateCallback callback) {
		loadList(contentType, code, queryType, pageSize, pageIndex, callback);
	}

	public GridPosition onTextSelected(String code) {
		return getTotalInfo(code);
	}

	public void queryPage(String contentType, String code, int queryType, int pageSize, int pageIndex, StateCallback callback) {
		loadList2(contentType, code, queryType, pageSize, pageIndex, callback);
	}

	public ItemPage getItemPage(String code, int index) {
		return getProgramDetail2(code, index);
	}
}
