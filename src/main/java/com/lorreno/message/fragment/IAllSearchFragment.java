/*
 * Callback contract for delivering search results with the keyword they answer, without a
 * load-more flag.
 */
package com.lorreno.message.fragment;

import com.zennomex.baselibrary.bean.SearchModel;
import com.zennomex.baselibrary.fragment.IBaseFragment;

import java.util.ArrayList;

public interface IAllSearchFragment extends IBaseFragment {

  void onSearchResult(ArrayList<SearchModel> resultList, String keyword);
}
