package com.zennomex.baselibrary.fragment;

public interface IBaseFragment {
}
