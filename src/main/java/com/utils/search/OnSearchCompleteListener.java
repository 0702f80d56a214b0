/*
 * Callback receiving the list of place search results after a search finishes.
 */
package com.utils.search;

import java.util.List;

public interface OnSearchCompleteListener
{
	void onResult(List<SearchResult> results);
}
