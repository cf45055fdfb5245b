/* Part of the stand-in for the maker's pull-to-load-more layout (not served). */
package com.syrator.lytLoad;

public interface OnLoadMoreListener {
    void onLoadMore();
}
