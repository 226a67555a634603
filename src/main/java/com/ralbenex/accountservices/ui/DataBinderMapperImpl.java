/*
 * Maps the account pages' layouts to their generated bindings in both directions. getDataBinder
 * turns a layout id into a binding, and getLayoutId turns a root tag back into a layout id, so
 * both lists must name the same nine layouts. The base-adapters mapper is chained as a dependency.
 * Multi-root views and BR ids get no answer here.
 */
package com.ralbenex.accountservices.ui;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.ArrayList;
import java.util.List;

import databinding.BindPhoneBinding;
import databinding.ForgetPdBinding;
import databinding.FragmentPasswordLoginBinding;
import databinding.FragmentUpdatePhoneBinding;
import databinding.FragmentVerificationBinding;
import databinding.LoginBinding;
import databinding.LoginTemplateBinding;
import databinding.SettingBinding;

/**
 * Data-binding mapper of this module: the account pages' layouts and their bindings. A layout's
 * root carries the tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Two layout ids share LoginTemplateBinding, so the binding cannot tell which of the two
        // layouts it was built over.
        if (layoutId == R.layout.activity_login || layoutId == R.layout.login_template) {
            return new LoginTemplateBinding(view);
        } else if (layoutId == R.layout.i) {
            return new LoginBinding(view);
        } else if (layoutId == R.layout.k) {
            return new FragmentVerificationBinding(view);
        } else if (layoutId == R.layout.fragment_password_login) {
            return new FragmentPasswordLoginBinding(view);
        } else if (layoutId == R.layout.h) {
            return new ForgetPdBinding(view);
        } else if (layoutId == R.layout.bgas_fragment_bind_phone) {
            return new BindPhoneBinding(view);
        } else if (layoutId == R.layout.fragment_update_phone) {
            return new FragmentUpdatePhoneBinding(view);
        } else if (layoutId == R.layout.activity_setting) {
            return new SettingBinding(view);
        }
        // An id not listed above yields null.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Views with several roots are not mapped, so this always gives null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Rejects null and any tag not of the exact form; for example layout/activity_setting_1
        // ends with _1 and yields 0. The prefix and suffix cannot overlap, so a tag that passes
        // has at least nine characters.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // Strips the 7-character prefix and the 2-character suffix. layout/activity_setting_0 has
        // length 25, so substring(7, 23) gives activity_setting. layout/_0 gives an empty name,
        // which falls to 0.
        String name = tag.substring("layout/".length(), tag.length() - 2);
        // Must list the same names as getDataBinder: a layout added there but not here is found by
        // id yet never by tag.
        switch (name) {
            case "activity_login": return R.layout.activity_login;
            case "login_template": return R.layout.login_template;
            case "i": return R.layout.i;
            case "k": return R.layout.k;
            case "fragment_password_login": return R.layout.fragment_password_login;
            case "h": return R.layout.h;
            case "bgas_fragment_bind_phone": return R.layout.bgas_fragment_bind_phone;
            case "fragment_update_phone": return R.layout.fragment_update_phone;
            case "activity_setting": return R.layout.activity_setting;
            default: return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
