package com.obveria.data.cache;

/**
 * Cache callbacks of a paged list: only the answer of the first page is stored, so a CACHE
 * request gives the first page.
 */
public interface OnGetPageCacheLis extends OnGetCacheLis {

	/**
	 * @return the page the handler's current request asks for (1 = first)
	 */
	public int getPage();
}
