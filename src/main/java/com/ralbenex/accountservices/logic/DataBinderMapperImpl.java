/*
 * Resolves no layout, tag or BR id itself: each lookup returns null or 0. Only collectDependencies
 * contributes, by chaining the library's base-adapters mapper.
 */
package com.ralbenex.accountservices.logic;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of this module. It maps no layout yet; its bindings are added with the
 * screens that use them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Sized for the single dependency added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 is the answer for an unknown tag, and here every tag is unknown.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
