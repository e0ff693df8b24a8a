/*
 * Binds the item layout's views by index: mapBindings fills a three-slot array with the root at 0
 * and the image and title at the indices in sViewsWithIds. The layout has no variables or observed
 * fields, so a binding only tracks a dirty flag, which invalidateAll sets and executeBindings
 * clears.
 */
package com.mivorio.dev518376.app501471.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev518376.app501471.R;

/** The binding of layout item, written as the data-binding compiler generates one. */
public class ItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to binding slots; slot 0 is left for the root view.
        sViewsWithIds.put(R.id.item_image, 1);
        sViewsWithIds.put(R.id.item_title, 2);
    }

    public final ImageView itemImage;
    public final LinearLayout itemRoot;
    public final TextView itemTitle;
    /**
     * Nonzero means a rebind is pending; the constructor's invalidateAll sets it to 1, and
     * executeBindings clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.itemImage = (ImageView) bindings[1];
        this.itemRoot = (LinearLayout) bindings[0];
        // Clears the root's plain tag, which named the layout, before setRootTag stores the
        // binding.
        this.itemRoot.setTag(null);
        this.itemTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static ItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag; any other view throws.
        if (!"layout/item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBinding(bindingComponent, view);
    }
}
