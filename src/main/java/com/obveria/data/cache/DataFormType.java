package com.obveria.data.cache;

/**
 * Where a request takes its answer from: CACHE answers from the last stored answer of its cache
 * key (through {@link OnGetCacheLis}), HTTP asks the server (and stores a good answer).
 */
public enum DataFormType {
	CACHE, HTTP
}
