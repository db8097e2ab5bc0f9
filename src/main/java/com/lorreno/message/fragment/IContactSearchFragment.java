/*
 * Callback contract that CollectionFragment's contact-search sibling implements to receive a
 * result page, its keyword and a load-more flag.
 */
package com.lorreno.message.fragment;

import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IContactSearchFragment extends IBaseFragment {

  void onSearchResult(ArrayList<SearchModel> resultList, String keyword, boolean isLoadMore);
}
