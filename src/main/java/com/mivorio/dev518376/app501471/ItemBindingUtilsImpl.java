/*
 * Writes the title into an ItemBinding; a binding of another layout fails the cast, and the image
 * stays untouched.
 */
package com.mivorio.dev518376.app501471;

import android.databinding.ViewDataBinding;

import com.mivorio.dev518376.app501471.databinding.ItemBinding;

/** Binds an item of the layout item: its title. */
public class ItemBindingUtilsImpl implements ItemBindingUtils {
    @Override
    public void bind(ViewDataBinding binding, String title) {
        ((ItemBinding) binding).itemTitle.setText(title);
    }
}
