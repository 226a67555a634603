/*
 * Data binding mapper for this module: it resolves a layout id or tag to a generated binding and
 * lists the library mappers the binding runtime must also consult. Its own tables, layoutIdMap and
 * ViewIdLookup.keyToId, are created empty, so as created both getDataBinder overloads return null
 * and getLayoutId returns 0. The real lookups come from the six mappers returned by
 * collectDependencies.
 */
package com.example.musicclip;

import androidx.databinding.DataBinderMapper;

import java.util.HashMap;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final android.util.SparseIntArray layoutIdMap = new android.util.SparseIntArray(0);

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // check if layoutId is a valid value
    if(layoutIdMap.get(layoutId) <= 0) {
      return null;
    }
    // A listed layout id still needs a tagged root view: an untagged view throws, and a tagged one
    // falls through to null.
    Object tag = view.getTag();
    if(tag == null) {
      throw new java.lang.RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public androidx.databinding.ViewDataBinding getDataBinder(
      androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // The null or empty check runs first so that views[0] below is never read from a missing
    // array.
    if(views == null || views.length == 0) {
        return null;
    }
    // check if layoutId is a valid value
    if(layoutIdMap.get(layoutId) <= 0) {
      return null;
    }
    Object tag = views[0].getTag();
    if(tag == null) {
      throw new java.lang.RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both map to 0, the "no layout" value.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = ViewIdLookup.keyToId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public java.util.List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added below.
    java.util.ArrayList<androidx.databinding.DataBinderMapper> result = new java.util.ArrayList<androidx.databinding.DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.ralbenex.accountservices.logic.DataBinderMapperImpl());
    result.add(new com.ralbenex.accountservices.ui.DataBinderMapperImpl());
    result.add(new com.ralbenex.commonbase.DataBinderMapperImpl());
    result.add(new com.melbeno.common_base.DataBinderMapperImpl());
    result.add(new com.ralsato.common_ui.DataBinderMapperImpl());
    return result;
  }
  /**
   * Tag-to-layout-id table that getLayoutId reads, created with capacity 0.
   */
  public static class ViewIdLookup {
    public static final HashMap<String, Integer> keyToId = new HashMap<String, Integer>(0);
  }
}
