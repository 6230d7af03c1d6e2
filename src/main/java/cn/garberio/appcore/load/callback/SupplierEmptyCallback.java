/*
 * Returns layout_empty_supplier as the view layout for this Callback.
 */
package cn.garberio.appcore.load.callback;

import cn.garberio.appcore.R;

public class SupplierEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_empty_supplier;
    }
}
